/*
 * Response subclass that carries a CoordBean in data; the accessors share that single field.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.CoordBean;

public class MapResponse extends Response {

	private static final long serialVersionUID = 1L;
	private CoordBean data;
	
	public CoordBean getData() {
		return data;
	}
	public void setData(CoordBean data) {
		this.data = data;
	}
}
