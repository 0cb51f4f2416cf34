/*
 * Serializable wrapper around one list of payment-source strings, with a getter, a setter and a
 * static accessor for the serialization id.
 */
package com.renmenix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 支付方式集合
 *
 */
public class PaySourceBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Has no private modifier, so other classes in com.renmenix.bean can read and write it
     * directly as well as through the accessors.
     */
    List<String> pay_source;

    public List<String> getPay_source() {
        return pay_source;
    }

    public void setPay_source(List<String> pay_source) {
        this.pay_source = pay_source;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
