/*
 * Public entry point for games, held as a lazily created singleton. Most methods forward to
 * ConnectUtils, which handles init, login, logout, pay, exit and the Activity lifecycle calls.
 * ControlCenter handles orientation, uid, and the phone-binding and authentication dialogs. A few
 * methods add their own logic: submitExtendData checks the data type range, accountCenter falls
 * back to login when there is no usable user, and the float-view methods update
 * BaseInfo.isShowFloatView. Shared values such as the channel id and third-party app ids live in
 * BaseInfo.
 */
package com.qw.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.qw.PayParams;
import com.qw.QwSdk;
import com.qw.SDKCallBack;
import com.qw.UserExtraData;
import com.qw.plugin.UserPlugin;
import com.qw.connect.ConnectUtils;
import com.qw.logreport.LogReporter;
import com.qw.sdk.dialog.BindingPhoneDialog;
import com.qw.sdk.dialog.UserCenterDialog;
import com.qw.sdk.dialog.listener.AuthenticationListener;
import com.qw.sdk.floatView.FloatViewManager;
import com.qw.sdk.log.Log;
import com.qw.sdk.net.status.BaseInfo;
import com.qw.sdk.utils.CommonUtils;
import com.qw.sdk.utils.ToastUtils;

public class QwApi {
    private static QwApi instance;

    /**
     * 横屏
     */
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    /**
     * 竖屏
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    /**
     * 横竖屏自动旋转
     */
    public static final int SCREEN_ORIENTATION_AUTO = 2;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private QwApi() {
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static QwApi getInstance() {
        if (instance == null) {
            instance = new QwApi();
        }
        return instance;
    }

    /**
     * 初始化SDK
     *
     * @param activity
     * @param vBundle
     * @param vCallback
     */

    public void initSDK(Activity activity, Bundle vBundle, SDKCallBack vCallback) {
        // Initialisation is left entirely to ConnectUtils, which also receives the caller's
        // callback.
        ConnectUtils.getInstance().initSDK(activity, vBundle, vCallback);
    }

    /**
     * 启动SDK登陆界面，此处为SDK入口
     * 注意:在Activity中调用
     *
     * @param activity 只能传Activity对象
     */
    public void login(Activity activity) {
        // Returns silently, with no callback, when the activity is null or no network is
        // available.
        if (activity == null) {
            return;
        }
        if (!CommonUtils.isNetWorkAvailable(activity)) {
            return;
        }
        ConnectUtils.getInstance().login(activity);
    }

    /**
     * 退出登录
     *
     * @param activity
     */
    public void logout(Activity activity) {
        ConnectUtils.getInstance().logout(activity);
    }

    /**
     * 用于多H5包注销（即退出登录），修改appid的情况
     *
     * @param activity
     */
    public void logoutByModifyAppid(Activity activity) {
        // Uses ConnectUtils' appid-change logout with its flag set to true, unlike plain logout
        // above.
        ConnectUtils.getInstance().logoutWithAppIdChange(activity, true);
    }

    /**
     * 多H5包appid初始化
     *
     * @param vAppId
     */
    public void mutilH5AppIdInit(String vAppId) {
        // Only forwards the appid; nothing is stored in this class.
        ConnectUtils.getInstance().initH5AppId(vAppId);
    }

    /**
     * 游戏执行退出操作前调用SDK的exit退出接口
     *
     * @param activity
     */
    public void exit(Activity activity) {
        ConnectUtils.getInstance().exit(activity);
    }

    /**
     * 提交用户数据接口，上报用户的相关数据
     *
     * @param activity
     * @param data     datatype取值范围为1到6
     */
    public void submitExtendData(Activity activity, UserExtraData data) {
        Log.i("extraData  getDataType = " + data.getDataType());

        // Non-official channels also pass the data to UserPlugin, before the range check below and
        // whatever its result.
        if (!ConnectUtils.isOfficialChannel()) {
            UserPlugin.getInstance().submitExtraData(data);
        }
        // Types 1 to 6 inclusive are accepted. The data is uploaded through ConnectUtils first and
        // then reported to LogReporter; types such as 0 or 7 only show an error toast.
        if (data.getDataType() <= 6 && data.getDataType() >= 1) {
            uploadExtraData(data);// 先上传扩展数据，再上报日志
            LogReporter.getInstance().reportExtraData(activity, data);
        } else {
            //toast提示用户上报数据的datetype不能大于5也不能小于0
            ToastUtils.toastShow(activity, "error datatype:" + data.getDataType() + "!上报数据datatype不能大于5也不能小于0");
        }
    }

    private void uploadExtraData(UserExtraData data) {
        ConnectUtils.getInstance().submitExtraData(data);
    }

    /**
     * 支付接口。《PayParams》对象参数封装游戏传递到SDK服务器的参数。
     *
     * @param activity
     * @param data
     */
    public void pay(Activity activity, PayParams data) {
        // No checks are made here; the PayParams reach ConnectUtils unchanged.
        ConnectUtils.getInstance().pay(activity, data);
    }

    /**
     * 设置游戏屏幕方向，值为：{@link #SCREEN_ORIENTATION_LANDSCAPE}、{@link #SCREEN_ORIENTATION_PORTRAIT}或者{@link #SCREEN_ORIENTATION_AUTO}
     * 其他值按自动旋转处理
     *
     * @param screenOrientation
     */
    public void setScreenOrientation(int screenOrientation) {
        // The mapping to ActivityInfo values happens in ControlCenter, which only records the
        // result in BaseInfo.
        ControlCenter.getInstance().setScreenOrientation(screenOrientation);
    }

    /**
     * 打开用户中心界面，即个人中心
     *
     * @param activity
     */
    public void accountCenter(Activity activity) {
        Log.i("unity accountCenter");
        // With no user, or a user missing either the user id or the session id, login opens
        // instead of the user center.
        if (QwSdk.getInstance().getUser() == null) {
            getInstance().login(activity);
            return;
        }
        if (TextUtils.isEmpty(QwSdk.getInstance().getUser().getUserID()) || TextUtils.isEmpty(QwSdk.getInstance().getUser().getSessionId())) {
            getInstance().login(activity);
        } else {
            UserCenterDialog userCenterDialog = new UserCenterDialog();
            // The dialog is shown with the activity's platform FragmentManager under a fixed tag.
            userCenterDialog.show(activity.getFragmentManager(), "userCenterDialog");
        }
    }

    public String getUid() {
        return ControlCenter.getInstance().getUid();
    }

    /**
     * 调用Launcher的SDK接口
     *
     * @param activity
     */
    public void onLauncherCreate(Activity activity) {
        Log.e("onLauncherCreate");
        // Launcher handling is left to QwSdk rather than ConnectUtils.
        QwSdk.getInstance().onLauncherCreate(activity);
    }

    /**
     * 在{@link Activity#onNewIntent(Intent)}中调用
     *
     * @param intent
     */
    public void onLauncherNewIntent(Intent intent) {
        Log.e("onLauncherCreate");
        QwSdk.getInstance().onLauncherNewIntent(intent);
    }

    /**
     * 在{@link Activity#onResume()}中调用
     *
     * @param activity
     */
    public void onLauncherResume(Activity activity) {
        QwSdk.getInstance().onLauncherResume(activity);
    }

    public void onStart(Activity activity) {
        ConnectUtils.getInstance().onStart(activity);
    }

    public void onPause(Activity activity) {
        // The float view pauses before ConnectUtils is told.
        FloatViewManager.getInstance().onPause();
        ConnectUtils.getInstance().onPause(activity);
    }

    public void onResume(Activity activity) {
        // The float view resumes only when a user is logged in; ConnectUtils is told in every
        // case.
        if (QwSdk.getInstance().getUser() != null) {
            FloatViewManager.getInstance().onResume();
        }
        ConnectUtils.getInstance().onResume(activity);
    }

    public void onNewIntent(Intent intent) {
        ConnectUtils.getInstance().onNewIntent(intent);
    }

    public void onStop(Activity activity) {
        ConnectUtils.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        ConnectUtils.getInstance().onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        ConnectUtils.getInstance().onRestart(activity);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        ConnectUtils.getInstance().onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        ConnectUtils.getInstance().onSaveInstanceState(outState);
    }

    /**
     * 第三方平台登陆异步回调处理
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!TextUtils.isEmpty(BaseInfo.gQQAppId) && !TextUtils.isEmpty(BaseInfo.gWXAppId)) {
            CommonUtils.getBooleanFromMateData(BaseInfo.gContext, "QW_ISTENCENT");
        }
        // The result always reaches ConnectUtils, whichever app ids are set.
        ConnectUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        ConnectUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        ConnectUtils.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * 扩展Activity回调统一处理
     */
    public void extraChanged(int requestCode, String permision, Bundle extra) {
        // The request code, permission and extra bundle are passed unchanged to ConnectUtils.
        ConnectUtils.getInstance().extraChanged(requestCode, permision, extra);
    }

    /**
     * 绑定手机号
     *
     * @param activity
     * @param listener
     */
    public void bindPhone(Activity activity, BindingPhoneDialog.OnBindingListener listener) {
        // The listener is handed to the dialog that ControlCenter creates, so results arrive
        // through it rather than as a return value.
        ControlCenter.getInstance().showBindingPhoneDialog(activity, listener);
    }

    /**
     * 用户实名验证
     *
     * @param activity
     * @param listener
     */
    public void authentication(Activity activity, AuthenticationListener listener) {
        ControlCenter.getInstance().showAuthenticationDialog(activity, listener);
    }

    /**
     * 获取渠道
     */
    public static String getChannel() {
        // Fills BaseInfo.gChannelId lazily when initAppInfo has not set it yet, using the same
        // rule: meta-data 0 becomes "1" and 35 gives "35".
        if (BaseInfo.gChannelId == null) {
            int qwChannelId = CommonUtils.getIntFromMateData(QwSdk.getInstance().getApplication(), "QW_CHANNELID");
            BaseInfo.gChannelId = String.valueOf((qwChannelId == 0) ? 1 : qwChannelId);
        }
        return BaseInfo.gChannelId;
    }

    /**
     * 设置浮标的显示隐藏
     *
     * @param flag
     */
    public void setFloatViewVisible(boolean flag) {
        // Only records the flag; unlike showFloatView and hideFloatView, it leaves the current
        // float view as it is.
        BaseInfo.isShowFloatView = flag;
    }

    /**
     * 显示浮标
     */
    public void showFloatView() {
        // The flag is set before FloatViewManager is called, and hideFloatView clears it in the
        // same order.
        BaseInfo.isShowFloatView = true;
        FloatViewManager.getInstance().showFloatView();
    }

    /**
     * 隐藏浮标
     */
    public void hideFloatView() {
        BaseInfo.isShowFloatView = false;
        FloatViewManager.getInstance().hideFloatView();
    }
}
