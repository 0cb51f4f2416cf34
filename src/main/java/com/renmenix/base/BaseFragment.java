/*
 * Common base for fragments on the BackStackFragment stack: it caches the host activity when the
 * view is created, reports page start and end to analytics, stores a host id, and posts toasts and
 * loading or error states to the main thread. Page events fire from onResume and onPause only for
 * the fragment whose tag matches that of getTopFragment, and from onHiddenChanged whenever it is
 * shown or hidden. The loading helpers act on the LoadingView a subclass returns and do nothing
 * while getLoadingView returns null.
 */
package com.renmenix.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renmenix.app.LXApplication;
import com.renmenix.backstack.BackStackFragment;
import com.renmenix.util.StringUtils;
import com.renmenix.view.LoadingView;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends BackStackFragment implements Host {

	protected Activity mActivity;
	protected LXApplication mApp = LXApplication.getInstance();
    public Handler handler = new Handler(Looper.getMainLooper());

	private int hostId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// mActivity stays null until onCreateView first runs.
		mActivity = getActivity();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// A tag match, not an identity check, decides the page event; a fragment with no tag, or
		// no top fragment at all, sends none.
		Fragment frg_topFragment = getTopFragment();
		if (frg_topFragment != null && frg_topFragment.getTag() != null
				&& frg_topFragment.getTag().equals(getTag())) {
			MobclickAgent.onPageEnd(getClass().getSimpleName());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Fragment frg_topFragment = getTopFragment();
		if (frg_topFragment != null && frg_topFragment.getTag() != null
				&& frg_topFragment.getTag().equals(getTag())) {
			MobclickAgent.onPageStart(getClass().getSimpleName());
		}
	}

	/**
	 * fragment被隐藏或者可见时回调
	 * 
	 * @param hidden
	 *            true表示fragment被隐藏，false表示fragment为可见
	 * */
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Hide and show come without pause or resume, so these page events cover fragments
		// switched by hiding.
		super.onHiddenChanged(hidden);
		if (hidden) {
			MobclickAgent.onPageEnd(getClass().getSimpleName());
		} else {
			MobclickAgent.onPageStart(getClass().getSimpleName());
		}
	}

	@Override
	public void setHostId(int hostId) {
		this.hostId = hostId;
	}

	@Override
	public int getHostId() {
		return hostId;
	}
	
	/**
	 * Subclasses override this to return their overlay; each helper below skips its work while it
	 * is null.
	 */
	protected LoadingView getLoadingView(){
		return null;
	}
	
	public void showToastInThread(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Skips null or empty messages and fragments already detached, whose getActivity()
				// returns null at run time.
				if (msg != null && !StringUtils.isEmpty(msg) && getActivity() != null) {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	public void showErrorView(final String errorMsg){
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(getLoadingView() != null){
					getLoadingView().setErrorText(errorMsg);
					getLoadingView().setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * Leaves the overlay visible but switches an error back to the loading state.
	 */
	public void removeErrorView() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(getLoadingView() != null){
					if(getLoadingView().isShowingError()){
						getLoadingView().setShowLoading();
						getLoadingView().setClickable(false);
					}
				}
			}
		});
	}

	/**
	 * Shows the overlay in the loading state and makes it clickable.
	 */
	public void showLoading() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(getLoadingView() != null){
					getLoadingView().setShowLoading();
					getLoadingView().setVisibility(View.VISIBLE);
					getLoadingView().setClickable(true);
				}
			}
		});
	}
	
	/**
	 * Keeps an error visible; only a loading state is hidden.
	 */
	public void removeLoading() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(getLoadingView() != null){
					if(!getLoadingView().isShowingError()){
						getLoadingView().setVisibility(View.GONE);
						getLoadingView().setClickable(false);
					}
				}
			}
		});
	}
}
