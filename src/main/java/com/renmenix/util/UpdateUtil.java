/*
 * Checks the server for a newer app version and acts on the response code. It can report that no
 * update is needed, offer an optional update dialog, or show a single-button dialog for a forced
 * update. If the user accepts, it downloads the APK into internal storage while a progress dialog
 * shows, then opens the package installer. checkUpdate and downLoadApk are meant to run off the UI
 * thread and dealResult and error on it; UpdateUtil_ does this routing. The listener and
 * Constants.mDownloadUrl carry state from the check to the dialogs and the download.
 */
package com.renmenix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.renmenix.bean.request.Request;
import com.renmenix.bean.response.UpdateAppResponse;
import com.renmenix.rest.RestLouxia;
import com.fenterel.client.widget.dialog.PJDialogFragment;
import com.fenterel.client.widget.dialog.PJDialogUtils;
import com.fenterel.client.widget.dialog.PJDownDialogFragment;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.rest.RestService;

/**
 * 检查更新
 */
@SuppressLint("SdCardPath")
@EBean
public class UpdateUtil {
	@RootContext
	Context context;

	/**
	 * Optional callback for the caller. When it is null, an up-to-date result shows a toast
	 * instead of calling onNoUpdate.
	 */
	private OnAppUpdateListener mListener;
	/**
	 * Progress dialog created in showDownDialog before the download starts; the AsyncTask updates
	 * and dismisses it.
	 */
	private PJDownDialogFragment downDialog;
	@RestService
	RestLouxia mLouxia;

	/**
	 * 接口方法，开始请求进行app版本是否更新
	 */
	public void appUpdate(OnAppUpdateListener listener) {
		// In UpdateUtil_ this call only queues the request and returns, so the listener set on the
		// next line is read later by dealResult, error and the dialog callbacks.
		checkUpdate();
		this.mListener = listener;
	}

	@Background
	void checkUpdate() {
		try {
			// A null response counts as no update, and any exception goes through error(), so the
			// listener hears onNoUpdate either way.
			UpdateAppResponse res = mLouxia.getUpdateApp(new Request());
			if (res != null) {
				dealResult(res);
			} else {
				if (mListener != null) {
					mListener.onNoUpdate();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			error();
		}
	}

	@UiThread
	void error() {
		if (mListener != null) {
			mListener.onNoUpdate();
		}
	}

	@UiThread
	void dealResult(UpdateAppResponse res) {
		// Code 0 means up to date. Codes 2 and 3 also need data with a non-empty update URL. Any
		// other code, or a missing URL, ends without any listener callback.
		if (res.getCode() == 0) {
			if (mListener != null)
				mListener.onNoUpdate();
			else 
				Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
		} else if (res.getCode() == 2) {// 可以更新，但不强制
			if (res.getData() != null
					&& !StringUtils.isEmpty(res.getData().getUpdateUrl())) {
				// Kept in Constants because the download starts later, from a dialog click, and
				// reads the URL from there.
				Constants.mDownloadUrl = res.getData().getUpdateUrl();
				showDialog();
			}
		} else if (res.getCode() == 3) {// 可以更新，强制
			// 强制更新，弹出dialog的单边按钮
			if (res.getData() != null
					&& !StringUtils.isEmpty(res.getData().getUpdateUrl())) {
				Constants.mDownloadUrl = res.getData().getUpdateUrl();
				showSingleDialog();
			}
		}
	}

	/**
	 * 弹出dialog
	 */
	private void showDialog() {
		PJDialogFragment.PJDialogOnClickListener listener = new PJDialogFragment.PJDialogOnClickListener() {
			@Override
			public void onPositiveClick() {
				showDownDialog();
			}

			@Override
			public void onNegativeClick() {
			}
		};

		PJDialogFragment dialogFragment = PJDialogUtils.showDialog(this.context,
				"有新版本发布，升级后有惊喜哟", "立即升级", "稍后升级", listener);
		dialogFragment
				.setOnDismissListener(new PJDialogFragment.OnDismissListener() {
					@Override
					public void onDismiss(int dismissType) {
						// Any dismissal of the optional dialog except type 2 tells the caller to
						// carry on as if there were no update.
						if (dismissType != 2
								&& mListener != null) {
							mListener.onNoUpdate();
						}
					}
				});
	}

	/**
	 * 单边Dialog
	 */
	private void showSingleDialog() {
		PJDialogFragment.PJDialogSingleListener listener = new PJDialogFragment.PJDialogSingleListener() {
			@Override
			public void onSingleClick() {
				showDownDialog();
			}
		};

		PJDialogUtils.showDialog(this.context, null, "当前版本过低，请升级后再使用", "立即升级",
				listener).setOnDismissListener(new PJDialogFragment.OnDismissListener() {
					@Override
					public void onDismiss(int dismissType) {
						// On the forced dialog, any dismissal type other than 0 asks the caller to
						// exit the app.
						if (dismissType != 0 && mListener != null) {
							mListener.exitAPP();
						}
					}
				});
	}

	/**
	 * 弹出下载进度条
	 */
	private void showDownDialog() {
		// The Handler binds to the thread that runs the click callback. The progress dialog
		// appears after 200 ms, and only then is the download queued.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				downDialog = PJDialogUtils
						.showDownDialog(context);
				downDialog.setCancelable(false);
				// downLoadApk starts an AsyncTask on the background executor, and its progress and
				// result callbacks update downDialog.
				downLoadApk(Constants.mDownloadUrl);
			}
		}, 200);
	}

	/**
	 * App新版本下载
	 * @param downloadUrl
	 */
	@Background
	void downLoadApk(String downloadUrl) {
		DownLoadApk down = new DownLoadApk();
		down.execute(downloadUrl);
	}

	class DownLoadApk extends AsyncTask<String, Integer, File> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected File doInBackground(String... params) {
			URL url;
			// The APK goes to a fixed path under the app's files directory, so each download
			// overwrites the previous one.
			File temp = new File(context.getFilesDir(), "update");
			if (!temp.exists()) {
				temp.mkdir();
			}
			File file = new File(temp, "com.renmenix.apk");
			boolean ok = false;
			try {
				url = new URL(params[0]);
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					conn = (HttpURLConnection) url
							.openConnection();
					is = conn.getInputStream();
					fos = new FileOutputStream(file);
					byte[] buf = new byte[1024];
					conn.connect();
					// A status of 400 or higher leaves ok false, so null is returned and no
					// install starts.
					if (conn.getResponseCode() >= 400) {
						Log.e("tag", "请求超时!");
					} else {
						int ch = -1;
						int count = 0;
						int total = conn.getContentLength();
						// Gives the percent per byte. For a 2,000,000-byte body it is 0.00005, so
						// after 1,000,000 bytes the progress is 50. With an unknown length of -1
						// or 0 the total > 0 check skips all progress updates.
						double conLen = (double) 100 / total;
						while ((ch = is.read(buf)) != -1) {
							fos.write(buf, 0, ch);
							count += ch;
							if (total > 0) {
								int pro = (int) (count * conLen);
								publishProgress(pro);
							}
						}
						fos.close();
						ok = true;
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
					closeQuietly(fos);
					closeQuietly(is);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			// Null on any failure. onPostExecute then only closes the progress dialog.
			return ok ? file : null;
		}

		private void closeQuietly(java.io.Closeable c) {
			if (c == null) {
				return;
			}
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread; downDialog was assigned before the task was created.
			downDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(File result) {
			super.onPostExecute(result);
			if(downDialog != null){
				downDialog.dismiss();
			}
			if (result == null) {
				return;
			}
			Intent i = new Intent();
			// Needed because startActivity from a non-Activity context requires a new task.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction(android.content.Intent.ACTION_VIEW);
			// The file Uri and the package-archive MIME type make the system's installer handle
			// the intent.
			i.setDataAndType(Uri.fromFile(result),
					"application/vnd.android.package-archive");
			context.startActivity(i);
		}
	}

	/**
	 * 升级App的接口回调
	 */
	public interface OnAppUpdateListener {
		/**
		 * Called when no update applies, on errors, and when the optional dialog closes without a
		 * download.
		 */
		public void onNoUpdate();

		/**
		 * Called when the forced-update dialog is dismissed without accepting.
		 */
		public void exitAPP();
	}
}
