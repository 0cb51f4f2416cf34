/*
 * Response subclass that carries an UpdateAppBean in data; getData returns null until setData is
 * called.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.UpdateAppBean;

public class UpdateAppResponse extends Response {

	private static final long serialVersionUID = 1L;
	private UpdateAppBean data;

	public UpdateAppBean getData() {
		return data;
	}

	public void setData(UpdateAppBean data) {
		this.data = data;
	}
}
