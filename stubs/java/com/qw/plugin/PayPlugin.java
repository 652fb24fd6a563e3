/*
 * Stand-in for a channel SDK's billing plugin (channel SDKs are not rebuilt here). Like the Alipay
 * stand-in, it takes no payment and answers every order unpaid.
 */
package com.qw.plugin;

import com.qw.PayParams;
import com.qw.demo.eventbus.PayResultEvent;
import com.qw.sdk.log.Log;

import de.greenrobot.event.EventBus;

public class PayPlugin {
    private static PayPlugin instance;

    public static PayPlugin getInstance() {
        if (instance == null) {
            instance = new PayPlugin();
        }
        return instance;
    }

    public void pay(PayParams params) {
        Log.i("PayPlugin pay " + params.getOrderID() + ": unpaid");
        EventBus.getDefault().post(new PayResultEvent(11, "channel pay unpaid: " + params.getOrderID()));
    }
}
