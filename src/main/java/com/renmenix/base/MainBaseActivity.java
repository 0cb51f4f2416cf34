/*
 * Base activity that hooks analytics and push session calls into the lifecycle, plays slide
 * animations when starting activities for a result and when finishing, stores a host id, and
 * offers toast and loading/error overlay helpers. The overlay and toast-in-thread helpers post
 * their work to a Handler on the main looper, so they may be called from any thread. Each posted
 * runnable reads getLoadingView() again when it runs. That method returns null here, so the
 * overlay only changes in subclasses that override it. onDestroy unregisters this activity from
 * the default EventBus.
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
import com.renmenix.ui.activity.MainActivity_;
import com.renmenix.ui.activity.WelcomeActivity_;
import com.renmenix.util.ManagerLog;
import com.renmenix.view.LoadingView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class MainBaseActivity extends MainBackStackActivity implements Host {
	protected LXApplication mApp;

	/**
	 * Created in an instance initializer so the handler exists before any lifecycle method runs.
	 * Every post-based helper below relies on it to reach the UI thread.
	 */
	private Handler handler;{
		handler = new Handler(Looper.getMainLooper());
	}
	
	{
		// Taken from the application singleton when the activity object is constructed, before
		// onCreate.
		mApp = LXApplication.getInstance();
	}

	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onDestroy() {
		super.onDestroy();
		// This runs after super.onDestroy, so subscribers can still receive events while the
		// superclass tears down.
		EventBus.getDefault().unregister(this);
	};

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// The check is on the launching activity's class, not on the intent's target, so anything
		// started from the welcome screen opens without the slide.
		if (!this.getClass().equals(WelcomeActivity_.class)) {
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	protected void onResume() {
		super.onResume();
		// Both the analytics and the push sessions resume here, but onPause below pauses only
		// analytics.
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void finish() {
		super.finish();
		// Finishing plays the reverse slide, except for the main and welcome activities, which
		// close with the default transition.
		if (!this.getClass().equals(MainActivity_.class) && !this.getClass().equals(WelcomeActivity_.class)) {
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	/**
	 * Plain storage for the Host interface. It reads 0 until setHostId is called.
	 */
	private int hostId;

	@Override
	public void setHostId(int id) {
		hostId = id;
	}

	@Override
	public int getHostId() {
		return hostId;
	}


	/**
	 * Returns null here, so every loading and error helper is a no-op, apart from notifying a
	 * changeLoadingText listener, unless a subclass overrides this.
	 */
	protected LoadingView getLoadingView() {
		return null;
	}

	/**
	 * The toast is built inside a runnable on the main looper, so a background thread can call
	 * this. showToast below builds it immediately on the calling thread.
	 */
	public void showToastInThread(final String msg) {
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(MainBaseActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sets the error text and shows the overlay but leaves its clickable state unchanged.
	 */
	public  void showErrorView(final String errorMsg){
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if(getLoadingView()!=null){
					getLoadingView().setErrorText(errorMsg);
					getLoadingView().setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * Acts only while an error is showing. It switches the overlay back to loading and makes it
	 * non-clickable but keeps it visible, so a later removeLoading is what hides it.
	 */
	public  void removeErrorView() {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if(getLoadingView()!=null && getLoadingView().isShowingError()){
					getLoadingView().setShowLoading();
					getLoadingView().setClickable(false);
				}
			}
		});
		
	}

	/**
	 * Making the overlay clickable lets it consume taps meant for the content underneath while
	 * loading.
	 */
	public  void showLoading(){
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				ManagerLog.d("getLoadingView() = >"+getLoadingView());
				if(getLoadingView()!=null){
					getLoadingView().setShowLoading();
					getLoadingView().setVisibility(View.VISIBLE);
					getLoadingView().setClickable(true);
				}
			}
		});
	}
	/**
	 * An overlay that is showing an error stays visible; only a plain loading state is hidden.
	 */
	public  void removeLoading(){
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if(getLoadingView()!=null && !getLoadingView().isShowingError()){
					getLoadingView().setVisibility(View.GONE);
					getLoadingView().setClickable(false);
				}
			}
		});
	}
	/**
	 * With a loading view, the text is set and, 1000 ms later, removeLoading is posted and the
	 * listener fires. For example, with msg "Done" the text shows for about one second before
	 * hiding. With no loading view, the listener is called immediately and nothing is delayed.
	 */
	public  void changeLoadingText(final String msg,final OnLoadingCancelListener listener){
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(getLoadingView()!=null){
					getLoadingView().setLoadingText(msg);
					getLoadingView().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							removeLoading();
							if(listener != null){
								listener.onLoadingCancel();
							}
						}
					}, 1000);
				}else if(listener != null){
					listener.onLoadingCancel();
				}
			}
		});
	}
	
	public static interface OnLoadingCancelListener{
		void onLoadingCancel();
	}
}
