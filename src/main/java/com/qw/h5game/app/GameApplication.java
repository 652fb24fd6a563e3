/*
 * Runs the SDK application's own setup first, then, only on debuggable builds, installs leak
 * detection and turns on cache logging.
 */
package com.qw.h5game.app;

import com.qw.QwApplication;
import com.qw.sdk.log.Log;
import com.qw.sdk.utils.ClassInvokeUtils;
import com.u2020.sdk.x5.cache.utils.Logger;

public class GameApplication extends QwApplication {


    @Override
    public void onCreate() {
        super.onCreate();
        if(Log.isDebuggable()) {
            //接入leakcanary
            ClassInvokeUtils.installLeakCanary(this);

            Logger.setDebug(true);
        }

    }
}
