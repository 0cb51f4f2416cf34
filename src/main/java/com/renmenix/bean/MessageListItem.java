/*
 * Holds one message row as text fields plus one flag that the app keeps for itself, with plain
 * getters and setters.
 */
package com.renmenix.bean;

import java.io.Serializable;

/**
 * One message. state "1" read, "2" unread; type picks what it opens and message_key names it.
 * selected is local only.
 */
public class MessageListItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String type;
	/**
	 * state is a String, so compare it with equals against "1" or "2"; == on strings compares
	 * references, not text.
	 */
	private String state;
	private String message_title;
	private String message_content;
	private String message_key;
	/**
	 * create_date is kept as the text it arrives in; nothing here parses it.
	 */
	private String create_date;
	/**
	 * Starts false, so every newly built item is unselected.
	 */
	private boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMessage_title() {
		return message_title;
	}

	public void setMessage_title(String message_title) {
		this.message_title = message_title;
	}

	public String getMessage_content() {
		return message_content;
	}

	public void setMessage_content(String message_content) {
		this.message_content = message_content;
	}

	public String getMessage_key() {
		return message_key;
	}

	public void setMessage_key(String message_key) {
		this.message_key = message_key;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
