/*
 * Serializable container for an order's detail view. It groups the order info, the ordered goods,
 * a receiver code, location data, shop info, cancellation data, delivery time text and share data.
 * Fields are only read and written through plain getters and setters. Nested beans are held by
 * reference and stay null until set.
 */
package com.renmenix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */
public class OrderTotalBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private OrderDetail order_info;// 订单相关的信息
    /**
     * Reuses GoodsBean, the same item type as OrderPreBean's goods_list.
     */
    private List<GoodsBean> order_goods;//商品信息 菜
    private String receiver_code;// 收货码
    private OrderLocationBean location;// 位置信息 店铺位置，自己位置，店铺距离，发货人的位置
    private OrderDetailShopInfoBean shop_info;// 店铺信息
    private CancelBean cancel;
    /**
     * Held as display text only; no separate time value is kept with it.
     */
    private String delivery_time_text;
    private ShareBean share;

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public OrderDetail getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderDetail order_info) {
        this.order_info = order_info;
    }

    public List<GoodsBean> getOrder_goods() {
        return order_goods;
    }

    public void setOrder_goods(List<GoodsBean> order_goods) {
        this.order_goods = order_goods;
    }

    /**
     * Static accessor that returns the serialization id constant 1L.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getReceiver_code() {
        return receiver_code;
    }

    public void setReceiver_code(String receiver_code) {
        this.receiver_code = receiver_code;
    }

    public OrderLocationBean getLocation() {
        return location;
    }

    public void setLocation(OrderLocationBean location) {
        this.location = location;
    }

    public OrderDetailShopInfoBean getShop_info() {
        return shop_info;
    }

    public void setShop_info(OrderDetailShopInfoBean shop_info) {
        this.shop_info = shop_info;
    }

    public CancelBean getCancel() {
        return cancel;
    }

    public void setCancel(CancelBean cancel) {
        this.cancel = cancel;
    }

    public String getDelivery_time_text() {
        return delivery_time_text;
    }

    public void setDelivery_time_text(String delivery_time_text) {
        this.delivery_time_text = delivery_time_text;
    }

}
