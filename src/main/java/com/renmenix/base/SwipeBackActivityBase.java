package com.renmenix.base;

import com.renmenix.view.SwipeBackLayout;

/**
 * Implemented by activities that can be closed by scrolling the content view away.
 */
public interface SwipeBackActivityBase {

	/**
	 * @return the SwipeBackLayout associated with this activity.
	 */
	public abstract SwipeBackLayout getSwipeBackLayout();
	
	public abstract void setSwipeBackEnable(boolean enable);
	
	/**
     * Scroll out contentView and finish the activity
     */
	public abstract void scrollToFinishActivity();
}
