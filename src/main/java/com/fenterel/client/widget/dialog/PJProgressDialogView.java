/*
 * Linear layout that adds nothing of its own: each of its three constructors passes its arguments
 * straight to LinearLayout, so it lays out and draws exactly like one.
 */
package com.fenterel.client.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PJProgressDialogView extends LinearLayout {
	@SuppressLint("NewApi")
	public PJProgressDialogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PJProgressDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PJProgressDialogView(Context context) {
		super(context);
	}
}
