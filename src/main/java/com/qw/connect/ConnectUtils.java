/*
 * Glue between the game-facing API and the SDK internals. initSDK must run first: it stores the
 * game's callback, subscribes this singleton to EventBus and asks the server for init data. Later
 * calls such as logout, exit and onEventMainThread use that callback directly, so they need it
 * set. pay saves the parameters and the created order in fields so the payment dialog can read
 * them. The many lifecycle methods only relay Activity events to UserPlugin under their own names.
 */
package com.qw.connect;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.qw.PayParams;
import com.qw.QwSdk;
import com.qw.SDKCallBack;
import com.qw.UserExtraData;
import com.qw.demo.eventbus.PayResultEvent;
import com.qw.demo.eventbus.RedPointShowEvent;
import com.qw.plugin.UserPlugin;
import com.qw.sdk.ControlCenter;
import com.qw.sdk.LoginManager;
import com.qw.sdk.QwApi;
import com.qw.sdk.dialog.NoticeBeforeLoginDialog;
import com.qw.sdk.floatView.FloatViewManager;
import com.qw.sdk.log.Log;
import com.qw.sdk.model.PayOrderResult;
import com.qw.sdk.net.http.CallBackAdapter;
import com.qw.sdk.net.status.BaseInfo;
import com.qw.sdk.utils.HttpUtils;
import com.qw.sdk.utils.SPUtils;

import de.greenrobot.event.EventBus;

/**
 * QwApi与SDK各模块、渠道插件之间的连接层
 */
public class ConnectUtils {
    private static ConnectUtils instance;
    /**
     * Last parameters given to pay; set before the order request, so they are present once the
     * order comes back.
     */
    private PayParams payParams;
    /**
     * Set from the order response just before ControlCenter.doPay runs, so code reached through
     * doPay can read it via getPayOrder; it stays null until the first order succeeds.
     */
    private PayOrderResult payOrder;

    private ConnectUtils() {
    }

    public static ConnectUtils getInstance() {
        if (instance == null) {
            instance = new ConnectUtils();
        }
        return instance;
    }

    /**
     * 官方渠道（渠道号1）
     */
    public static boolean isOfficialChannel() {
        // Exact string match, so a channel of "01" or " 1" does not count as official.
        return "1".equals(QwApi.getChannel());
    }

    /**
     * 官方渠道使用本机保存的账号列表
     */
    public static boolean useLocalAccounts() {
        return isOfficialChannel();
    }

    /**
     * 通知公告等界面刷新红点状态
     */
    public static void refreshState() {
        // Posts a new RedPointShowEvent to the default bus; whichever subscribers are registered
        // decide what to refresh.
        EventBus.getDefault().post(new RedPointShowEvent());
    }

    public void initSDK(final Activity activity, Bundle bundle, SDKCallBack callBack) {
        // Stored before the request, so the success handler below and every later result can reach
        // it.
        QwSdk.getInstance().setSDKCallBack(callBack);
        // Guarded because greenrobot EventBus throws when the same subscriber registers twice,
        // which would happen when initH5AppId runs this method again. Registration is what lets
        // onEventMainThread receive PayResultEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ControlCenter.getInstance().initAppInfo(activity);
        HttpUtils.getInstance().postBASE_URL().addDo("init").build().execute(new CallBackAdapter<JsonObject>(JsonObject.class) {
            @Override
            protected void onNext(JsonObject result) {
                JsonObject info = result.getAsJsonObject("info");
                BaseInfo.argeement_url = info.get("agreement_url").getAsString();
                if (info.has("notice_url")) {
                    // Shown only when the server sends notice_url; it opens before onInitResult(1)
                    // is delivered.
                    new NoticeBeforeLoginDialog().show(activity.getFragmentManager(), info.get("notice_url").getAsString());
                }
                // Success is always reported as 1; this handler sends no other code.
                QwSdk.getInstance().getSDKCallBack().onInitResult(1);
            }
        });
    }

    public void login(Activity activity) {
        // Always passes "1" as the second argument to LoginManager.startLogin.
        LoginManager.getInstance().startLogin(activity, "1");
    }

    public void logout(Activity activity) {
        logoutWithAppIdChange(activity, false);
    }

    /**
     * 注销：结束会话，关闭自动登录，回调8；修改appid的注销回调38
     */
    public void logoutWithAppIdChange(Activity activity, boolean isModifyAppId) {
        // The logout request is not awaited: local state is cleared and the game is notified right
        // away, whatever the server answers.
        HttpUtils.getInstance().postBASE_URL().addDo("logout").build().execute(new CallBackAdapter<JsonObject>(JsonObject.class) {
            @Override
            protected void onNext(JsonObject result) {
                Log.i("session closed");
            }
        });
        QwSdk.getInstance().logout();
        BaseInfo.gSessionObj = null;
        FloatViewManager.getInstance().detach();
        // Autologin is switched off only under the current appid's keys.
        SPUtils.putForCurrentAppid(activity, "isautologin", false);
        // Example: logout() passes false and reports 8; a logout for an appid change passes true
        // and reports 38.
        QwSdk.getInstance().getSDKCallBack().onLogoutResult(isModifyAppId ? 38 : 8);
    }

    /**
     * 使用新的appid重新初始化，空appid保持当前的
     */
    public void initH5AppId(String appId) {
        // Relies on BaseInfo.gContext holding an Activity; the cast fails otherwise.
        Activity activity = (Activity) BaseInfo.gContext;
        // A null or empty appId leaves the stored MODIFY_APPID untouched.
        if (!TextUtils.isEmpty(appId)) {
            SPUtils.put(activity, "MODIFY_APPID", appId);
        }
        // Reuses the current callback, so the game receives another onInitResult without
        // registering again.
        initSDK(activity, null, QwSdk.getInstance().getSDKCallBack());
    }

    public void exit(Activity activity) {
        // Always reports true at once, with no dialog or server call.
        QwSdk.getInstance().getSDKCallBack().onExitResult(true);
    }

    public void submitExtraData(UserExtraData data) {
        // data_type becomes a string by concatenation. The response is only logged, and no result
        // reaches the game.
        HttpUtils.getInstance().postBASE_URL().addDo("role")
                .addParams("data_type", "" + data.getDataType())
                .addParams("role_id", data.getRoleID()).addParams("role_name", data.getRoleName())
                .addParams("role_level", data.getRoleLevel())
                .addParams("server_id", data.getServerID()).addParams("server_name", data.getServerName())
                .build().execute(new CallBackAdapter<JsonObject>(JsonObject.class) {
                    @Override
                    protected void onNext(JsonObject result) {
                        Log.i("extraData uploaded");
                    }
                });
    }

    /**
     * 下单，成功后由ControlCenter选择支付方式
     */
    public void pay(final Activity activity, final PayParams params) {
        // Without a logged-in user no order is placed: the login flow starts, and the game must
        // call pay again afterwards.
        if (QwSdk.getInstance().getUser() == null) {
            login(activity);
            return;
        }
        // Saved before the request so that PayDialog can show product and price through
        // getPayParams.
        payParams = params;
        HttpUtils.getInstance().postBASE_URL().addDo("order")
                .addParams("money", "" + params.getPrice()).addParams("product_name", params.getProductName())
                .addParams("cp_order_id", params.getOrderID()).addParams("role_id", params.getRoleId())
                .addParams("server_id", params.getServerId())
                .isShowprogressDia(activity, true, "正在下单")
                .build().execute(new CallBackAdapter<PayOrderResult>(PayOrderResult.class) {
                    @Override
                    protected void onNext(PayOrderResult result) {
                        payOrder = result;
                        ControlCenter.getInstance().doPay(activity, params, result);
                    }
                });
    }

    public PayParams getPayParams() {
        return payParams;
    }

    public PayOrderResult getPayOrder() {
        return payOrder;
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted PayResultEvent, because
     * initSDK registered this object. The event's code goes straight to onPayResult.
     */
    public void onEventMainThread(PayResultEvent event) {
        Log.i("pay result: " + event.getMsg());
        QwSdk.getInstance().getSDKCallBack().onPayResult(event.getCode());
    }

    public void onStart(Activity activity) {
        // Each lifecycle relay passes its own name as a literal string plus its arguments in
        // order, so renaming these methods does not change what UserPlugin receives.
        UserPlugin.getInstance().onLifecycle("onStart", activity);
    }

    public void onPause(Activity activity) {
        UserPlugin.getInstance().onLifecycle("onPause", activity);
    }

    public void onResume(Activity activity) {
        UserPlugin.getInstance().onLifecycle("onResume", activity);
    }

    public void onNewIntent(Intent intent) {
        UserPlugin.getInstance().onLifecycle("onNewIntent", intent);
    }

    public void onStop(Activity activity) {
        UserPlugin.getInstance().onLifecycle("onStop", activity);
    }

    public void onDestroy(Activity activity) {
        UserPlugin.getInstance().onLifecycle("onDestroy", activity);
    }

    public void onRestart(Activity activity) {
        UserPlugin.getInstance().onLifecycle("onRestart", activity);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        UserPlugin.getInstance().onLifecycle("onConfigurationChanged", newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        UserPlugin.getInstance().onLifecycle("onSaveInstanceState", outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UserPlugin.getInstance().onLifecycle("onActivityResult", requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        UserPlugin.getInstance().onLifecycle("onRequestPermissionsResult", requestCode, permissions, grantResults);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        UserPlugin.getInstance().onLifecycle("onWindowFocusChanged", hasFocus);
    }

    public void extraChanged(int requestCode, String permision, Bundle extra) {
        UserPlugin.getInstance().onLifecycle("extraChanged", requestCode, permision, extra);
    }
}
