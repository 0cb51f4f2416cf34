/*
 * Serializable record of a district id, a count and a region name, with getters, setters and a
 * toString.
 */
package com.renmenix.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed id changes whenever the fields change.
 */
public class DistrictListBean implements Serializable {

	/**
	 * Both ints read 0 until set, so an unset record cannot be told apart from a real zero.
	 */
	private int district_id, cnt;
	private String region_name;

	public int getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(int district_id) {
		this.district_id = district_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	@Override
	public String toString() {
		return "DistrictListBean [district_id=" + district_id + ", region_name=" + region_name + ", cnt=" + cnt + "]";
	}

}
