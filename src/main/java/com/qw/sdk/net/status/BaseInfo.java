/*
 * Process-wide static settings shared across the SDK. HttpUtils reads gAppId, gAppKey, gContext
 * and gSessionObj on every build, and CallBackAdapter toasts through gContext, so these must be
 * set before the first request.
 */
package com.qw.sdk.net.status;

import android.content.Context;
import android.content.pm.ActivityInfo;

import com.qw.sdk.model.LoginReturn;

/**
 * SDK运行时的全局参数
 */
public class BaseInfo {
    public static Context gContext;
    public static String gAppId;
    public static String gAppKey;
    public static String gChannelId;
    public static String gWXAppId;
    public static String gQQAppId;
    /**
     * 多H5包注销后要切换到的appid
     */
    public static String gModifyAppId;
    public static LoginReturn gSessionObj;
    public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public static boolean isShowFloatView = true;
    /**
     * 用户协议地址，初始化时由服务器下发
     */
    public static String argeement_url;
}
