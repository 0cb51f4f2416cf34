package com.renmenix.bean;

import java.io.Serializable;

/**
 * One activity or coupon line of an order: an icon and its text.
 */
public class ActivityContentBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String icon;
	private String desc;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
