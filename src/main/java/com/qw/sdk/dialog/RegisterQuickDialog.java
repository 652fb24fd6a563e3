/*
 * Shows a newly created account and its password after quick registration; the only control
 * dismisses it.
 */
package com.qw.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qw.sdk.utils.RUtils;

/**
 * 快速注册后展示新账号和密码
 */
public class RegisterQuickDialog extends BaseDialogFragment {
    private String account;
    private String password;

    /**
     * The fields are set before show, so initView finds them when the view is built; for example,
     * account "abc" appears as "账号：abc".
     */
    public static void showAccountInfo(Activity activity, String account, String password) {
        RegisterQuickDialog dialog = new RegisterQuickDialog();
        dialog.account = account;
        dialog.password = password;
        dialog.show(activity.getFragmentManager(), "registerQuickDialog");
    }

    @Override
    public String getLayoutId() {
        return "qw_dialog_account_info";
    }

    @Override
    public void initView(View mRootView) {
        ((TextView) mRootView.findViewById(RUtils.addRInfo("id", "qw_tv_info_account"))).setText("账号：" + account);
        ((TextView) mRootView.findViewById(RUtils.addRInfo("id", "qw_tv_info_password"))).setText("密码：" + password);
        // The dialog stays cancelable, so back also closes it.
        mRootView.findViewById(RUtils.addRInfo("id", "qw_btn_info_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }
}
