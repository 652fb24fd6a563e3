/*
 * Runs account login for the SDK. startLogin chooses between the login dialog and an auto-login
 * popup, based on saved credentials. login, the popup's login and thirdPartyLogin each post to the
 * server and store the reply in BaseInfo.gSessionObj. A successful account login then goes through
 * onLoginSuccess, which notifies QwSdk, closes the loading and login dialogs, saves the account on
 * the official channel, attaches the float view and shows a welcome toast. State is shared through
 * BaseInfo and per-appid preference keys such as isautologin, QW_account, QW_password and savepsd.
 */
package com.qw.sdk;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qw.QwSdk;
import com.qw.ThirdLoginInfo;
import com.qw.connect.ConnectUtils;
import com.qw.sdk.dialog.BaseDialogFragment;
import com.qw.sdk.dialog.LoginDialog_tencent;
import com.qw.sdk.dialog.RegisterQuickDialog;
import com.qw.sdk.dialog.listener.AutoLoginListener;
import com.qw.sdk.floatView.FloatViewManager;
import com.qw.sdk.log.Log;
import com.qw.sdk.model.LoginReturn;
import com.qw.sdk.model.ThirdLogin;
import com.qw.sdk.net.http.CallBackAdapter;
import com.qw.sdk.net.status.BaseInfo;
import com.qw.sdk.net.utilss.MD5;
import com.qw.sdk.popup.AutoLoginPopup;
import com.qw.sdk.utils.AccountUtils;
import com.qw.sdk.utils.CommonUtils;
import com.qw.sdk.utils.HttpUtils;
import com.qw.sdk.utils.RUtils;
import com.qw.sdk.utils.SPUtils;
import com.qw.sdk.utils.ToastUtils;
import com.qw.sdk.widget.LoadingDialog;

public class LoginManager {
    private static LoginManager instance;
    /**
     * These three are refreshed from CommonUtils on every successful account login; nothing else
     * in this class reads them.
     */
    private String siteId;
    private String agentId;
    private String deviceParams;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    private LoginManager() {
    }

    // 登录成功后的处理
    public void onLoginSuccess(final Activity activity, LoginReturn results, String pwd, boolean isAutoLogin, String vPlatform, boolean showGuide) {
        // QwSdk receives the result before any of the UI work below runs.
        QwSdk.getInstance().loginResult(results);
        agentId = CommonUtils.getAgentId(activity);
        siteId = CommonUtils.getSiteId(activity);
        deviceParams = CommonUtils.getDeviceParams(activity);

        LoadingDialog.cancelDialogForLoading();

        FragmentManager fm = activity.getFragmentManager();
        // Finds the login dialog by the "logindialog" tag that showLoginDialog adds it under;
        // allowing state loss lets the dismiss go through even after the activity saved its state.
        BaseDialogFragment loginDialog = (BaseDialogFragment) fm.findFragmentByTag("logindialog");
        if (loginDialog != null) {
            loginDialog.dismissAllowingStateLoss();
        }
        // Credentials are saved only when both the username and the password are non-empty, and
        // only on the official channel; isAutoLogin is passed along with them.
        if (!TextUtils.isEmpty(results.getInfo().getUname()) && !TextUtils.isEmpty(pwd)) {
            Log.e("no write ac");
            if (ConnectUtils.isOfficialChannel()) {
                AccountUtils.saveAccount(activity, results.getInfo().getUname(), pwd, isAutoLogin);
            }
        }
        FloatViewManager.getInstance().attach(activity);

        // The welcome toast uses a custom layout and view id resolved by name through RUtils, and
        // it is pinned to the top of the screen.
        View v = LayoutInflater.from(activity).inflate(RUtils.addRInfo("layout","qw_dialog_swiaccountloading"), null);
        TextView tv_account = v.findViewById(RUtils.addRInfo("id", "qw_tv_loading_text"));
        String uName = results.getInfo().getUname();
        tv_account.setText("亲爱的" + uName + ",欢迎回来");
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(v);
        toast.show();

        // Only logs a field of the reply; nothing else depends on it.
        if (results.getInfo().getYs_wz_0001() != null) {
            Log.e("results.getYs_wz_0001().getLogin() : " + results.getInfo().getYs_wz_0001().getLogin());
        }
    }

    public void login(Context context, String username, String pwd, final boolean isAutoLogin, final String vPlatform, final String vPhpsessid) {
        try {
            // A 32-character password is sent with type 2 and any other length with type 1, so an
            // 8-character password gives type 1. A null pwd throws at length(), and the catch only
            // prints it.
            int type = 1;
            if (pwd.length() == 32) {
                type = 2;
            }
            HttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("login")
                    .addParams("uname", username).addParams("pwd", pwd)
                    .addParams("phpsessid", vPhpsessid).addParams("type", type + "")
                    .isShowprogressDia((Activity) context, true, "登陆中")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn result) {
                            if (result.getInfo() != null) {
                                BaseInfo.gSessionObj = result;
                                if (isAutoLogin) {
                                    // The callbacks use BaseInfo.gContext rather than the context
                                    // argument, so initAppInfo must already have stored an
                                    // Activity there.
                                    RegisterQuickDialog.showAccountInfo((Activity) BaseInfo.gContext, result.getInfo().getUname(), pwd);
                                }
                                // The isAutoLogin value passed on is the stored savepsd flag
                                // (default true), not this method's isAutoLogin argument.
                                // showGuide is false.
                                onLoginSuccess((Activity) BaseInfo.gContext, result, pwd, (Boolean) SPUtils.getForCurrentAppid(BaseInfo.gContext, "savepsd", true), vPlatform, false);

                            } else {
                                ToastUtils.toastShow(context, "登录失败");
                            }
                        }

                        @Override
                        protected void onErrorAfterToast(int reason, String error, String errorId) {
                            // On error only the loading dialog is closed; the session and any open
                            // login dialog are left as they were.
                            LoadingDialog.cancelDialogForLoading();
                        }

                        @Override
                        protected void onErrorJavaBean(LoginReturn loginreturn) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startLogin(final Activity activity, final String vPlatform) {
        // The float view is detached first, even when the activity check below returns early.
        FloatViewManager.getInstance().detach();
        if (activity == null || activity.isFinishing()) {
            Log.i("activity is null or isFinishing");
            return;
        }
        boolean isAutoLogin = (Boolean) SPUtils.getForCurrentAppid(activity, "isautologin", false);
        // The login dialog is shown unless all of these hold: auto-login is on, the saved account
        // and password are both non-empty, and AccountUtils still reports the account as saved.
        if (!isAutoLogin || TextUtils.isEmpty((String) SPUtils.getForCurrentAppid(activity, "QW_account", "")) || TextUtils.isEmpty((String) SPUtils.getForCurrentAppid(activity, "QW_password", ""))
                || !AccountUtils.isAccountSaved((String) SPUtils.getForCurrentAppid(activity, "QW_account", ""))) {
            final FragmentManager fm = activity.getFragmentManager();
            // An existing "logindialog" fragment is reused; a new LoginDialog_tencent is created
            // only when none is registered.
            BaseDialogFragment loginDialog = (BaseDialogFragment) fm.findFragmentByTag("logindialog");
            if (loginDialog == null) {
                loginDialog = new LoginDialog_tencent();
            }
            showLoginDialog(fm, loginDialog);
        } else {
            autoLoginWithSavedAccount(activity, vPlatform);
        }
    }


    private void autoLoginWithSavedAccount(final Activity activity, final String vPlatform) {
        AutoLoginPopup popup = new AutoLoginPopup(activity);
        popup.setAutoLoginListener(new AutoLoginListener() {

            @Override
            public void onSwitchAccount() {
                FloatViewManager.getInstance().detach();
                // Switching accounts turns auto-login off for this appid, so the following
                // startLogin shows the login dialog. When the QW_ISTENCENT meta-data flag is true,
                // nothing is opened here.
                SPUtils.putForCurrentAppid(activity, "isautologin", false);
                if (!CommonUtils.getBooleanFromMateData(activity, "QW_ISTENCENT"))
                    startLogin(activity, vPlatform);
            }

            @Override
            public void onLogin() {
                final String uName = (String) SPUtils.getForCurrentAppid(activity, "QW_account", "");
                final String psd = (String) SPUtils.getForCurrentAppid(activity, "QW_password", "");
                // Uses the same type rule as login (32 characters gives 2), but sends no phpsessid
                // and shows no progress dialog.
                int type = 1;
                if (psd.length() == 32) {
                    type = 2;
                }
                HttpUtils.getInstance()
                        .postBASE_URL()
                        .addDo("login")
                        .addParams("uname", uName).addParams("pwd", psd)
                        .addParams("type", type + "")
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onNext(LoginReturn result) {
                                if (result.getInfo() != null) {
                                    BaseInfo.gSessionObj = result;
                                    // Auto-login always passes isAutoLogin true and showGuide
                                    // true, together with the password read from preferences.
                                    LoginManager.getInstance().onLoginSuccess(activity, result, psd, true, vPlatform, true);
                                } else {
                                    ToastUtils.toastShow(activity, "登录失败");
                                }
                            }

                            @Override
                            protected void onErrorAfterToast(int reason, String error, String errorId) {
                                LoadingDialog.cancelDialogForLoading();

                            }

                            @Override
                            protected void onErrorJavaBean(LoginReturn loginreturn) {
                            }
                        });
            }
        });
        // Touches outside the popup are ignored, so the user must choose login or switch account.
        popup.setOutsideTouchable(false);
        popup.showPopup();
    }


    private void showLoginDialog(FragmentManager fm, BaseDialogFragment loginDialog) {
        // A dialog is added only if it is not already added, visible or being removed, so repeated
        // startLogin calls don't stack copies.
        if (loginDialog != null && !loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving()) {
            // From API 24 the add runs synchronously. Older versions commit and then execute
            // pending transactions to get the same immediate effect, so a findFragmentByTag right
            // after sees the dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fm.beginTransaction().add(loginDialog, "logindialog").commitNowAllowingStateLoss();
            } else {
                fm.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
        }
    }

    /**
     * 第三方登录
     *
     * @param context
     * @param thirdPartyInfo
     */
    public void thirdPartyLogin(final Context context, ThirdLoginInfo thirdPartyInfo) {
        final String openId = thirdPartyInfo.getOpenId();
        // 258 为QQ登录，其余按微信处理
        final String loginType = (thirdPartyInfo.getLoginType() == 258) ? "qq" : "wechat";
        // The signature is an MD5 of the inner MD5 of openId followed by loginType, with a fixed
        // salt appended before the outer hash. For openId "abc" with type 258, the inner hash is
        // taken over "abcqq".
        final String loginSign = MD5.getMD5String(MD5.getMD5String(openId + loginType) + "YOUR_LOGIN_SIGN_SALT");
        HttpUtils.getInstance()
                .postTHIRD_LOGIN_URL()
                .addParams("openId", openId).addParams("loginType", loginType).addParams("loginSign", loginSign)
                .build()
                .execute(new CallBackAdapter<ThirdLogin>(ThirdLogin.class) {
                    @Override
                    protected void onNext(ThirdLogin result) {
                        // Third-party login stores the session and notifies QwSdk but skips
                        // onLoginSuccess, so no float view, toast or account save happens; errors
                        // get the adapter's default handling.
                        BaseInfo.gSessionObj = result;
                        QwSdk.getInstance().loginResult(result);

                    }
                });
    }

}
