/*
 * Passes the app's Application to QwSdk at startup, after the framework's own onCreate has run.
 */
package com.qw;

import android.app.Application;

/**
 * 游戏Application的基类，把Application交给SDK
 */
public class QwApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        QwSdk.getInstance().setApplication(this);
    }
}
