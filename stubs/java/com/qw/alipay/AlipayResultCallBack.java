/*
 * Stand-in for the Alipay SDK wrapper's result callback (billing is not rebuilt here).
 */
package com.qw.alipay;

public interface AlipayResultCallBack {

    void paySuccess(int code, String memo, String result);

    void payCancel(int code, String memo, String result);

    void payFail(int code, String memo, String result);
}
