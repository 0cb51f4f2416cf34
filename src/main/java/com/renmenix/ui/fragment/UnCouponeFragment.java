/*
 * Empty fragment that only binds the fragment_coupone_un layout.
 */
package com.renmenix.ui.fragment;

import com.renmenix.R;
import com.renmenix.base.BaseFragment;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_coupone_un)
public class UnCouponeFragment extends BaseFragment {
}
