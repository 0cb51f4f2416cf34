package com.renmenix.bean;

/**
 * Result of the version check.
 */
public class UpdateAppBean {

	private String updateUrl;

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

}
