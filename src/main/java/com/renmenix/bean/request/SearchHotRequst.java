/*
 * Carries a String is_speed flag for hot search, while the other request classes hold is_speed as
 * an int.
 */
package com.renmenix.bean.request;

/**
 * 
 *热门搜索
 *
 * @Package com.renmenix.bean.request
 * @ClassName: SearchHotRequst
 *
 */
public class SearchHotRequst extends Request{
	private String is_speed;

	public String getIs_speed() {
		return is_speed;
	}

	public void setIs_speed(String is_speed) {
		this.is_speed = is_speed;
	}

	

}
