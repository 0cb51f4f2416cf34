/*
 * Shows and hides an animated loading label inside a title bar. showLoading inserts the label at
 * child index 1 and keeps the Handler that drives the animation in the title bar's tag.
 * cancelLoading depends on both: it reads that tag and removes child 1, so it must follow
 * showLoading on the same title bar.
 */
package com.renmenix.loading;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.view.LXTitleBarView;

public class LXLoading {

	public static void showLoading(LXTitleBarView titleBar) {
		View view_loading = View.inflate(titleBar.getContext(), R.layout.view_loading, null);
		final TextView textView = (TextView)view_loading.findViewById(R.id.loadingTv);
		// Every 500 ms this Handler cycles the text through one, two and three trailing dots and
		// then back to one. Text outside that cycle is left as it is, but the next tick is still
		// scheduled. The Handler binds to the calling thread's looper, so the call needs a looper
		// thread.
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				String tvText = textView.getText().toString().trim();
				if (tvText.equals("")) {
					textView.setText("正加载中.");
				} else if (tvText.equals("正加载中.")) {
					textView.setText("正加载中..");
				} else if (tvText.equals("正加载中..")) {
					textView.setText("正加载中...");
				} else if(tvText.equals("正加载中...")) {
					textView.setText("正加载中.");
				}
				sendEmptyMessageDelayed(0, 500);
			};
		};
		titleBar.addView(view_loading, 1);
		handler.sendEmptyMessageDelayed(0, 500);
		titleBar.setTag(handler);
	}
	
	public static void cancelLoading(LXTitleBarView titleBar) {
		Handler handler = (Handler) titleBar.getTag();
		// Removing what=0 messages stops the self-rescheduling loop.
		handler.removeMessages(0);
		titleBar.removeViewAt(1);
	}
	
}
