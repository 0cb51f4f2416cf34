/*
 * Serializable shop entity with brand, logo, name, hours, description, pricing, radius, delivery
 * type, discount, state, story, notice and booking flag. Unlike ShopInfoBan, nearly every field is
 * a String, including ids, prices and state; only book is an int. It holds nothing beyond getters
 * and setters, so numeric values have to be parsed by whoever uses them.
 */
package com.renmenix.bean;

import java.io.Serializable;

/**
 * 店铺信息实体类
 *
 */
public class ShopInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A String here but an int in ShopInfoBan, so moving a brand id between the two beans needs
     * explicit parsing or formatting.
     */
    private String brand_id;
    private String brand_name;// 品牌名
    private String logo;// 头像
    private String shop_id;// 店铺 id
    private String shop_name;
    private String shop_hours;// 营业时间
    private String shop_desc;// 店铺简介
    /**
     * min_send_price, freight and freight_free are money held as text; this class never compares
     * them with an order total or with each other.
     */
    private String min_send_price;
    private String freight;
    private String freight_free;// 最小免费配送额
    /**
     * Radius is text with no unit fixed here.
     */
    private String radius;
    private String delivery_type;
    /**
     * A String, not a boolean, so testing the flag means comparing text.
     */
    private String is_discount;// 折扣
    private String reduction_price;
    /**
     * A String here, while ShopInfoBan keeps state as an int.
     */
    private String state;
    private String brand_story;
    /**
     * An int, as in ShopInfoBan, so this value copies between the two beans without conversion.
     */
    private int book;//1是预订，0非预订
    private String shop_notice;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }

    public String getShop_desc() {
        return shop_desc;
    }

    public void setShop_desc(String shop_desc) {
        this.shop_desc = shop_desc;
    }

    public String getReduction_price() {
        return reduction_price;
    }

    public void setReduction_price(String reduction_price) {
        this.reduction_price = reduction_price;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMin_send_price() {
        return min_send_price;
    }

    public void setMin_send_price(String min_send_price) {
        this.min_send_price = min_send_price;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getFreight_free() {
        return freight_free;
    }

    public void setFreight_free(String freight_free) {
        this.freight_free = freight_free;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_hours() {
        return shop_hours;
    }

    public void setShop_hours(String shop_hours) {
        this.shop_hours = shop_hours;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    /**
     * Static accessor that returns the serialization id constant 1L.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getBrand_story() {
        return brand_story;
    }

    public void setBrand_story(String brand_story) {
        this.brand_story = brand_story;
    }

    public String getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(String is_discount) {
        this.is_discount = is_discount;
    }

    public String getShop_notice() {
        return shop_notice;
    }

    public void setShop_notice(String shop_notice) {
        this.shop_notice = shop_notice;
    }

    public int getBook() {
        return book;
    }

    public void setBook(int book) {
        this.book = book;
    }

}
