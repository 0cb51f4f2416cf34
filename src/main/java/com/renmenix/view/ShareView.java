/*
 * Shows a share popup with three share rows and a cancel button, and dims the host Activity while
 * it is open. getShareView keeps one static instance, and the private constructor wires each row
 * to dismiss the popup before calling the OnShareListener set through setOnShareListener.
 * showAtLocation applies the popup settings and adds an overlay view to the decor view, and
 * dismiss removes that overlay before closing, so the two calls work as a pair.
 */
package com.renmenix.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renmenix.R;

public class ShareView extends PopupWindow {
	private static ShareView getShareView;
	private OnShareListener mOnShareListener;
	/**
	 * Dim overlay created on each show and looked up by dismiss; it is null until the first show.
	 */
	private View spaceView;
	private Activity context;

	/**
	 * A new popup is created whenever a different Activity is passed in, so the instance is
	 * always tied to the Activity of the latest call.
	 */
	public static ShareView getShareView(Activity context) {
		if (getShareView == null || getShareView.context != context) {
			getShareView = new ShareView(context);
		}
		return getShareView;
	}

	private ShareView(Activity context) {
		this.context = context;
		View contentView = View.inflate(context, R.layout.view_share_option,
				null);
		setContentView(contentView);

		LinearLayout weixin = (LinearLayout) contentView
				.findViewById(R.id.weiXin);
		weixin.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Dismiss runs before the callback, and with no listener set the tap
						// simply closes the popup.
						dismiss();
						if (mOnShareListener != null) {
							mOnShareListener.onShareWeixin();
						}
					}
				});

		LinearLayout friend = (LinearLayout) contentView
				.findViewById(R.id.friend);
		friend.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						dismiss();
						if (mOnShareListener != null) {
							mOnShareListener.onShareWeixinFriend();
						}
					}
				});

		LinearLayout sina = (LinearLayout) contentView.findViewById(R.id.sina);
		sina.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						dismiss();
						if (mOnShareListener != null) {
							mOnShareListener.onShareSina();
						}
					}
				});

		Button cancelBtn = (Button) contentView.findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
							dismiss();
					}
				});
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// A background drawable is set and outside touch is enabled so touches outside the popup
		// can close it; these settings are reapplied on every show.
		setBackgroundDrawable(new BitmapDrawable());
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.PopupAnimation);
		setTouchable(true);
		setOutsideTouchable(true);
		setFocusable(true);

		// The cast relies on the decor view being a FrameLayout, and the overlay fills it to dim
		// the whole window behind the popup.
		FrameLayout rootView = (FrameLayout) context.getWindow().getDecorView();
		spaceView = new View(context);
		spaceView.setBackgroundColor(Color.parseColor("#55000000"));
		spaceView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		rootView.addView(spaceView);
		super.showAtLocation(parent, gravity, x, y);
	}
	
	@Override
	public void dismiss() {
		// The parent check lets dismiss run before any show, or a second time, without calling
		// removeView for a view that is not attached.
		if(spaceView != null && spaceView.getParent() != null){
			FrameLayout rootView = (FrameLayout) context.getWindow().getDecorView();
			rootView.removeView(spaceView);
		}
		super.dismiss();
	}

	public interface OnShareListener {
		public void onShareSina();

		public void onShareWeixin();

		public void onShareWeixinFriend();
	}

	public void setOnShareListener(OnShareListener listener) {
		mOnShareListener = listener;
	}
}
