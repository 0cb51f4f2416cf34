/*
 * Carries an order id, a check string, a mobile number and an admin user for cancelling an order,
 * each a String left null until set.
 */
package com.renmenix.bean.request;

/**
 * 
 *取消订单
 *
 * @Package com.renmenix.bean.request
 * @ClassName: OrderCancelRequest
 *
 */
public class OrderCancelRequest extends Request{
	
	private String order_id;
	private String check_str;
	private String mobile;//手机
	private String admin_user;
	
	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getCheck_str() {
		return check_str;
	}

	public void setCheck_str(String check_str) {
		this.check_str = check_str;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAdmin_user() {
		return admin_user;
	}

	public void setAdmin_user(String admin_user) {
		this.admin_user = admin_user;
	}

	/**
	 * Lists these four fields only; the inherited token, ver and city_id are left out since the
	 * base toString is not called.
	 */
	@Override
	public String toString() {
		return "OrderCancelRequest [order_id=" + order_id + ", check_str="
				+ check_str + ", mobile=" + mobile + ", admin_user="
				+ admin_user + "]";
	}

	
	
	
}
