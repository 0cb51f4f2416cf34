/*
 * Every value lives in one SharedPreferences file named NAME, and each setter writes with commit,
 * which saves synchronously before returning. Cities are stored as Gson JSON under their own keys
 * and read back through getCity, which returns a fresh default city when none is saved. The
 * current position is written in one edit and read back as a Bundle.
 */
package com.renmenix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;
import com.renmenix.bean.CityBean;

/**
 * 保存或获取本地设置：商品类型、页面类型、购物车数量、订单号、手机号、用户名、推送开关、定位开关、
 * 当前城市（下午茶）和蛋糕城市、当前位置信息。城市以 Gson 转成的 JSON 保存。
 */
public class PreferenceUtil {
	private static final String NAME = "preference";

	/** 未保存城市时的城市 id 和名称 */
	public static final int DEFAULT_CITY_ID = 1;
	public static final String DEFAULT_CITY_NAME = "北京";

	/**
	 * Opened on every call with MODE_PRIVATE; callers keep no handle to the preferences.
	 */
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** 商品类型：1 下午茶，2 蛋糕，默认 1 */
	public static void setGoodsType(Context context, int goodsType) {
		// The value is stored as given; nothing checks that it is 1 or 2.
		getPreferences(context).edit().putInt("goods_type", goodsType).commit();
	}

	public static int getGoodsType(Context context) {
		return getPreferences(context).getInt("goods_type", 1);
	}

	/** 首页的页面类型：0 下午茶，1 蛋糕，默认 0 */
	public static void setType(Context context, int type) {
		getPreferences(context).edit().putInt("type", type).commit();
	}

	public static int getType(Context context) {
		return getPreferences(context).getInt("type", 0);
	}

	/** 购物车数量，默认 0 */
	public static void setCartNumber(Context context, int number) {
		getPreferences(context).edit().putInt("cart_number", number).commit();
	}

	/**
	 * Reads the saved count, 0 when absent, and writes it back plus one: a saved 3 becomes 4.
	 */
	public static void plusCartNumber(Context context) {
		SharedPreferences sp = getPreferences(context);
		sp.edit().putInt("cart_number", sp.getInt("cart_number", 0) + 1).commit();
	}

	/** 发起微信支付的订单号 */
	public static void setOrderId(Context context, String orderId) {
		getPreferences(context).edit().putString("order_id", orderId).commit();
	}

	/** 绑定的手机号，未保存时为 null */
	public static void setPhoneNum(Context context, String phone) {
		getPreferences(context).edit().putString("phone_num", phone).commit();
	}

	public static String getPhoneNum(Context context) {
		return getPreferences(context).getString("phone_num", null);
	}

	/** 用户昵称 */
	public static void setUserName(Context context, String userName) {
		getPreferences(context).edit().putString("user_name", userName).commit();
	}

	/** 退出登录时清除手机号和用户名 */
	public static void ClearUserInfo(Context context) {
		// Removes both keys in one commit; all other settings stay.
		getPreferences(context).edit().remove("phone_num").remove("user_name").commit();
	}

	/** 消息推送开关，默认开 */
	public static void setChecked(Context context, boolean checked) {
		getPreferences(context).edit().putBoolean("checked", checked).commit();
	}

	public static boolean getChecked(Context context) {
		return getPreferences(context).getBoolean("checked", true);
	}

	/** 定位开关，默认开 */
	public static void setLocationState(Context context, boolean state) {
		getPreferences(context).edit().putBoolean("location_state", state).commit();
	}

	public static boolean getLocationState(Context context) {
		return getPreferences(context).getBoolean("location_state", true);
	}

	/** 下午茶的当前城市 */
	public static void setCurrentCity(Context context, CityBean city) {
		putCity(context, "current_city", city);
	}

	/** 未保存时为默认城市，不返回 null */
	public static CityBean getCurrentCity(Context context) {
		return getCity(context, "current_city");
	}

	/** 只改当前城市的 id，名称不变 */
	public static void setCurrentCityId(Context context, int id) {
		// Starts from getCurrentCity, so when nothing is saved this stores the default city name
		// with the new id: id 5 becomes {id 5, DEFAULT_CITY_NAME}.
		CityBean city = getCurrentCity(context);
		city.setId(id);
		setCurrentCity(context, city);
	}

	/** 蛋糕的当前城市 */
	public static void setCakeCurrentCity(Context context, CityBean city) {
		putCity(context, "cake_current_city", city);
	}

	/** 未保存时为默认城市，不返回 null */
	public static CityBean getCakeCurrentCity(Context context) {
		return getCity(context, "cake_current_city");
	}

	/**
	 * The whole CityBean is written as one JSON string under the given key, which getCity parses
	 * back.
	 */
	private static void putCity(Context context, String key, CityBean city) {
		getPreferences(context).edit().putString(key, new Gson().toJson(city)).commit();
	}

	private static CityBean getCity(Context context, String key) {
		String json = getPreferences(context).getString(key, null);
		// A missing key gives a new default city on each call. Nothing is written, so the key
		// stays absent.
		if (json == null) {
			CityBean city = new CityBean();
			city.setId(DEFAULT_CITY_ID);
			city.setName(DEFAULT_CITY_NAME);
			return city;
		}
		// Parses a new object on each call, so changes to it are not stored until the city is
		// saved again.
		return new Gson().fromJson(json, CityBean.class);
	}

	/**
	 * 当前位置：经度、纬度、城市名、详细地址，isSearch 表示是否由用户搜索选定（而非定位得到）
	 */
	public static void setCurrentCityInfo(Context context, String longti, String lat, String city,
			String address, boolean isSearch) {
		// All five values go into one edit and one commit, so they are saved together.
		getPreferences(context).edit().putString("longti", longti).putString("lat", lat)
				.putString("city", city).putString("detail", address)
				.putBoolean("isSearch", isSearch).commit();
	}

	/**
	 * 键 longti、lat、city、detail 和 address（同为详细地址）、isSearch；未保存时字符串为 null，
	 * isSearch 为 false
	 */
	public static Bundle getCurrentCityInfo(Context context) {
		SharedPreferences sp = getPreferences(context);
		Bundle bundle = new Bundle();
		// Values are copied into a new Bundle, so editing it leaves the stored settings unchanged.
		bundle.putString("longti", sp.getString("longti", null));
		bundle.putString("lat", sp.getString("lat", null));
		bundle.putString("city", sp.getString("city", null));
		bundle.putString("detail", sp.getString("detail", null));
		// Reads the same stored detail string as the line above, offered under a second key.
		bundle.putString("address", sp.getString("detail", null));
		bundle.putBoolean("isSearch", sp.getBoolean("isSearch", false));
		return bundle;
	}
}
