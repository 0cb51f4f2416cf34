/*
 * Serializable record of one int flag and four strings (title, explain, image, reason), with plain
 * getters and setters.
 */
package com.renmenix.bean;

import java.io.Serializable;

public class CancelBean implements Serializable {

	/**
	 * Explicit version id, unlike the 1L used by other beans. Changing it makes previously
	 * serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 4561154029176277100L;

	/**
	 * is_cancel reads 0 when never set. The four strings read null.
	 */
	private int is_cancel;
	private String title,cancel_explain,cancel_image,cancel_reason;
	
	public int getIs_cancel() {
		return is_cancel;
	}

	public void setIs_cancel(int is_cancel) {
		this.is_cancel = is_cancel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCancel_explain() {
		return cancel_explain;
	}

	public void setCancel_explain(String cancel_explain) {
		this.cancel_explain = cancel_explain;
	}

	public String getCancel_image() {
		return cancel_image;
	}

	public void setCancel_image(String cancel_image) {
		this.cancel_image = cancel_image;
	}

	public String getCancel_reason() {
		return cancel_reason;
	}

	public void setCancel_reason(String cancel_reason) {
		this.cancel_reason = cancel_reason;
	}

}
