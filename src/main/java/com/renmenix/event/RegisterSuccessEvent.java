/*
 * Event object carrying the token string given when registration succeeds, read back through
 * getToken.
 */
package com.renmenix.event;

/*
* 注册成功后
* */
public class RegisterSuccessEvent {
    private String token;

    public RegisterSuccessEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

}
