/*
 * Base class holding the token, version and city id that every subclass gets through its implicit
 * super() call when constructed.
 */
package com.renmenix.bean.request;

import com.renmenix.app.LXApplication;
import com.renmenix.util.ManagerLog;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.util.UserInfo;

/**
 * 
 * 公共请求
 * 
 * @Package com.renmenix.bean.request
 * @ClassName: Request
 * 
 */
public class Request {
	/**
	 * Read from UserInfo once per object, so a later token change reaches this request only
	 * through setToken.
	 */
	private String token = UserInfo.getToken();

	private static final int VAR = 250;
	private int ver = VAR;
	private int city_id;
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		ManagerLog.d("setToken");
		this.token = token;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public int getCity_id() {
		return city_id;
	}

	/**
	 * A goods type of 1 selects the current city's id and any other value selects the cake current
	 * city's id; for example, type 2 uses the cake city.
	 */
	public Request() {
		city_id= PreferenceUtil.getGoodsType(LXApplication.getInstance())==1?PreferenceUtil.getCurrentCity(LXApplication.getInstance().getContext()).getId():PreferenceUtil.getCakeCurrentCity(LXApplication.getInstance().getContext()).getId();
	}

	public void setCity_id() {
		this.city_id = PreferenceUtil.getCurrentCity(
                LXApplication.getInstance().getContext()).getId();
	}
	/**
	 * Only a true argument changes city_id; false keeps the value chosen by the constructor.
	 */
	public void setCity_id(boolean isCake) {
		if (isCake) {
			this.city_id = PreferenceUtil.getCakeCurrentCity(
                    LXApplication.getInstance().getContext()).getId();
		}
	}

	@Override
	public String toString() {
		return "Request [token=" + token + ", ver=" + ver + ", city_id="
				+ city_id + "]";
	}

}
