/*
 * Popup at the top of the activity window showing the saved account for the current appid. After
 * AUTO_LOGIN_DELAY ms it dismisses itself and calls onLogin. Pressing the switch-account button
 * first cancels that pending run, dismisses the popup and calls onSwitchAccount instead. Both
 * paths call the listener directly, so setAutoLoginListener must come before showPopup.
 */
package com.qw.sdk.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qw.sdk.dialog.listener.AutoLoginListener;
import com.qw.sdk.utils.RUtils;
import com.qw.sdk.utils.SPUtils;

/**
 * 自动登录提示：显示保存的账号，延时后自动登录，期间可切换账号
 */
public class AutoLoginPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Delay in milliseconds, timed from showPopup.
     */
    public static final long AUTO_LOGIN_DELAY = 2000;
    private final Activity activity;
    private AutoLoginListener autoLoginListener;
    private final View contentView;

    private final Runnable autoLogin = new Runnable() {
        @Override
        public void run() {
            dismiss();
            autoLoginListener.onLogin();
        }
    };

    public AutoLoginPopup(Activity activity) {
        super(View.inflate(activity, RUtils.addRInfo("layout", "qw_popup_autologin"), null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        contentView = getContentView();
        ((TextView) contentView.findViewById(RUtils.addRInfo("id", "qw_tv_autologin_account")))
                .setText((String) SPUtils.getForCurrentAppid(activity, "QW_account", ""));
        contentView.findViewById(RUtils.addRInfo("id", "qw_btn_switch_account")).setOnClickListener(this);
    }

    public void setAutoLoginListener(AutoLoginListener autoLoginListener) {
        this.autoLoginListener = autoLoginListener;
    }

    public void showPopup() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Posting on the content view and removing from that same view in onClick cancels exactly
        // this run.
        contentView.postDelayed(autoLogin, AUTO_LOGIN_DELAY);
    }

    @Override
    public void onClick(View v) {
        contentView.removeCallbacks(autoLogin);
        dismiss();
        autoLoginListener.onSwitchAccount();
    }
}
