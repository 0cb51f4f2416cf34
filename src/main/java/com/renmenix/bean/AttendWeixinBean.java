/*
 * Serializable holder for a single wechat_mp string, returned unchanged and null until set.
 */
package com.renmenix.bean;

import java.io.Serializable;

public class AttendWeixinBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String wechat_mp;

	public String getWechat_mp() {
		return wechat_mp;
	}

	public void setWechat_mp(String wechat_mp) {
		this.wechat_mp = wechat_mp;
	}

}
