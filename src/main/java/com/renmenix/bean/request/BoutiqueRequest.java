/*
 * Holds one collection id as a String, null until setCollection_id is called.
 */
package com.renmenix.bean.request;

/**
 * 精品合集 (/goods_collection).
 */
public class BoutiqueRequest extends Request {
	private String collection_id;

	public String getCollection_id() {
		return collection_id;
	}

	public void setCollection_id(String collection_id) {
		this.collection_id = collection_id;
	}

}
