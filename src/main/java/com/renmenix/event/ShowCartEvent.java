package com.renmenix.event;

/*
* 显示购物车
* */
public class ShowCartEvent {
}
