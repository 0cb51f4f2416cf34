package com.renmenix.event;

/*
*
* 取消支付的event
*
* */

public class CancelPayEvent {
}
