package com.renmenix.bean.response;

/**
 * 分享返还优惠券 (/user_order_share); data is the text shown to the user.
 */
public class ShareResponse extends Response {

	private static final long serialVersionUID = 1L;
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
