/*
 * Shows a login dialog whose inner container holds either an account-login view or a
 * quick-register view, picked at start by whether any saved accounts exist. initView registers
 * with the EventBus, binds the image buttons to onClick and fills the container. Later clicks swap
 * the container's content or hand off to a separate mobile-login dialog. A LoginEvent with code 1,
 * delivered on the main thread, closes the dialog, and dismiss and onDestroy both unregister from
 * the bus.
 */
package com.qw.sdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qw.demo.eventbus.LoginEvent;
import com.qw.sdk.log.Log;
import com.qw.sdk.login.LoginByAccountView;
import com.qw.sdk.login.RegisterQuickView_tencent;
import com.qw.sdk.utils.AccountUtils;
import com.qw.sdk.utils.RUtils;
import de.greenrobot.event.EventBus;

public class LoginDialog_tencent extends BaseDialogFragment implements View.OnClickListener {

    private LoginMobileBaseDialog mobileLoginDialog;
    /**
     * Holds one child at a time, because both show methods clear it before adding a new view.
     */
    private LinearLayout loginControlLayout;
    private ImageView oneKeyEnterView;
    private ImageView verificationCodeView;
    private ImageView qqLoginView;
    private ImageView wxLoginView;
    private TextView versionText;
    private ImageView quickRegisterButton;

    @Override
    public void onStart() {
        super.onStart();
        // Touches outside the window do not close the dialog.
        getDialog().setCanceledOnTouchOutside(false);

    }

    @Override
    public void onClick(View v) {

        // Views are matched by identity against the fields assigned in initView.
        if (v == oneKeyEnterView) {// 一键登陆
            showAccountLogin();
        } else if (v == verificationCodeView) {
            // A new mobile dialog is made on each tap and shown before this one goes away.
            // dismissAllowingStateLoss lets the dismissal go through even after state has been
            // saved.
            mobileLoginDialog = new LoginMobileBaseDialog();
            mobileLoginDialog.show(getFragmentManager(), "2");
            this.dismissAllowingStateLoss();
        } else if (v == quickRegisterButton) {// 快速注册
            showRegisterQuickView();
        } else if (v == qqLoginView) {// qq登陆
            // The QQ and WeChat buttons only write a log line here.
            Log.i("qq login");
        } else if (v == wxLoginView) {// 微信登陆
            Log.i("wx login");
        }
    }

    @Override
    public String getLayoutId() {
        return "qw_login_child_tencent";

    }

    public void showAccountLogin() {
        loginControlLayout.removeAllViews();
        LoginByAccountView loginView = new LoginByAccountView(mContext);
        loginControlLayout.addView(loginView, createLayoutParams());
    }




    private void showInitialView() {
        Log.i("login showview oncreat");
        // A null list and an empty list both lead to the register view. For example, a list of
        // size 0 fails the size check and shows quick register.
        if (AccountUtils.getAccounts() != null
                && AccountUtils.getAccounts().size() > 0) {
            showAccountLogin();
        } else {
            showRegisterQuickView();
        }
    }

    public void showRegisterQuickView() {
        loginControlLayout.removeAllViews();
        // The register view gets this dialog as well as the context.
        RegisterQuickView_tencent loginView = new RegisterQuickView_tencent(mContext,LoginDialog_tencent.this);
        loginControlLayout.addView(loginView, createLayoutParams());
    }




    private LinearLayout.LayoutParams createLayoutParams() {
        // Full width, with the height set by the child's content.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        // Only code 1 closes the dialog, and every other code is ignored.
        if (loginEvent.getCode() == 1) {
            this.dismiss();

        }

    }


    @Override
    public void initView(View mRootView) {
        // This registration is undone in dismiss and onDestroy.
        EventBus.getDefault().register(this);
        versionText = mRootView
                .findViewById(RUtils.addRInfo("id", "qw_tv_version_code"));
        versionText.setText("v1.0.1");
        loginControlLayout = mRootView
                .findViewById(RUtils.addRInfo("id", "qw_linearlayout_logincontrol"));
        oneKeyEnterView = mRootView
                .findViewById(RUtils.addRInfo("id", "qw_img_onekeyenter"));
        verificationCodeView = mRootView
                .findViewById(RUtils.addRInfo("id", "qw_img_verificationcode"));
        qqLoginView = mRootView
                .findViewById(RUtils.addRInfo("id", "qw_img_qqlogin"));
        wxLoginView = mRootView
                .findViewById(RUtils.addRInfo("id", "qw_img_wxlogin"));
        quickRegisterButton = mRootView
                .findViewById(RUtils.addRInfo("id", "qw_img_quickregister"));

        oneKeyEnterView.setOnClickListener(this);
        verificationCodeView.setOnClickListener(this);
        qqLoginView.setOnClickListener(this);
        wxLoginView.setOnClickListener(this);
        quickRegisterButton.setOnClickListener(this);

        // Must run after loginControlLayout is assigned above, since both show methods use it.
        showInitialView();

    }

    public int dipToPx(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, so the result is 5 rather than 4.
        return (int) (dpValue * scale + 0.5f);
    }

}
