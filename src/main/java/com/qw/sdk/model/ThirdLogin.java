package com.qw.sdk.model;

/**
 * 第三方登录的应答，与账号登录相同
 */
public class ThirdLogin extends LoginReturn {
}
