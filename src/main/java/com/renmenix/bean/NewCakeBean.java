/*
 * Holds one collection as three text fields (id, name and image), each with a plain getter and
 * setter and null until set.
 */
package com.renmenix.bean;

import java.io.Serializable;

/**
 * One collection of the cake home.
 */
public class NewCakeBean implements Serializable {

	/**
	 * Fixed at 1L so Java serialization does not derive the value from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String collection_name;
	private String image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCollection_name() {
		return collection_name;
	}

	public void setCollection_name(String collection_name) {
		this.collection_name = collection_name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
