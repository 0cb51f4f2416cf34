/*
 * Serializable holder for an order's location data: three OrderLocationDetailBean positions
 * (delivery, receiver and shop) and a distance kept as text. Each field is only set and read
 * through a plain getter and setter with no checks, so a field stays null until it is set.
 */
package com.renmenix.bean;

import java.io.Serializable;

/**
 * 订单 配送 位置、店铺 位置、 距离、 用户 位置
 */
public class OrderLocationBean implements Serializable {

    /**
     * Fixed serialization id; if it changes, instances serialized with the old value no longer
     * deserialize.
     */
    private static final long serialVersionUID = 931246071629936577L;
    private OrderLocationDetailBean delivery;
    private OrderLocationDetailBean receiver;
    private OrderLocationDetailBean shop;
    /**
     * Kept as a String, not a number, so no unit or format is enforced here and any parsing is
     * left to whoever reads it.
     */
    private String distance;

    public OrderLocationDetailBean getDelivery() {
        return delivery;
    }

    public void setDelivery(OrderLocationDetailBean delivery) {
        this.delivery = delivery;
    }

    public OrderLocationDetailBean getReceiver() {
        return receiver;
    }

    public void setReceiver(OrderLocationDetailBean receiver) {
        this.receiver = receiver;
    }

    public OrderLocationDetailBean getShop() {
        return shop;
    }

    public void setShop(OrderLocationDetailBean shop) {
        this.shop = shop;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }


}
