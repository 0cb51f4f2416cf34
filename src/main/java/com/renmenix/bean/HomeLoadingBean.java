/*
 * Serializable holder for a single loading_image string, returned exactly as set and null before
 * that.
 */
package com.renmenix.bean;

import java.io.Serializable;

public class HomeLoadingBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String loading_image;

	public String getLoading_image() {
		return loading_image;
	}

	public void setLoading_image(String loading_image) {
		this.loading_image = loading_image;
	}

}
