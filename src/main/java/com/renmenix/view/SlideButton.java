/*
 * Composite toggle that inflates a slider layout into a horizontal LinearLayout. Tapping the
 * background flips mChecked, and checked moves the slide view to the right or left edge by
 * changing its layout gravity.
 */
package com.renmenix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmenix.R;

public class SlideButton extends LinearLayout {
	TextView slide;
	LinearLayout slideBg;
	/**
	 * Defaults to false, so init leaves the slide on the left until checked(true) is called.
	 */
	boolean mChecked;

	@SuppressLint("NewApi")
	public SlideButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlideButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setOrientation(LinearLayout.HORIZONTAL);
		View view = View.inflate(getContext(), R.layout.view_slidebutton, null);
		// Matching the parent makes the inflated track as large as this view.
		view.setLayoutParams(params);
		this.addView(view);

		slideBg = (LinearLayout) view.findViewById(R.id.slideBg);
		slideBg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				checked(!mChecked);
			}
		});
		slide = (TextView) view.findViewById(R.id.slide);
		checked(mChecked);
	}

	/**
	 * @param checked
	 *            true滑块向右边移动 false回到左边
	 */
	public void checked(boolean checked) {
		this.mChecked = checked;
		// The cast holds only while slide's parent in the inflated layout is a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) slide
				.getLayoutParams();
		if (checked) {
			params.gravity = Gravity.RIGHT;
		} else {
			params.gravity = Gravity.LEFT;
		}
		// The params are set back so that the changed gravity triggers a new layout.
		slide.setLayoutParams(params);
	}
}
