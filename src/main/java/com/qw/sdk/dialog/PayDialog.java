/*
 * Payment confirmation for the order that ConnectUtils.pay created. It reads the saved PayParams
 * for product and price and shows the discount it was given. The Alipay button passes the order id
 * and order info of the saved order to AllPayManager. Back presses cannot cancel it, and any
 * handled click dismisses it.
 */
package com.qw.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qw.PayParams;
import com.qw.connect.ConnectUtils;
import com.qw.sdk.AllPayManager;
import com.qw.sdk.log.Log;
import com.qw.sdk.model.PayOrderResult;
import com.qw.sdk.utils.RUtils;

/**
 * 支付界面：商品、价格、折扣，支付宝支付当前订单
 */
public class PayDialog extends BaseDialogFragment implements View.OnClickListener {
    private String discount;
    private View closeView;

    public static void showPayDialog(Activity activity, String platform, String discount) {
        PayDialog dialog = new PayDialog();
        // The platform argument is only logged; the dialog always offers Alipay.
        Log.i("pay platform: " + platform);
        dialog.discount = discount;
        dialog.show(activity.getFragmentManager(), "payDialog");
    }

    @Override
    public String getLayoutId() {
        return "qw_dialog_pay";
    }

    @Override
    public void initView(View mRootView) {
        setCancelable(false);
        // Requires pay to have run first; otherwise params is null.
        PayParams params = ConnectUtils.getInstance().getPayParams();
        ((TextView) mRootView.findViewById(RUtils.addRInfo("id", "qw_tv_pay_product"))).setText(params.getProductName());
        ((TextView) mRootView.findViewById(RUtils.addRInfo("id", "qw_tv_pay_price"))).setText("￥" + params.getPrice());
        ((TextView) mRootView.findViewById(RUtils.addRInfo("id", "qw_tv_pay_discount"))).setText("折扣：" + discount);
        closeView = mRootView.findViewById(RUtils.addRInfo("id", "qw_iv_close_dia"));
        closeView.setOnClickListener(this);
        mRootView.findViewById(RUtils.addRInfo("id", "qw_btn_alipay")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every view except close, here the Alipay button, starts the payment; closing sends no
        // result from this dialog.
        if (v != closeView) {
            PayOrderResult.Info order = ConnectUtils.getInstance().getPayOrder().getInfo();
            new AllPayManager(mContext).alipay(order.getOrder_id(), order.getOrder_info());
        }
        dismissAllowingStateLoss();
    }
}
