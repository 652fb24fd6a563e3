/*
 * Central flow control for the SDK, held as a lazily created singleton that fills and reads static
 * fields of BaseInfo. initAppInfo loads the app id, key, third-party app ids and channel from
 * manifest meta-data. doPay sends that channel to the server with the current user. Login calls
 * are forwarded to LoginManager, and getAccount and getUid read the session object LoginManager
 * stores after a successful login. The dialog helpers attach fragments to the caller's Activity.
 */
package com.qw.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.qw.PayParams;
import com.qw.QwSdk;
import com.qw.plugin.PayPlugin;
import com.qw.connect.ConnectUtils;
import com.qw.logreport.LogReporter;
import com.qw.sdk.dialog.AuthenticationNoticeDialog;
import com.qw.sdk.dialog.BindingPhoneDialog;
import com.qw.sdk.dialog.PayDialog;
import com.qw.sdk.dialog.listener.AuthenticationListener;
import com.qw.sdk.log.Log;
import com.qw.sdk.model.PayOrderResult;
import com.qw.sdk.model.PayTypeResult;
import com.qw.sdk.net.http.CallBackAdapter;
import com.qw.sdk.net.service.BaseService;
import com.qw.sdk.net.status.BaseInfo;
import com.qw.sdk.utils.CommonUtils;
import com.qw.sdk.utils.HttpUtils;
import com.qw.sdk.utils.SPUtils;

/**
 * SDK 流程控制中心
 */
public class ControlCenter {
    private static final String TAG = "TwControlCenter";
    private Activity activity;
    private static ControlCenter instance;
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The first call creates the instance; later calls return the same object.
     */
    public static ControlCenter getInstance() {
        if (instance == null) {
            instance = new ControlCenter();
        }
        return instance;
    }

    /**
     * Returns the session's username, or "" when there is no session or reading it throws (for
     * example when getInfo returns null).
     */
    public String getAccount(Context context) {
        try {
            if (BaseInfo.gSessionObj != null)
                return BaseInfo.gSessionObj.getInfo().getUname();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getAccount:LoginReturn is null");
        }
        return "";
    }

    public void doPay(final Activity activity, final PayParams mPayParams, final PayOrderResult payOrderResult) {
        // Posts do=pay with the current user's username and the channel id to the login URL,
        // showing a progress dialog on the activity while it waits; QwSdk must already hold a
        // logged-in user for the username lookup.
        HttpUtils.getInstance().post().url(BaseService.getURL_LOGIN()).addDo("pay").addParams("uname", QwSdk.getInstance().getUser().getUsername()).addParams("platform", BaseInfo.gChannelId).isShowprogressDia(activity, true, "下单成功，正在启动支付").build().execute(new CallBackAdapter<PayTypeResult>(PayTypeResult.class) {
            @Override
            protected void onNext(PayTypeResult result) {
                if (result.getInfo() != null) {
                    Log.i("PayType result: " + result.getInfo().getPlatform());
                    // On a non-official channel, any platform other than "1" hands the original
                    // PayParams to PayPlugin and skips the dialog. Official channels, and platform
                    // "1" on any channel, show PayDialog with the order's discount. A reply with
                    // no info does nothing.
                    if (!ConnectUtils.isOfficialChannel()) {
                        if (!result.getInfo().getPlatform().equals("1")) {
                            PayPlugin.getInstance().pay(mPayParams);
                            return;
                        }
                    }
                    PayDialog.showPayDialog(activity, result.getInfo().getPlatform(), payOrderResult.getInfo().getDiscount());
                }
            }

            @Override
            public void onErrorData(int reason, String error, String errorPosition, String orderId) {
                // Server errors are reported to LogReporter with code 1, plus the position and
                // order id the adapter supplies.
                LogReporter.getInstance().reportError(1, "pay: " + error, errorPosition, orderId);
            }
        });
    }

    public void initAppInfo(final Activity context) {
        // LoginManager later casts BaseInfo.gContext to Activity, so an Activity is stored here.
        BaseInfo.gContext = context;
        String gameId = "" + CommonUtils.getIntFromMateData(context, "QW_GAME_ID");

        // A non-empty MODIFY_APPID stored in preferences overrides QW_GAME_ID. A missing or empty
        // one falls back to it: meta-data 100 with stored "205" gives "205", while stored "" gives
        // "100".
        if (SPUtils.contains(context, "MODIFY_APPID")) {
            String modifyAppId = "" + SPUtils.get(context, "MODIFY_APPID", "");
            if (!TextUtils.isEmpty(modifyAppId)) {
                BaseInfo.gAppId = modifyAppId;
            } else {
                BaseInfo.gAppId = gameId;
            }
        } else {
            BaseInfo.gAppId = gameId;
        }

        BaseInfo.gAppKey = CommonUtils.getStringFromMateData(context, "QW_APP_KEY");
        BaseInfo.gWXAppId = CommonUtils.getStringFromMateData(context, "QW_WXAPPID");
        BaseInfo.gQQAppId = CommonUtils.getStringFromMateData(context, "QW_QQAPPID");

        // The channel is read from the Application's meta-data, so QwSdk must already hold the
        // application; a value of 0 becomes "1", and 35 stays "35".
        int qwChannelId = CommonUtils.getIntFromMateData(QwSdk.getInstance().getApplication(), "QW_CHANNELID");
        BaseInfo.gChannelId = String.valueOf((qwChannelId == 0) ? 1 : qwChannelId);
    }

    /**
     * Maps QwApi's codes to sensor-based ActivityInfo orientations (1 to landscape, 0 to
     * portrait); any other value is handled like AUTO, so 7 gives SCREEN_ORIENTATION_SENSOR. The
     * result is only stored in BaseInfo.
     */
    public void setScreenOrientation(int screenOrientation) {
        int screenOrientationInActivityInfo;

        // 设置屏幕方向
        switch (screenOrientation) {
            case QwApi.SCREEN_ORIENTATION_LANDSCAPE:
                screenOrientationInActivityInfo = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            case QwApi.SCREEN_ORIENTATION_PORTRAIT:
                screenOrientationInActivityInfo = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case QwApi.SCREEN_ORIENTATION_AUTO:
            default:
                screenOrientationInActivityInfo = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
        }
        BaseInfo.screenOrientation = screenOrientationInActivityInfo;
    }

    public void loginWithAccount(Context context, String username, String password, boolean isAutoLogin, String vPlatform, String vPhpsessid) {
        LoginManager.getInstance().login(context, username, password, isAutoLogin, vPlatform, vPhpsessid);
    }

    /**
     * Returns null when QwSdk has no user; otherwise it reads the uid from the session object
     * stored by LoginManager.
     */
    public String getUid() {
        if (QwSdk.getInstance().getUser() != null) {
            return BaseInfo.gSessionObj.getInfo().getUid();
        }
        return null;
    }

    public void loginAgain(Context context, String username, String pwd, boolean autoLogin, String gamePlatform, String phpsessid) {
        // Sends the same request as loginWithAccount, with identical arguments.
        loginWithAccount(context, username, pwd, autoLogin, gamePlatform, phpsessid);
    }

    public void showBindingPhoneDialog(Activity activity, BindingPhoneDialog.OnBindingListener listener) {
        BindingPhoneDialog vBindingDialog = new BindingPhoneDialog();
        vBindingDialog.setOnBindingListener(listener);// 设置返回回调
        // Shown through the activity's platform FragmentManager under a fixed tag; the listener is
        // set before show so it is in place when the dialog appears.
        vBindingDialog.show(activity.getFragmentManager(), "bindingPhoneDialog");
    }

    public void showAuthenticationDialog(Activity activity, AuthenticationListener listener) {
        AuthenticationNoticeDialog vNoticeDialog = new AuthenticationNoticeDialog();
        vNoticeDialog.setAuthenticationListener(listener);
        vNoticeDialog.show(activity.getFragmentManager(), "AuthenticationNoticeDialog");
    }
}
