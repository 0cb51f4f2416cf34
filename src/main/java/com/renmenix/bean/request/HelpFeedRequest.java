/*
 * Holds contact, content and name as three Strings, each null until set; the fields and endpoint
 * match OpinionRequest, so either class carries the same feedback form.
 */
package com.renmenix.bean.request;

/**
 * 意见反馈 (/user_feedback).
 */
public class HelpFeedRequest extends Request {
	private String contact;
	private String content;
	private String name;

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
