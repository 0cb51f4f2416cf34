/*
 * Serializable holder for a list of CityBean entries in city_list, null until set.
 */
package com.renmenix.bean;

import java.io.Serializable;
import java.util.List;

public class CityList implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<CityBean> city_list;

	public List<CityBean> getCity_list() {
		return city_list;
	}

	public void setCity_list(List<CityBean> city_list) {
		this.city_list = city_list;
	}

}
