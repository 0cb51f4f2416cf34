/*
 * Holds one order row of the order list, plus its rating, a nested share payload and a list of
 * goods to order again. Getters and setters pass each value through unchanged. The state, is_speed
 * and delivery_type codes are ints, so they compare with ==.
 */
package com.renmenix.bean;

import com.renmenix.database.GoodsInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One order of the order list. state 0 unpaid, 6 done, 8 cancelled; is_speed 1 tea, 2 cake;
 * delivery_type 1 delivered, 2 picked up. star1, star2 and comment are the user's rating.
 */
public class OrderBean implements Serializable {

	/**
	 * Fixed at 1L so Java serialization does not derive the value from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String order_sn;
	private int state;
	/**
	 * is_speed is an int here but a String in OrderDetail, so the same order's kind is tested with
	 * == 1 here and with equals("1") there.
	 */
	private int is_speed;
	private int delivery_type;
	private String brand_name;
	private String image;
	private String create_date;
	private String goods_number;
	/**
	 * goods_total_money is text while pay_total_money is a double, so only pay_total_money can be
	 * used in arithmetic without parsing.
	 */
	private String goods_total_money;
	private double pay_total_money;
	/**
	 * remaining_date is text here, while OrderDetail holds it as a long count of seconds.
	 */
	private String remaining_date;
	/**
	 * getOrder_again returns this same list, so a caller that changes it changes this order; it is
	 * null until set.
	 */
	private List<GoodsInfo> order_again;
	/**
	 * A nested share payload that is null unless set, so check it before reading its is_share.
	 */
	private ShareBean share;
	/**
	 * star1 and star2 stay 0 until set, so 0 cannot be told apart from no rating sent; comment
	 * stays null in the same case.
	 */
	private int star1;
	private int star2;
	private String comment;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getIs_speed() {
		return is_speed;
	}

	public void setIs_speed(int is_speed) {
		this.is_speed = is_speed;
	}

	public int getDelivery_type() {
		return delivery_type;
	}

	public void setDelivery_type(int delivery_type) {
		this.delivery_type = delivery_type;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public String getGoods_total_money() {
		return goods_total_money;
	}

	public void setGoods_total_money(String goods_total_money) {
		this.goods_total_money = goods_total_money;
	}

	public double getPay_total_money() {
		return pay_total_money;
	}

	public void setPay_total_money(double pay_total_money) {
		this.pay_total_money = pay_total_money;
	}

	public String getRemaining_date() {
		return remaining_date;
	}

	public void setRemaining_date(String remaining_date) {
		this.remaining_date = remaining_date;
	}

	public List<GoodsInfo> getOrder_again() {
		return order_again;
	}

	public void setOrder_again(List<GoodsInfo> order_again) {
		this.order_again = order_again;
	}

	public ShareBean getShare() {
		return share;
	}

	public void setShare(ShareBean share) {
		this.share = share;
	}

	public int getStar1() {
		return star1;
	}

	public void setStar1(int star1) {
		this.star1 = star1;
	}

	public int getStar2() {
		return star2;
	}

	public void setStar2(int star2) {
		this.star2 = star2;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

}
