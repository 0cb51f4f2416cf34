/*
 * Serializable class with an explicit serialVersionUID and no fields or methods.
 */
package com.renmenix.bean;

import java.io.Serializable;

public class OrderAgainBean implements Serializable {

	private static final long serialVersionUID = 360593153117654510L;
	
}
