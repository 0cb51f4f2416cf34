/*
 * Serializable holder for a city's numeric id, name and index letter.
 */
package com.renmenix.bean;

import java.io.Serializable;

/**
 * One city. letter is the index letter of its name.
 */
public class CityBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * An int id, unlike the string ids of most other beans.
	 */
	private int id;
	private String name;
	private String letter;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

}
