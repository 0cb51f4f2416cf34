/*
 * Response subclass whose data field is typed XiaWuTeaBean; getData returns null until it is set.
 */
package com.renmenix.bean.response;

import com.renmenix.bean.XiaWuTeaBean;

public class HomeXiaWuTeaResponse extends Response {

	private static final long serialVersionUID = 1L;
	private XiaWuTeaBean data;

	public XiaWuTeaBean getData() {
		return data;
	}

	public void setData(XiaWuTeaBean data) {
		this.data = data;
	}

}
