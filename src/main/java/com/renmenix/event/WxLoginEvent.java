/*
 * Event object carrying the code and state strings of a login callback as public fields.
 */
package com.renmenix.event;

/**
 * 微信登录
 */

public class WxLoginEvent {
    public String code;
    public String state;

    public WxLoginEvent(String code, String state) {
        this.code = code;
        this.state = state;
    }

}
