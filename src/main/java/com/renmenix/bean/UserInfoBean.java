/*
 * Serializable wrapper that holds one InfoBean under user_info, read and written through a plain
 * getter and setter; the field stays null until set.
 */
package com.renmenix.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private InfoBean user_info;

    public InfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(InfoBean user_info) {
        this.user_info = user_info;
    }


}
