/*
 * Serializable cart list whose getCartList folds each activity entry into the regular entry it
 * points at.
 */
package com.renmenix.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartListBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private List<CartBean> goods_list;

	public List<CartBean> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<CartBean> goods_list) {
		this.goods_list = goods_list;
	}
	/**
	 * 删除活动商品{@link CartBean#getActivity_size_id()}
	 */
	public List<CartBean> getCartList() {
		if(goods_list != null){
			List<CartBean> activityList =new ArrayList<CartBean>();
			for(CartBean activitiBean:goods_list){
				if(!activitiBean.getActivity_size_id().equals("0")){
					for(CartBean bean:goods_list){
						if(activitiBean.getActivity_size_id().equals(bean.getSize_id())){
							activityList.add(activitiBean);
							//设置商品的活动信息
							bean.setActivityBean(activitiBean);
						}
					}
				}
			}
			for(CartBean b:activityList){
				goods_list.remove(b);
			}
			return goods_list;
		}
			
		return null;
	}
	
	

}
