package com.renmenix.bean.request;

/**
 * 下午茶地址检查 (/pm/order_check_address); the call that takes it has no caller.
 */
public class AddressCheckRequest extends Request {

}
