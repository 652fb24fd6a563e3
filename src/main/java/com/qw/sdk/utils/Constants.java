/*
 * Holds a mutable global flag, false until some code sets it.
 */
package com.qw.sdk.utils;

public class Constants {
    /**
     * 账号密码刚被修改，登录界面不再填入旧的账号
     */
    public static boolean QW_ISUPDATA_ACCOUNT = false;
}
