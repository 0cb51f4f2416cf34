/*
 * Serializable holder for a cake brand's id, name, logo, index letter and an int index.
 */
package com.renmenix.bean;

import java.io.Serializable;

/**
 * One cake brand. letter is the index letter of its name.
 */
public class BrandItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String brand_name;
	private String logo;
	/**
	 * Kept as a string, so grouping by letter compares strings.
	 */
	private String letter;
	private int index;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
