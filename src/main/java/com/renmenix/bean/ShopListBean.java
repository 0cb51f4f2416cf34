package com.renmenix.bean;

import java.io.Serializable;

/**
 * One shop of a checkout's shop info, which no screen reads.
 */
public class ShopListBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
