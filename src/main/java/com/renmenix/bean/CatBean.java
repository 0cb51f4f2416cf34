/*
 * Serializable holder for a goods category's name and image.
 */
package com.renmenix.bean;

import java.io.Serializable;

/**
 * One goods category: its name and image.
 */
public class CatBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String category_name;
	private String image;

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
