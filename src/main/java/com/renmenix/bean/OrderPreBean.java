/*
 * Serializable carrier for pre-order data: the cart's goods and totals, freight, the user's
 * addresses and balance, payment sources, areas, and selectable delivery dates and time sections.
 * It holds no logic. Each field has a plain getter and setter, setters store the given reference
 * as is, and lists stay null until set. Money amounts are doubles except user_balance, which is a
 * String.
 */
package com.renmenix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 预下单数据
 */
public class OrderPreBean implements Serializable {
    /**
     * Fixed serialization id; keep it unchanged so serialized copies stay readable.
     */
    private static final long serialVersionUID = 1L;
    private List<GoodsBean> goods_list;
    /**
     * goods_total_money and freight are separate doubles; this bean never adds them into an order
     * total.
     */
    private double goods_total_money;
    /**
     * delivery_goods and delivery_address are ints that this class does not interpret; it stores
     * whatever value it receives and defaults to 0.
     */
    private int delivery_goods;
    private int goods_count;
    private double freight;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through the
     * getter.
     */
    private List<AddressBean> user_address_list;
    private int delivery_address;
    private List<String> pay_source;
    private List<String> area_list;
    /**
     * Balance is text, unlike the double money fields, so it has to be parsed before any
     * arithmetic.
     */
    private String user_balance;
    private List<String> section_date;
    private String cart_id;
    /**
     * section_date and section_time are independent lists; nothing here ties their sizes or
     * positions to each other.
     */
    private List<String> section_time;

    public List<GoodsBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsBean> goods_list) {
        this.goods_list = goods_list;
    }

    public List<String> getSection_date() {
        return section_date;
    }

    public void setSection_date(List<String> section_date) {
        this.section_date = section_date;
    }

    public double getGoods_total_money() {
        return goods_total_money;
    }

    public void setGoods_total_money(double goods_total_money) {
        this.goods_total_money = goods_total_money;
    }

    public int getDelivery_goods() {
        return delivery_goods;
    }

    public void setDelivery_goods(int delivery_goods) {
        this.delivery_goods = delivery_goods;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(int goods_count) {
        this.goods_count = goods_count;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public List<AddressBean> getUser_address_list() {
        return user_address_list;
    }

    public void setUser_address_list(List<AddressBean> user_address_list) {
        this.user_address_list = user_address_list;
    }

    public int getDelivery_address() {
        return delivery_address;
    }

    public void setDelivery_address(int delivery_address) {
        this.delivery_address = delivery_address;
    }

    public List<String> getPay_source() {
        return pay_source;
    }

    public void setPay_source(List<String> pay_source) {
        this.pay_source = pay_source;
    }

    public List<String> getArea_list() {
        return area_list;
    }

    public void setArea_list(List<String> area_list) {
        this.area_list = area_list;
    }

    public String getUser_balance() {
        return user_balance;
    }

    public void setUser_balance(String user_balance) {
        this.user_balance = user_balance;
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public List<String> getSection_time() {
        return section_time;
    }

    public void setSection_time(List<String> section_time) {
        this.section_time = section_time;
    }


}
