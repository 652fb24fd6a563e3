/*
 * Immutable pair of an open id and an integer login type, both fixed at construction without
 * validation.
 */
package com.qw;

/**
 * 第三方平台（QQ、微信）登录后交给SDK的信息
 */
public class ThirdLoginInfo {
    private String openId;
    private int loginType;

    public ThirdLoginInfo(String openId, int loginType) {
        this.openId = openId;
        this.loginType = loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public int getLoginType() {
        return loginType;
    }
}
