package com.renmenix.bean;

/**
 * Payload of the cart add and update calls; the callers read only the response code.
 */
public class CartAddBean {

}
