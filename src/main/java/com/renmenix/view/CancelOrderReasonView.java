/*
 * Compound LinearLayout that inflates layout_cancelreason into itself and shows a cancellation
 * reason, its explanation and an image from a CancelBean, loaded through LXImageLoader.
 */
package com.renmenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.CancelBean;
import com.renmenix.image.LXImageLoader;

/**
 * 取消订单理由View
 */
public class CancelOrderReasonView extends LinearLayout {
	private Context context;
	private ImageView img;
	private TextView tv_reason,tv_explain;
	
	/**
	 * This is the only constructor and it takes AttributeSet, so the view is built from XML
	 * layouts.
	 */
	public CancelOrderReasonView(Context c, AttributeSet attrs) {
		super(c, attrs);
		context = c;
		init();
	}

	private void init() {
		LayoutInflater.from(context).inflate(R.layout.layout_cancelreason, this,
				true);
		initView();
	}

	private void initView() {
		img = (ImageView) findViewById(R.id.img);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_explain = (TextView) findViewById(R.id.tv_explain);
	}

	/**
	 * The flag only switches between VISIBLE and GONE; the text and image are filled in either
	 * way, so c must be non-null even when the view is hidden.
	 */
	public void setCancelReason(CancelBean c, boolean isCancel) {
		
		if (isCancel) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
		tv_reason.setText(c.getCancel_reason());
		tv_explain.setText(c.getCancel_explain());
		LXImageLoader.displayImage(c.getCancel_image(), img, LXImageLoader.getDisplayImageOptions());
	}
}
