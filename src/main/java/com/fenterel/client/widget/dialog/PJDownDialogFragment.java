/*
 * Shows a download progress dialog with a bar and a percent label. The last value given to
 * setProgress is kept in a field, so a value set before onCreateDialog appears once the views
 * exist, and later values update the views directly.
 */
package com.fenterel.client.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renmenix.R;

/**
 * 下载进度框（layout view_downdialog）：进度条与百分比。
 */
public class PJDownDialogFragment extends DialogFragment {

	/**
	 * Null until onCreateDialog runs; setProgress uses this to tell whether the views can be
	 * updated yet.
	 */
	private ProgressBar progressBar;
	private TextView lengthTv;
	private int progress;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.AlertDialog);
		View view = View.inflate(getActivity(), R.layout.view_downdialog, null);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		lengthTv = (TextView) view.findViewById(R.id.lengthTv);
		dialog.setContentView(view);
		// Applies any progress stored before the dialog was built.
		showProgress();
		return dialog;
	}

	/**
	 * @param progress percent done, 0 to 100. A value set before the dialog is built is shown
	 *            when it is.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		if (progressBar != null) {
			showProgress();
		}
	}

	private void showProgress() {
		progressBar.setProgress(progress);
		// The label is the plain integer followed by a percent sign, so 42 shows as "42%".
		lengthTv.setText(progress + "%");
	}
}
