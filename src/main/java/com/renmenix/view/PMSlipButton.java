package com.renmenix.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The filter switch of the main screen; it behaves as a SlipButton.
 */
public class PMSlipButton extends SlipButton {

	public PMSlipButton(Context context) {
		super(context);
	}

	public PMSlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
