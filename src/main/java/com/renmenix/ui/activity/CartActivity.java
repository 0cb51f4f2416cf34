/*
 * Declares an activity bound to the cart layout, adding no members of its own.
 */
package com.renmenix.ui.activity;

import com.renmenix.R;
import com.renmenix.base.BaseActivity;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_cart)
public class CartActivity extends BaseActivity {

}
