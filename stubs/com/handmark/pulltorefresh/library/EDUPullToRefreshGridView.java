// Small working replacement for EDUPullToRefreshGridView, the app's extension of the
// pull-to-refresh library's PullToRefreshGridView: end(true) marks the grid as having no more
// data (pull-up is switched off), end(false) switches pull-up back on (mode BOTH).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class EDUPullToRefreshGridView extends PullToRefreshGridView {

	public EDUPullToRefreshGridView(Context context) {
		super(context);
	}

	public EDUPullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void end(boolean isEnd) {
		setMode(isEnd ? Mode.PULL_FROM_START : Mode.BOTH);
	}
}
