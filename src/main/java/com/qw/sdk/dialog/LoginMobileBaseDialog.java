/*
 * Shows a square dialog that hosts a phone-number login view. initView registers with the
 * EventBus, finds the container and adds the view. A LoginEvent with code 1 closes the dialog, and
 * code 2 replaces the view with a fresh one. onStart sizes the window from the screen metrics, and
 * dismiss and onDestroy unregister from the bus.
 */
package com.qw.sdk.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.qw.demo.eventbus.LoginEvent;
import com.qw.sdk.login.LoginByPhoneNunView_tencent;
import com.qw.sdk.utils.RUtils;
import de.greenrobot.event.EventBus;

public class LoginMobileBaseDialog extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout loginControlLayout;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                // The square is 80% of the shorter screen side. A 1920x1080 landscape screen uses
                // the height, giving 864x864. A portrait screen uses the width.
                if (dm.widthPixels > dm.heightPixels) {
                    getDialog().getWindow().setLayout(
                            (int) ((dm.heightPixels) * 0.8),
                            (int) ((dm.heightPixels) * 0.8));
                } else {
                    getDialog().getWindow().setLayout(
                            (int) ((dm.widthPixels) * 0.8),
                            (int) ((dm.widthPixels) * 0.8));
                }
            }
        }
        // Outside touches do not dismiss the dialog.
        getDialog().setCanceledOnTouchOutside(false);

    }

    @Override
    public String getLayoutId() {
        return "qw_login_mobile";

    }

    /**
     * Called once from initView. Unlike the code-2 path, it adds without clearing first.
     */
    private void showMobileLoginView() {
        LoginByPhoneNunView_tencent loginView = new LoginByPhoneNunView_tencent(
                mContext,LoginMobileBaseDialog.this);
        loginControlLayout.addView(loginView, createLayoutParams());
    }

    private LinearLayout.LayoutParams createLayoutParams() {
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
        if (loginEvent.getCode() == 1) {
            this.dismiss();

        }else  if (loginEvent.getCode() == 2) {
            // Code 2 clears the container and adds a new instance, so anything typed into the old
            // view is dropped. Codes other than 1 and 2 are ignored.
            loginControlLayout.removeAllViews();
            LoginByPhoneNunView_tencent loginView = new LoginByPhoneNunView_tencent(mContext,LoginMobileBaseDialog.this);
            loginControlLayout.addView(loginView, createLayoutParams());

        }

    }

    @Override
    public void initView(View mRootView) {
        // Undone in both dismiss and onDestroy.
        EventBus.getDefault().register(this);

        loginControlLayout = mRootView
                .findViewById(RUtils.addRInfo("id", "qw_linearlayout_logincontrol"));

        showMobileLoginView();

    }

    @Override
    public void onClick(View v) {

    }



}
