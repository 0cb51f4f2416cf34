/*
 * Declares no members and only binds its layout through @EFragment.
 */
package com.renmenix.ui.fragment;

import com.renmenix.R;
import com.renmenix.base.BaseFragment;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_coupone_past)
public class PastCouponeFragment extends BaseFragment {
}
