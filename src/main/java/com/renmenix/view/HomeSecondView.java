/*
 * Inflates a home-screen row with three entries. Each tap logs its own analytics event and opens
 * SpeedActivity with a Bundle whose "type" int is 0 for speedL, 1 for topL and 2 for newL. The
 * event name and that type value are the only differences between the three handlers.
 */
package com.renmenix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.renmenix.R;
import com.renmenix.ui.activity.SpeedActivity;
import com.umeng.analytics.MobclickAgent;

public class HomeSecondView extends LinearLayout{

	@SuppressLint("NewApi")
	public HomeSecondView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public HomeSecondView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HomeSecondView(Context context) {
		super(context);
		init();
	}

	private void init(){
		View view = View.inflate(getContext(), R.layout.view_home_second, null);
		// Listeners are attached through the inflated root before it is added, so this order
		// doesn't depend on addView having run.
		view.findViewById(R.id.speedL).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(getContext(), "index_event_speed");
				Bundle bundle = new Bundle();
				// The receiving screen gets the same Bundle key from all three entries and can
				// tell them apart only by this value.
				bundle.putInt("type", 0);
				SpeedActivity.launch(getContext(), bundle);
			}
		});
		view.findViewById(R.id.topL).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(getContext(), "index_event_sellgood");
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				SpeedActivity.launch(getContext(), bundle);
			}
		});
		view.findViewById(R.id.newL).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(getContext(), "index_event_new");
				Bundle bundle = new Bundle();
				bundle.putInt("type", 2);
				SpeedActivity.launch(getContext(), bundle);
			}
		});
		// Inflating with a null parent gives the root no layout params, so full-width, wrap-height
		// params are supplied here.
		@SuppressWarnings("deprecation")
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view, params);
		setBackgroundResource(R.color.white);
	}
	
}
