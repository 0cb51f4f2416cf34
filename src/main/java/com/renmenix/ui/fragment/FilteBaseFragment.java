/*
 * Calls the overridable resetFilteListView hook in onPause, but only when getTopBranchFragment
 * returns this fragment.
 */
package com.renmenix.ui.fragment;

import android.support.v4.app.Fragment;

import com.renmenix.base.BaseFragment;

public class FilteBaseFragment extends BaseFragment {
	
	public void resetFilteListView(){
		
	}
	
	@Override
	public void onPause() {
		Fragment frg = getTopBranchFragment();
		if (frg != null) {
			if (frg.equals(this)) {
				resetFilteListView();
			}
		}
		super.onPause();
	}

}
