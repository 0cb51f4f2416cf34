/*
 * Carries the signed-in user's profile fields and, in the same object, the fields of a broadcast
 * about a user event. Getters and setters pass values through with no checks. Being Serializable,
 * an instance can be written whole by Java serialization. Which fields are filled depends on how
 * the instance is used, so readers should not expect every field to be set.
 */
package com.renmenix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's info, and the payload of the "action_user" broadcast: type tells the receivers what
 * happened (for example 1 logged in, 100 logged out, 111 paid, 222 rated, 444 cancelled) and
 * order_id names the order. couponcount, lettercount and unusedcount are the badge counts.
 */
public class InfoBean implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization does not derive the value from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String loginname;
	private String mobile;
	/**
	 * Stays 0 until set, so 0 cannot tell an unset value from a 0 that was sent.
	 */
	private int sex;
	private String birthday;
	private String email;
	private String head_photo;
	/**
	 * balance is text, not a number, so it must be parsed before any arithmetic; it is null until
	 * set.
	 */
	private String balance;
	/**
	 * coupon_count and message_unread_count are separate fields from couponcount and lettercount
	 * below. Setting one pair leaves the other unchanged, so a reader must pick the pair that the
	 * sender filled.
	 */
	private int coupon_count;
	private int message_unread_count;
	private String invite_code;
	private int version_android_update;
	/**
	 * The getter returns this same list reference, so changes a caller makes to it show in this
	 * bean; it is null until set.
	 */
	private List<String> area_list;
	/**
	 * An int whose default is 0, so an instance sent without a call to setType carries type 0.
	 */
	private int type;
	/**
	 * order_id is null unless the sender sets it, so a receiver should check it before using it.
	 */
	private String order_id;
	/**
	 * Kept as the text it was given; nothing here checks or clears it, so it stays on the instance
	 * until it is set again.
	 */
	private String token;
	/**
	 * The three badge counts start at 0, so a badge reads zero until its setter runs.
	 */
	private int couponcount;
	private int lettercount;
	private int unusedcount;

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public int getCoupon_count() {
		return coupon_count;
	}

	public void setCoupon_count(int coupon_count) {
		this.coupon_count = coupon_count;
	}

	public int getMessage_unread_count() {
		return message_unread_count;
	}

	public void setMessage_unread_count(int message_unread_count) {
		this.message_unread_count = message_unread_count;
	}

	public String getInvite_code() {
		return invite_code;
	}

	public void setInvite_code(String invite_code) {
		this.invite_code = invite_code;
	}

	public int getVersion_android_update() {
		return version_android_update;
	}

	public void setVersion_android_update(int version_android_update) {
		this.version_android_update = version_android_update;
	}

	public List<String> getArea_list() {
		return area_list;
	}

	public void setArea_list(List<String> area_list) {
		this.area_list = area_list;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getCouponcount() {
		return couponcount;
	}

	public void setCouponcount(int couponcount) {
		this.couponcount = couponcount;
	}

	public int getLettercount() {
		return lettercount;
	}

	public void setLettercount(int lettercount) {
		this.lettercount = lettercount;
	}

	public int getUnusedcount() {
		return unusedcount;
	}

	public void setUnusedcount(int unusedcount) {
		this.unusedcount = unusedcount;
	}

}
