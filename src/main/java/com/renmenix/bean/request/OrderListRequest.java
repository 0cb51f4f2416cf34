/*
 * Carries page, is_speed flag and state code for an order list query, all ints that read 0 until
 * set.
 */
package com.renmenix.bean.request;

/**
 * 
 *订单列表
 *
 * @Package com.renmenix.bean.request
 * @ClassName: OrderListRequest
 *
 */
public class OrderListRequest extends Request{

	private int p;
	private int is_speed;
	private int state_code;
	
	public int getIs_speed() {
		return is_speed;
	}
	
	public void setIs_speed(int is_speed) {
		this.is_speed = is_speed;
	}
	
	public int getP() {
		return p;
	}
	
	public void setP(int p) {
		this.p = p;
	}
	
	public int getState_code() {
		return state_code;
	}
	
	public void setState_code(int state_code) {
		this.state_code = state_code;
	}
	
	/**
	 * Prints only these three fields, not the inherited token, ver or city_id.
	 */
	@Override
	public String toString() {
		return "OrderListRequest [p=" + p + ", is_speed=" + is_speed
				+ ", state_code=" + state_code + "]";
	}
	
	
	
}
