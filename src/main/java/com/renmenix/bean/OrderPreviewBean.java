/*
 * Serializable model of the order-placement page: goods items, totals, freight and reduction, the
 * send date, addresses and areas, selectable dates and time sections, coupons, payment sources,
 * user balance and shop info. It only stores values through getters and setters, with no
 * validation and no derived fields. Reference fields start null and primitive ones start at 0, so
 * a partly filled bean is valid to this class.
 */
package com.renmenix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 下单页面数据Bean
 *
 */
public class OrderPreviewBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Items are OrderPreViewItemBean here, while OrderPreBean keeps its goods as GoodsBean.
     */
    private List<OrderPreViewItemBean> goods_list;
    private double goods_total_money;
    private int goods_count;
    private double freight;
    private String send_date;
    private List<AddressBean> user_address_list;
    private List<String> area_list;
    private List<String> section_date;// 可选日期
    /**
     * select_date holds TimeBean objects and section_date holds plain strings; both are stored
     * side by side and nothing here converts between them.
     */
    private List<TimeBean> select_date;
    /**
     * user_coupon_list holds the available coupons, while coupon holds a single CouponMoneyBean;
     * this class does not link the chosen coupon to the list.
     */
    private List<CouponBean> user_coupon_list;
    private List<String> pay_source;
    /**
     * Balance is kept as text, unlike the double money fields beside it.
     */
    private String user_balance;
    private List<String> section_time;
    private ShopInfoBan shop_info;
    private CouponMoneyBean coupon;
    /**
     * This count is stored on its own, not computed from section_date.size(); a list of three
     * dates with a stored count of 0 is possible unless whoever fills the bean keeps the two in
     * step.
     */
    private int section_date_number;// 可选日期数
    /**
     * reduction_price is kept apart from goods_total_money and freight; no payable amount is
     * derived from them in this class.
     */
    private double reduction_price;

    public double getReduction_price() {
        return reduction_price;
    }

    public void setReduction_price(double reduction_price) {
        this.reduction_price = reduction_price;
    }

    public List<String> getSection_time() {
        return section_time;
    }

    public void setSection_time(List<String> section_time) {
        this.section_time = section_time;
    }

    public List<String> getPay_source() {
        return pay_source;
    }

    public void setPay_source(List<String> pay_source) {
        this.pay_source = pay_source;
    }

    public String getUser_balance() {
        return user_balance;
    }

    public void setUser_balance(String user_balance) {
        this.user_balance = user_balance;
    }

    public List<OrderPreViewItemBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<OrderPreViewItemBean> goods_list) {
        this.goods_list = goods_list;
    }

    public double getGoods_total_money() {
        return goods_total_money;
    }

    public void setGoods_total_money(double goods_total_money) {
        this.goods_total_money = goods_total_money;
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

    public String getSend_date() {
        return send_date;
    }

    public void setSend_date(String send_date) {
        this.send_date = send_date;
    }

    public List<AddressBean> getUser_address_list() {
        return user_address_list;
    }

    public void setUser_address_list(List<AddressBean> user_address_list) {
        this.user_address_list = user_address_list;
    }

    public List<String> getArea_list() {
        return area_list;
    }

    public void setArea_list(List<String> area_list) {
        this.area_list = area_list;
    }

    public List<CouponBean> getUser_coupon_list() {
        return user_coupon_list;
    }

    public void setUser_coupon_list(List<CouponBean> user_coupon_list) {
        this.user_coupon_list = user_coupon_list;
    }

    /**
     * Static accessor that returns the serialization id constant 1L and reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getSection_date_number() {
        return section_date_number;
    }

    public void setSection_date_number(int section_date_number) {
        this.section_date_number = section_date_number;
    }

    public ShopInfoBan getShop_info() {
        return shop_info;
    }

    public void setShop_info(ShopInfoBan shop_info) {
        this.shop_info = shop_info;
    }

    public CouponMoneyBean getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponMoneyBean coupon) {
        this.coupon = coupon;
    }

    public List<String> getSection_date() {
        return section_date;
    }

    public void setSection_date(List<String> section_date) {
        this.section_date = section_date;
    }

    public List<TimeBean> getSelect_date() {
        return select_date;
    }

    public void setSelect_date(List<TimeBean> select_date) {
        this.select_date = select_date;
    }

}
