package com.renmenix.bean;

/**
 * One tea shop category (or a sort entry that the app adds).
 */
public class TypeBarBean {

	private String id;
	private String category_name;
	private String image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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
