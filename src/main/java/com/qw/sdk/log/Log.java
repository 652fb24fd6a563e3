/*
 * Static logging helpers under the fixed QwSdk tag; prefixing an empty string turns a null msg
 * into the text null before it reaches android.util.Log.
 */
package com.qw.sdk.log;

import android.content.pm.ApplicationInfo;

import com.qw.QwSdk;

/**
 * SDK日志
 */
public class Log {
    private static final String TAG = "QwSdk";

    public static void i(String msg) {
        android.util.Log.i(TAG, "" + msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, "" + msg);
    }

    /**
     * 应用是否为可调试的构建
     */
    public static boolean isDebuggable() {
        // True when the app's ApplicationInfo has FLAG_DEBUGGABLE set; QwSdk must already hold the
        // application.
        return (QwSdk.getInstance().getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
