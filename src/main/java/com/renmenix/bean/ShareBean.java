/*
 * Holds the four text parts of a share plus one flag, with plain getters and setters; all the text
 * stays null until set.
 */
package com.renmenix.bean;

import java.io.Serializable;

/**
 * What a share sends: title, text, link and image. is_share 1 offers sharing an order.
 */
public class ShareBean implements Serializable {

	/**
	 * Fixed at 1L so Java serialization does not derive the value from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	private String url;
	private String image;
	/**
	 * Stays 0 until set, so an unset bean never equals 1 and does not offer order sharing.
	 */
	private int is_share;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getIs_share() {
		return is_share;
	}

	public void setIs_share(int is_share) {
		this.is_share = is_share;
	}

}
