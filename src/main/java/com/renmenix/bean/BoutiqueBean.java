/*
 * Serializable collection record made of a name, an image string and a list of item entries, each
 * field with a plain getter and setter.
 */
package com.renmenix.bean;

import java.io.Serializable;
import java.util.List;

public class BoutiqueBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String collection_name;
	private String image;
	private List<BoutiqueItem> goods_list;
	
	
	public String getCollection_name() {
		return collection_name;
	}
	public void setCollection_name(String collection_name) {
		this.collection_name = collection_name;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public List<BoutiqueItem> getGoods_list() {
		return goods_list;
	}
	public void setGoods_list(List<BoutiqueItem> goods_list) {
		this.goods_list = goods_list;
	}
	@Override
	public String toString() {
		// The list is printed through its own toString, so item output depends on each element's
		// toString. A null list prints as "null".
		return "BoutiqueBean [collection_name=" + collection_name + ", image=" + image + ", goods_list=" + goods_list + "]";
	}
	
	
}
