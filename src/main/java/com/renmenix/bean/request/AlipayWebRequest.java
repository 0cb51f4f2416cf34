package com.renmenix.bean.request;

/**
 * 支付宝网页支付 (RestAlipayWeb.getAlipaywap); the call has no caller.
 */
public class AlipayWebRequest extends Request {

}
