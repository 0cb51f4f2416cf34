/*
 * Serializable holder for one banner's target type, key, name and image.
 */
package com.renmenix.bean;

import java.io.Serializable;

/**
 * One banner. type picks the target (1 brand, 2 cake, 3 collection, 4 link) and ad_key names it.
 */
public class AdBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A new instance holds 0, which matches none of the target types 1 to 4.
	 */
	private int type;
	private String ad_key;
	private String name;
	private String image;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAd_key() {
		return ad_key;
	}

	public void setAd_key(String ad_key) {
		this.ad_key = ad_key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
