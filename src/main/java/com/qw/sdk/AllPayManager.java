/*
 * Starts an Alipay payment through MobileSecurePayer for the Activity given to the constructor. It
 * turns the payer's success, cancel and failure callbacks into PayResultEvent posts on the default
 * EventBus, so results reach subscribers rather than the caller.
 */
package com.qw.sdk;

import android.app.Activity;
import android.content.Context;

import com.qw.alipay.AlipayResultCallBack;
import com.qw.alipay.MobileSecurePayer;
import com.qw.demo.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

public class AllPayManager {
    private static final String TAG = "TwControlAllPay";
    /**
     * Only getOrderId and setOrderId use this field; alipay reports the orderId argument it is
     * passed, not this field.
     */
    private String orderId = null;
    private Context context;
    /**
     * Static, so alipay calls on different instances also wait for each other while a payment is
     * being started.
     */
    private static final Object lock = new Object();

    /**
     * 支付订单号
     *
     * @return
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * 设置支付订单号
     *
     * @param orderId
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 支付宝支付
     *
     * @param orderId
     * @param orderInfo
     */
    public void alipay(final String orderId, String orderInfo) {
        synchronized (lock) {
            try {
                MobileSecurePayer msp = new MobileSecurePayer();
                // The constructor's context must be an Activity: any other Context throws
                // ClassCastException here, the catch below only prints it, and no event is posted.
                msp.pay(orderInfo, (Activity) context, new AlipayResultCallBack() {
                    @Override
                    public void paySuccess(int code, String memo, String result) {
                        EventBus.getDefault().post(new PayResultEvent(10, "支付成功"));
                    }

                    @Override
                    public void payCancel(int code, String memo, String result) {
                        EventBus.getDefault().post(new PayResultEvent(33, "支付取消"));
                    }

                    @Override
                    public void payFail(int code, String memo, String result) {
                        // The failure text joins the order id with both payer strings, e.g.
                        // orderId "A1", result "r" and memo "m" give "orderId A1,r, result:m".
                        EventBus.getDefault().post(new PayResultEvent(11, "orderId " + orderId + "," + result + ", result:" + memo));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public AllPayManager(Context context) {
        this.context = context;
    }
}
