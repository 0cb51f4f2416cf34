// Plain stand-in for the Alipay payment's order info: holds the trade number, notify service and
// total fee that the screens set before Alipay.startPay.
package com.alipay.android;

public class OrderInfoBean {

	private String outTradeNo;
	private String service;
	private String totalFee;

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	@Override
	public String toString() {
		return "OrderInfoBean [outTradeNo=" + outTradeNo + ", service=" + service + ", totalFee=" + totalFee + "]";
	}
}
