/*
 * Fills its parent with an inflated panel that shows either a loading area with a message or a
 * clickable error text. setErrorText switches to the error state and setShowLoading switches back.
 * isShowingError reports which state is current by reading the error text's visibility.
 */
package com.renmenix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.util.StringUtils;

public class LoadingView extends LinearLayout {

	@SuppressLint("NewApi")
	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadingView(Context context) {
		super(context);
		init();
	}

	private TextView mLoadingText;
	private TextView errorText;
	private LinearLayout loadingLayout;

	private void init() {
		View view = View.inflate(getContext(), R.layout.view_loading, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		addView(view, params);

		mLoadingText = (TextView) view.findViewById(R.id.loadingTv);
		errorText = (TextView) view.findViewById(R.id.errorText);
		// The view starts in the loading state.
		errorText.setVisibility(GONE);
		loadingLayout = (LinearLayout) view.findViewById(R.id.loadingLayout);
	}

	public void setErrorText(String errorMsg) {
		// A message that StringUtils.isEmpty reports as empty leaves the current state unchanged.
		if (!StringUtils.isEmpty(errorMsg)) {
			loadingLayout.setVisibility(View.GONE);
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(errorMsg);
		}
	}

	public void setLoadingText(String loadingText) {
		mLoadingText.setText(loadingText);
	}

	/**
	 * Only hides the previous error text; it is not cleared.
	 */
	public void setShowLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		errorText.setVisibility(View.GONE);
	}

	public boolean isShowingError() {
		return errorText.getVisibility() == View.VISIBLE;
	}
	
	
	private OnClickErrorTextListener mOnClickErrorTextListener;

	public void setOnClickErrorTextListener(OnClickErrorTextListener onClickErrorTextListener) {
		mOnClickErrorTextListener = onClickErrorTextListener;
		
		// The click handler is attached only for a non-null listener.
		if(mOnClickErrorTextListener != null){
			errorText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mOnClickErrorTextListener.onClickErrorText();
				}
			});
		}
	}



	public interface OnClickErrorTextListener{
		void onClickErrorText();
	}
}
