/*
 * Process-wide singleton holding the Application, the game's SDKCallBack and the logged-in
 * SDKUser. loginResult builds the user and notifies the game, while logout only drops it. The
 * launcher hooks forward Activity events to UserPlugin by name. Other classes, such as
 * ConnectUtils.pay, read getUser to decide whether a session exists.
 */
package com.qw;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.qw.plugin.UserPlugin;
import com.qw.sdk.model.LoginReturn;
import com.qw.sdk.model.SDKUser;

/**
 * SDK的全局状态：Application、游戏的回调和当前登录的用户
 */
public class QwSdk {
    private static QwSdk instance;
    private Application application;
    private SDKCallBack sdkCallBack;
    private SDKUser user;

    private QwSdk() {
    }

    /**
     * Created lazily on the first call; every caller then shares this one instance and its state.
     */
    public static QwSdk getInstance() {
        if (instance == null) {
            instance = new QwSdk();
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public SDKCallBack getSDKCallBack() {
        return sdkCallBack;
    }

    public void setSDKCallBack(SDKCallBack sdkCallBack) {
        this.sdkCallBack = sdkCallBack;
    }

    public SDKUser getUser() {
        return user;
    }

    /**
     * 登录成功：保存用户并回调游戏
     */
    public void loginResult(LoginReturn result) {
        // The user is stored before the callback runs, so getUser already returns it inside
        // onLoginResult. With no callback registered the user is still stored.
        LoginReturn.Info info = result.getInfo();
        user = new SDKUser(info.getUid(), info.getUname(), info.getToken(), info.getToken());
        if (sdkCallBack != null) {
            sdkCallBack.onLoginResult(user);
        }
    }

    /**
     * 注销：清除当前用户
     */
    public void logout() {
        // Clears only the in-memory user; ConnectUtils.logoutWithAppIdChange does the server call
        // and the other cleanup.
        user = null;
    }

    public void onLauncherCreate(Activity activity) {
        UserPlugin.getInstance().onLifecycle("onLauncherCreate", activity);
    }

    public void onLauncherNewIntent(Intent intent) {
        UserPlugin.getInstance().onLifecycle("onLauncherNewIntent", intent);
    }

    public void onLauncherResume(Activity activity) {
        UserPlugin.getInstance().onLifecycle("onLauncherResume", activity);
    }
}
