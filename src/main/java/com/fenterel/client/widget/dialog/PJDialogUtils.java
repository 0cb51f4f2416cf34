/*
 * Static helpers that build a PJDialogFragment or a PJDownDialogFragment and show it in the
 * activity's support fragment manager under the shared tag TAG. show() first dismisses whatever
 * fragment already holds that tag, so a new dialog replaces the old one rather than stacking on
 * it. Every entry point casts the Context to FragmentActivity, and any other Context type throws
 * ClassCastException.
 */
package com.fenterel.client.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * 显示和移除提示框。context必须是FragmentActivity；同一时间只保留一个提示框（tag TAG）。
 */
public class PJDialogUtils {

	/**
	 * One tag for all dialogs shown here; removeDialog finds the current one by it.
	 */
	public static final String TAG = "PJDialog";

	/**
	 * Two buttons: positiveLabel on the left, negativeLabel on the right.
	 */
	public static PJDialogFragment showDialog(Context context, String message, String positiveLabel,
			String negativeLabel, PJDialogFragment.PJDialogOnClickListener listener) {
		// No title key is stored and no single key either, so the fragment takes its two-button
		// branch without a title.
		Bundle args = new Bundle();
		args.putString(PJDialogFragment.ARG_MESSAGE, message);
		args.putString(PJDialogFragment.ARG_POSITIVE, positiveLabel);
		args.putString(PJDialogFragment.ARG_NEGATIVE, negativeLabel);
		PJDialogFragment dialog = new PJDialogFragment();
		dialog.setArguments(args);
		dialog.setPJDialogOnClickListener(listener);
		show((FragmentActivity) context, dialog);
		return dialog;
	}

	/**
	 * One button. A null title shows none.
	 */
	public static PJDialogFragment showDialog(Context context, String title, String message, String singleLabel,
			PJDialogFragment.PJDialogSingleListener listener) {
		Bundle args = new Bundle();
		args.putString(PJDialogFragment.ARG_TITLE, title);
		args.putString(PJDialogFragment.ARG_MESSAGE, message);
		// The single label's presence picks the one-button layout; a null singleLabel would send
		// the fragment down the two-button branch with null labels.
		args.putString(PJDialogFragment.ARG_SINGLE, singleLabel);
		PJDialogFragment dialog = new PJDialogFragment();
		dialog.setArguments(args);
		dialog.setPJDialogSingleListener(listener);
		show((FragmentActivity) context, dialog);
		return dialog;
	}

	public static PJDownDialogFragment showDownDialog(Context context) {
		PJDownDialogFragment dialog = new PJDownDialogFragment();
		show((FragmentActivity) context, dialog);
		return dialog;
	}

	/**
	 * Dismisses the dialog that this activity shows, if any.
	 */
	public static void removeDialog(FragmentActivity activity) {
		// The cast below assumes the fragment under TAG is a DialogFragment, which holds for
		// everything added through show().
		Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(TAG);
		if (prev != null) {
			((DialogFragment) prev).dismiss();
		}
	}

	private static void show(FragmentActivity activity, DialogFragment dialog) {
		// Dismissing first keeps at most one fragment under TAG from this helper.
		removeDialog(activity);
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		dialog.show(ft, TAG);
	}
}
