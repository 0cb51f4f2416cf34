// Small working replacement for EDUPullToRefreshListView, the app's extension of the
// pull-to-refresh library's PullToRefreshListView: end(true) marks the list as having no more
// data (pull-up is switched off and a footer row shows the given text), end(false) switches
// pull-up back on (mode BOTH) and hides that row. The footer row is built in code.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EDUPullToRefreshListView extends PullToRefreshListView {

	private static final String NO_MORE_DATA = "没有更多数据了";

	private TextView endView;

	public EDUPullToRefreshListView(Context context) {
		super(context);
		addEndView(context);
	}

	public EDUPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addEndView(context);
	}

	private void addEndView(Context context) {
		// The row stays in the list; the text inside it is shown or gone, so the list's footer
		// count does not change.
		LinearLayout frame = new LinearLayout(context);
		endView = new TextView(context);
		endView.setGravity(Gravity.CENTER);
		endView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		endView.setTextColor(Color.GRAY);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		endView.setPadding(0, padding, 0, padding);
		endView.setVisibility(View.GONE);
		frame.addView(endView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		getRefreshableView().addFooterView(frame, null, false);
	}

	public void end(boolean isEnd) {
		end(isEnd, NO_MORE_DATA);
	}

	public void end(boolean isEnd, String text) {
		if (isEnd) {
			setMode(Mode.PULL_FROM_START);
			endView.setText(text);
			endView.setVisibility(View.VISIBLE);
		} else {
			setMode(Mode.BOTH);
			endView.setVisibility(View.GONE);
		}
	}
}
