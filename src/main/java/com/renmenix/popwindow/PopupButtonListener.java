package com.renmenix.popwindow;

/**
 * Callbacks from PopupButton: onShow before its popup opens, onHide after it closes.
 */
public interface PopupButtonListener {
	public void onShow();
	public void onHide();
}
