/*
 * Wraps one image string; the getter and setter pass it through unchanged, and it stays null until
 * set.
 */
package com.renmenix.bean;

import java.io.Serializable;

/**
 * One image of a cake.
 */
public class GoodsImage implements Serializable {

	private static final long serialVersionUID = 1L;
	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
