package com.renmenix.bean;

/**
 * One page of the about, privacy or service text, as html.
 */
public class AboutBean {

	private String html;

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

}
