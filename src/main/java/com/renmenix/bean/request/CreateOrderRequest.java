/*
 * Gathers the values for placing an order: the goods-size string, shop, receiver details, coupon,
 * balance to use, send date, payment source, remark, delivery type and order type. Each field is a
 * plain value with a getter and setter and no checks, so int fields read 0 and String fields read
 * null until set, while token, version and city come from the base constructor.
 */
package com.renmenix.bean.request;

/**
 * 
 *生成订单请求
 *
 * @Package com.renmenix.bean.request
 * @ClassName: CreateOrderRequest
 *
 */
public class CreateOrderRequest extends Request {
	private String json_goods_size;
	private String shop_id;
	private String receiver_name;
	private String receiver_mobile;
	private String receiver_address;
	private String coupon_id;
	/**
	 * Held as a double, unlike the String used_balance in OrderCreateRequest, so callers pass a
	 * number rather than text.
	 */
	private double used_balance;
	private String send_date;
	public String getSend_date() {
		return send_date;
	}

	public void setSend_date(String send_date) {
		this.send_date = send_date;
	}

	/**
	 * These fields come after the send_date accessors but are ordinary instance fields like the
	 * rest; their place in the class changes nothing.
	 */
	private int pay_source;
	private String order_remark;
	private int delivery_type;

	private int order_type;

	public String getJson_goods_size() {
		return json_goods_size;
	}

	public void setJson_goods_size(String json_goods_size) {
		this.json_goods_size = json_goods_size;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getReceiver_name() {
		return receiver_name;
	}

	public void setReceiver_name(String receiver_name) {
		this.receiver_name = receiver_name;
	}

	public String getReceiver_mobile() {
		return receiver_mobile;
	}

	public void setReceiver_mobile(String receiver_mobile) {
		this.receiver_mobile = receiver_mobile;
	}

	public String getReceiver_address() {
		return receiver_address;
	}

	public void setReceiver_address(String receiver_address) {
		this.receiver_address = receiver_address;
	}


	public String getCoupon_id() {
		return coupon_id;
	}

	public double getUsed_balance() {
		return used_balance;
	}

	public void setUsed_balance(double used_balance) {
		this.used_balance = used_balance;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public int getPay_source() {
		return pay_source;
	}

	public void setPay_source(int pay_source) {
		this.pay_source = pay_source;
	}

	public String getOrder_remark() {
		return order_remark;
	}

	public void setOrder_remark(String order_remark) {
		this.order_remark = order_remark;
	}

	public int getDelivery_type() {
		return delivery_type;
	}

	public void setDelivery_type(int delivery_type) {
		this.delivery_type = delivery_type;
	}

	public int getOrder_type() {
		return order_type;
	}

	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}

	/**
	 * Prints all twelve fields of this class but not the inherited token, ver or city_id, since
	 * the base toString is not called.
	 */
	@Override
	public String toString() {
		return "CreateOrderRequest [json_goods_size=" + json_goods_size
				+ ", shop_id=" + shop_id + ", receiver_name=" + receiver_name
				+ ", receiver_mobile=" + receiver_mobile
				+ ", receiver_address=" + receiver_address + ", coupon_id="
				+ coupon_id + ", used_balance=" + used_balance
				+ ", pay_source=" + pay_source
				+ ", send_date=" + send_date 
				+ ", order_remark=" + order_remark + ", order_type=" + order_type + ", delivery_type=" + delivery_type +"]";
	}


}
