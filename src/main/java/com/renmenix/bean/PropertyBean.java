/*
 * Serializable name and content pair for a property added to a dish, stored as two Strings with
 * plain accessors and no validation; both start null.
 */
package com.renmenix.bean;

import java.io.Serializable;

/**
 * 菜品添加属性
 *
 */
public class PropertyBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The two fields are independent; nothing here requires a name to have content or content to
     * have a name.
     */
    private String property_name;
    private String property_content;

    public String getProperty_name() {
        return property_name;
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }

    public String getProperty_content() {
        return property_content;
    }

    public void setProperty_content(String property_content) {
        this.property_content = property_content;
    }
}
