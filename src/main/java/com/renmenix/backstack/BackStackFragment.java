package com.renmenix.backstack;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the live fragments in two stacks, as BackStackActivity keeps its activities: root
 * fragments (the pages of a screen) and branch fragments (panels opened over a page, closed with
 * remove()). The last one of a list is its top.
 */
public class BackStackFragment extends Fragment {
	/**
	 * 根Fragment
	 * */
	public final static int TYPE_ROOT = 1;
	/**
	 * 分支Fragment
	 * */
	public final static int TYPE_BRANCH = 2;

	public static List<Fragment> mRootFragmentList = new LinkedList<Fragment>();
	public static List<Fragment> mBranchFragmentList = new LinkedList<Fragment>();
	/**
	 * 表示是否为根页面
	 * */
	private boolean mRoot;

	/**
	 * A fragment is a root fragment unless its subclass enters it as a branch with
	 * onCreate(Bundle, TYPE_BRANCH).
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, TYPE_ROOT);
	}

	protected void onCreate(Bundle savedInstanceState, int type) {
		super.onCreate(savedInstanceState);
		mRoot = type == TYPE_ROOT;
		enterFragment(this, type);
	}

	@Override
	public void onResume() {
		// A resumed root page becomes the top root.
		if (mRoot) {
			mRootFragmentList.remove(this);
			mRootFragmentList.add(this);
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		exitFragment(this);
		super.onDestroy();
	}

	/**
	 * Takes this fragment out of its activity and out of the stacks.
	 */
	public void remove() {
		exitFragment(this);
		getFragmentManager().beginTransaction().remove(this).commit();
	}

	public static void enterFragment(Fragment fragment, int type) {
		if (type == TYPE_ROOT) {
			mRootFragmentList.add(fragment);
		} else if (type == TYPE_BRANCH) {
			mBranchFragmentList.add(fragment);
		}
	}

	public static void exitFragment(Fragment fragment) {
		mRootFragmentList.remove(fragment);
		mBranchFragmentList.remove(fragment);
	}

	public static boolean hasBranchFragment() {
		return !mBranchFragmentList.isEmpty();
	}

	/**
	 * @return the newest branch fragment, or null when none is open
	 */
	public static Fragment getTopBranchFragment() {
		int size = mBranchFragmentList.size();
		return size > 0 ? mBranchFragmentList.get(size - 1) : null;
	}

	/**
	 * @return the newest branch fragment, else the top root fragment, else null
	 */
	public static Fragment getTopFragment() {
		Fragment fragment = getTopBranchFragment();
		if (fragment == null) {
			int size = mRootFragmentList.size();
			if (size > 0) {
				fragment = mRootFragmentList.get(size - 1);
			}
		}
		return fragment;
	}
}
