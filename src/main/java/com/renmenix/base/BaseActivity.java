/*
 * Common base for screens: it joins the activity tracking of BackStackActivity, reports resume and
 * pause to analytics, resumes push, and adds slide animations on launch (except from the welcome
 * screen) and on finish (except for the main and welcome screens). Its helpers post toasts and
 * loading or error states onto the main thread, acting on the LoadingView a subclass returns from
 * getLoadingView; with the default null they do nothing.
 */
package com.renmenix.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.renmenix.R;
import com.renmenix.app.LXApplication;
import com.renmenix.backstack.BackStackActivity;
import com.renmenix.ui.activity.MainActivity_;
import com.renmenix.ui.activity.WelcomeActivity_;
import com.renmenix.view.LoadingView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class BaseActivity extends BackStackActivity implements Host{
	
	private int hostId;

	protected LXApplication mApp = LXApplication.getInstance();
	/**
	 * Bound to the main looper, so Runnables posted from worker threads run on the UI thread,
	 * where views and toasts must be touched.
	 */
	public Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// Exact class match: a subclass of WelcomeActivity_ would still get the slide.
		if (!this.getClass().equals(WelcomeActivity_.class)) {
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * The reverse slide is set after super.finish() so it replaces the default exit transition.
	 */
	@Override
	public void finish() {
		super.finish();
		if (!this.getClass().equals(MainActivity_.class) && !this.getClass().equals(WelcomeActivity_.class))
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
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
	 * Subclasses override this to return their loading overlay; every loading and error helper
	 * below checks for null and does nothing when it is.
	 */
	protected LoadingView getLoadingView(){
		return null;
	}
	
	public void showToastInThread(final String msg){
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Builds the toast directly, so call it only on the main thread; use showToastInThread from
	 * other threads.
	 */
	protected void showToast(String msg){
		Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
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
	 * Only acts while an error is shown: it switches the view back to the loading state and makes
	 * it non-clickable but leaves it visible.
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
	 * Makes the overlay visible and clickable in the loading state.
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
	 * Hides the overlay only when it is not showing an error, so an error view stays up until
	 * removeErrorView or showLoading.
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
	
    /**
     * 
     * @param msg		文字
     * @param listener  延时播放完之后的回调
     */
    public void changeLoadingText(final String msg, final OnLoadingCancelListener listener){
		// Sets the text on the next main-loop turn, then after 1000 ms calls removeLoading, which
		// posts the hide once more, and finally the optional listener.
		handler.post(new Runnable(){  
            @Override  
            public void run() {
            	if(getLoadingView() != null){
            		getLoadingView().setLoadingText(msg);
            	}
            	handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						removeLoading();
						if(listener != null){
							listener.onLoadingCancel();
						}
					}
				}, 1000);
            }
		});
    }
    
    /**
     * Told when the one-second delay of changeLoadingText ends, right after the hide is posted.
     */
    public interface OnLoadingCancelListener{
    	public void onLoadingCancel();
    }
}
