/*
 * Event object carrying the selected delivery time as a string, read through getSendDate.
 */
package com.renmenix.event;

/**
 * 配送时间选中事件
 */

public class SendDateEvent {
    private String sendDate;

    public SendDateEvent(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getSendDate() {
        return sendDate;
    }
}
