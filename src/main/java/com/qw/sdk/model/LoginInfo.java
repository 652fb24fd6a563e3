/*
 * One saved account in the form AccountUtils writes as JSON; is_yyb has no setter and stays 0 for
 * entries built with the constructor.
 */
package com.qw.sdk.model;

/**
 * 一个保存的账号：u账号，p密码
 */
public class LoginInfo {
    private String u;
    private String p;
    private int is_yyb;

    public LoginInfo(String u, String p) {
        this.u = u;
        this.p = p;
    }

    public String getU() {
        return u;
    }

    public String getP() {
        return p;
    }

    public int getIs_yyb() {
        return is_yyb;
    }
}
