/*
 * Stand-in for a channel SDK's user plugin (channel SDKs are not rebuilt here): it logs what the
 * SDK hands to it.
 */
package com.qw.plugin;

import com.qw.UserExtraData;
import com.qw.sdk.log.Log;

public class UserPlugin {
    private static UserPlugin instance;

    public static UserPlugin getInstance() {
        if (instance == null) {
            instance = new UserPlugin();
        }
        return instance;
    }

    public void submitExtraData(UserExtraData data) {
        Log.i("UserPlugin submitExtraData type " + data.getDataType() + " role " + data.getRoleID());
    }

    public void onLifecycle(String event, Object... args) {
        Log.i("UserPlugin " + event);
    }
}
