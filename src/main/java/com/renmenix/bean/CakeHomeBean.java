/*
 * Serializable page record that combines an ad list, a list of NewCakeBean entries and one nested
 * BoutiqueBean. Every field holds exactly what its setter received.
 */
package com.renmenix.bean;

import java.io.Serializable;
import java.util.List;

public class CakeHomeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<AdBean> ad_list;
	private List<NewCakeBean> collection_subject;
	/**
	 * BoutiqueBean is itself Serializable, so this nested record is written out along with its
	 * parent.
	 */
	private BoutiqueBean collection_info;
	public List<AdBean> getAd_list() {
		return ad_list;
	}
	public void setAd_list(List<AdBean> ad_list) {
		this.ad_list = ad_list;
	}
	
	public List<NewCakeBean> getCollection_subject() {
		return collection_subject;
	}
	public void setCollection_subject(List<NewCakeBean> collection_subject) {
		this.collection_subject = collection_subject;
	}
	public BoutiqueBean getCollection_info() {
		return collection_info;
	}
	public void setCollection_info(BoutiqueBean collection_info) {
		this.collection_info = collection_info;
	}
	@Override
	public String toString() {
		// Printing recurses into the nested BoutiqueBean's toString, which in turn prints its
		// goods list.
		return "CakeHomeBean [ad_list=" + ad_list + ", collection_subject=" + collection_subject + ", collection_info=" + collection_info + "]";
	}
	
	
}
