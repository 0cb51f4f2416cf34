/*
 * Serializable shop information of the kind held in OrderPreviewBean.shop_info: brand id, delivery
 * type, send and take time sections, shop list, state, booking flag and discount text. All access
 * goes through plain getters and setters. toString prints every field except discount_desc.
 */
package com.renmenix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺相关信息
 */
public class ShopInfoBan implements Serializable {

    private static final long serialVersionUID = 1L;
    private int brand_id;
    private String delivery_type;
    /**
     * The send and take sections are separate lists; nothing here keeps them the same size or
     * checks their entries.
     */
    private List<String> section_time_send;// 用户选择中午或者晚上
    private List<String> section_time_take;// 店铺选择中午或者晚上
    private List<ShopListBean> shop_list;
    private int state;
    /**
     * Stored as a plain int, so values other than 1 and 0 are accepted without complaint.
     */
    private int book;//1是预订，0非预订
    /**
     * Starts as an empty string rather than null, so reading it before it is set gives "" while
     * the other reference fields give null; the setter can still store null.
     */
    private String discount_desc = "";

    public String getDelivery_type() {
        return delivery_type;
    }

    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }

    public List<String> getSection_time_send() {
        return section_time_send;
    }

    public void setSection_time_send(List<String> section_time_send) {
        this.section_time_send = section_time_send;
    }

    public List<String> getSection_time_take() {
        return section_time_take;
    }

    public void setSection_time_take(List<String> section_time_take) {
        this.section_time_take = section_time_take;
    }

    public List<ShopListBean> getShop_list() {
        return shop_list;
    }

    public void setShop_list(List<ShopListBean> shop_list) {
        this.shop_list = shop_list;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public int getBook() {
        return book;
    }

    public void setBook(int book) {
        this.book = book;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation; the lists print through their own toString, null
        // fields print as "null", and discount_desc is left out.
        return "ShopInfoBan [brand_id=" + brand_id + ", delivery_type="
                + delivery_type + ", section_time_send=" + section_time_send
                + ", section_time_take=" + section_time_take + ", shop_list="
                + shop_list + ", state=" + state + ", book=" + book + "]";
    }

    public String getDiscount_desc() {
        return discount_desc;
    }

    public void setDiscount_desc(String discount_desc) {
        this.discount_desc = discount_desc;
    }

}
