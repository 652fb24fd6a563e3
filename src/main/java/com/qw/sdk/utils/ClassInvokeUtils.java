/*
 * Calls LeakCanary.install(application) by reflection, so the library is needed only at runtime;
 * any failure, including an absent class, is only logged.
 */
package com.qw.sdk.utils;

import android.app.Application;

import com.qw.sdk.log.Log;

/**
 * 通过反射调用可选的第三方库，库不存在时跳过
 */
public class ClassInvokeUtils {

    public static void installLeakCanary(Application application) {
        try {
            Class.forName("com.squareup.leakcanary.LeakCanary")
                    .getMethod("install", Application.class).invoke(null, application);
        } catch (Exception e) {
            Log.i("leakcanary not installed: " + e);
        }
    }
}
