/*
 * Holder for nested lists in map_zuobiao, where each inner list holds its values as strings.
 */
package com.renmenix.bean;

import java.util.List;

public class CoordBean {
	
	private List<List<String>> map_zuobiao;

	public List<List<String>> getMap_zuobiao() {
		return map_zuobiao;
	}

	public void setMap_zuobiao(List<List<String>> map_zuobiao) {
		this.map_zuobiao = map_zuobiao;
	}

}
