package com.renmenix.event;

/**
 * 刷新地址列表
 */

public class RefrushAddressListEvent {
}
