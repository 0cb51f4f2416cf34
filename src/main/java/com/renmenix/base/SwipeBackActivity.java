/*
 * A FragmentActivity that can be closed by swiping from the screen edge. onCreate clears the
 * window backgrounds and inflates a SwipeBackLayout. onPostCreate, which runs after a subclass's
 * onCreate has set its content, attaches that layout to the activity. The gesture and finish
 * methods forward to the layout, so they need onCreate to have run first.
 */
package com.renmenix.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

import com.renmenix.R;
import com.renmenix.view.SwipeBackLayout;

/**
 * 可以从屏幕边缘滑动关闭的Activity。onPostCreate时把窗口内容移入SwipeBackLayout。
 */
public class SwipeBackActivity extends FragmentActivity implements SwipeBackActivityBase {

	/**
	 * Null before onCreate; every forwarding method below dereferences it.
	 */
	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window itself is made transparent; the content keeps the theme's background (see
		// SwipeBackLayout.attachToActivity), so what lies under the content shows while it slides.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Clears the decor view's own background as well, so only the content's background stays
		// opaque while it slides.
		getWindow().getDecorView().setBackgroundDrawable(null);
		// Inflated with no parent; it joins the view tree only when attachToActivity runs in
		// onPostCreate.
		mSwipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.swipeback_layout, null);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Done in onPostCreate rather than onCreate because the subclass's content view must
		// already exist to be moved into the layout.
		mSwipeBackLayout.attachToActivity(this);
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		mSwipeBackLayout.setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		mSwipeBackLayout.scrollToFinishActivity();
	}
}
