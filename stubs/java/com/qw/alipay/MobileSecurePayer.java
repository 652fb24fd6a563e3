/*
 * Stand-in for the Alipay SDK (billing is not rebuilt here). It takes no payment: every order is
 * answered unpaid (payFail, status 4000). Only a test's own call to answerNext may make the next
 * order answer paid (9000) or cancelled (6001).
 */
package com.qw.alipay;

import android.app.Activity;

public class MobileSecurePayer {
    public static final int PAID = 9000;
    public static final int CANCELLED = 6001;
    public static final int UNPAID = 4000;
    private static int nextStatus = UNPAID;

    /** For tests only. */
    public static void answerNext(int status) {
        nextStatus = status;
    }

    public void pay(String orderInfo, Activity activity, AlipayResultCallBack callBack) {
        int status = nextStatus;
        nextStatus = UNPAID;
        if (status == PAID) {
            callBack.paySuccess(status, "paid", orderInfo);
        } else if (status == CANCELLED) {
            callBack.payCancel(status, "cancelled", orderInfo);
        } else {
            callBack.payFail(UNPAID, "unpaid", orderInfo);
        }
    }
}
