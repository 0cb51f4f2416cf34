/*
 * Bundles pay_source, total_fee, body and order_sn for one payment call. total_fee is a String, so
 * the amount passes through as text with no rounding or unit conversion here, and each field is
 * null until set.
 */
package com.renmenix.bean.request;

/**
 * 支付参数 (/order/pay); all values as strings.
 */
public class PayRequest extends Request {
	private String pay_source;
	private String total_fee;
	private String body;
	private String order_sn;

	public String getPay_source() {
		return pay_source;
	}

	public void setPay_source(String pay_source) {
		this.pay_source = pay_source;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

}
