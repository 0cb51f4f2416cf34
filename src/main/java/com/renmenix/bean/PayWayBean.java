/*
 * Payment method that pairs an int id with a display name; getPayWayBeans builds a fresh list of
 * four fixed methods on every call.
 */
package com.renmenix.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式
 */
public class PayWayBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns a new ArrayList each time, so a caller can modify it without affecting others. The
     * order is fixed as ids 1, 2, 7, 4; the ids are neither consecutive nor sorted, so look
     * entries up by id, not by position (index 2 holds id 7).
     */
    public static List<PayWayBean> getPayWayBeans(){
        List<PayWayBean> payWayBeans = new ArrayList<PayWayBean>();

        PayWayBean payWayBean_1 =new PayWayBean();
        payWayBean_1.setId(1);
        payWayBean_1.setName("支付宝移动应用支付");
        payWayBeans.add(payWayBean_1);

        PayWayBean payWayBean_2 =new PayWayBean();
        payWayBean_2.setId(2);
        payWayBean_2.setName("支付宝手机网页支付");
        payWayBeans.add(payWayBean_2);

        PayWayBean payWayBean_3 =new PayWayBean();
        // The variable suffix gives the position in the list, not the id; this third entry carries
        // id 7.
        payWayBean_3.setId(7);
        payWayBean_3.setName("微信支付");
        payWayBeans.add(payWayBean_3);

        PayWayBean payWayBean_4 =new PayWayBean();
        payWayBean_4.setId(4);
        payWayBean_4.setName("货到付款");
        payWayBeans.add(payWayBean_4);

        return payWayBeans;

    }
}
