/*
 * Builds a modal prompt from the strings that PJDialogUtils puts in its arguments. The prompt is a
 * PJDialogView with an optional title, a message, and either one button or a left and right pair.
 * A button click records which button closed the dialog in mDismissType, dismisses it, then calls
 * the matching click listener. onDismiss later passes that type to the OnDismissListener. Any
 * close that does not come from a button keeps the initial DISMISS_TYPE_CANCEL.
 */
package com.fenterel.client.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.renmenix.R;

/**
 * 提示框：标题（可无）、内容，以及两个按钮或一个按钮。PJDialogUtils负责创建和显示。
 * 关闭时以关闭方式回调OnDismissListener。
 */
public class PJDialogFragment extends DialogFragment {

	/** Closed by the single button. */
	public static final int DISMISS_TYPE_SINGLE = 0;
	/** Closed by the negative (right) button. */
	public static final int DISMISS_TYPE_NEGATIVE = 1;
	/** Closed by the positive (left) button. */
	public static final int DISMISS_TYPE_POSITIVE = 2;
	/** Cancelled with back or a touch outside, or closed in code. */
	public static final int DISMISS_TYPE_CANCEL = 3;

	/**
	 * Argument keys that PJDialogUtils writes and onCreateDialog reads; they are package-private,
	 * so only this package fills them.
	 */
	static final String ARG_TITLE = "title";
	static final String ARG_MESSAGE = "message";
	static final String ARG_POSITIVE = "positive";
	static final String ARG_NEGATIVE = "negative";
	static final String ARG_SINGLE = "single";

	private PJDialogOnClickListener mOnClickListener;
	private PJDialogSingleListener mSingleListener;
	private OnDismissListener mOnDismissListener;
	/**
	 * Starts as cancel, so back, an outside touch or a dismiss in code all report
	 * DISMISS_TYPE_CANCEL; a button handler overwrites it before calling dismiss().
	 */
	private int mDismissType = DISMISS_TYPE_CANCEL;

	public void setPJDialogOnClickListener(PJDialogOnClickListener listener) {
		mOnClickListener = listener;
	}

	public void setPJDialogSingleListener(PJDialogSingleListener listener) {
		mSingleListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		mOnDismissListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The arguments must be set before the dialog is shown; null arguments fail at the first
		// args.getString call.
		Bundle args = getArguments();
		Dialog dialog = new Dialog(getActivity(), R.style.AlertDialog);

		PJDialogView dialogView = new PJDialogView(getActivity());
		// Only the one-button path of PJDialogUtils stores a title, so a two-button dialog gets
		// null here and never has a title.
		String title = args.getString(ARG_TITLE);
		if (title != null) {
			dialogView.setTitle(title);
		}
		dialogView.setMessage(args.getString(ARG_MESSAGE));

		// A non-null single label selects the one-button layout; otherwise both pair labels are
		// read, even if they are null.
		String single = args.getString(ARG_SINGLE);
		if (single != null) {
			dialogView.setSingleBtn(single);
			dialogView.getSingleBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Set before dismiss() because onDismiss reads mDismissType to report how the
					// dialog closed.
					mDismissType = DISMISS_TYPE_SINGLE;
					dismiss();
					// The listener is optional and runs only after dismissal has been requested.
					if (mSingleListener != null) {
						mSingleListener.onSingleClick();
					}
				}
			});
		} else {
			dialogView.setLeftBtnLabel(args.getString(ARG_POSITIVE));
			dialogView.setRightBtnLabel(args.getString(ARG_NEGATIVE));
			dialogView.getLeftBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The left button is the positive one, so a left click reports
					// DISMISS_TYPE_POSITIVE.
					mDismissType = DISMISS_TYPE_POSITIVE;
					dismiss();
					if (mOnClickListener != null) {
						mOnClickListener.onPositiveClick();
					}
				}
			});
			dialogView.getRightBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDismissType = DISMISS_TYPE_NEGATIVE;
					dismiss();
					if (mOnClickListener != null) {
						mOnClickListener.onNegativeClick();
					}
				}
			});
		}
		dialog.setContentView(dialogView);
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The framework handling runs first; then the stored type, or cancel if none was set, goes
		// to the optional listener.
		super.onDismiss(dialog);
		if (mOnDismissListener != null) {
			mOnDismissListener.onDismiss(mDismissType);
		}
	}

	/**
	 * Buttons of a two-button dialog: positive is the left one, negative the right one.
	 */
	public interface PJDialogOnClickListener {
		void onPositiveClick();

		void onNegativeClick();
	}

	public interface PJDialogSingleListener {
		void onSingleClick();
	}

	public interface OnDismissListener {
		/**
		 * @param dismissType one of the DISMISS_TYPE_ values
		 */
		void onDismiss(int dismissType);
	}
}
