/*
 * Results the SDK reports back to the game; ConnectUtils, for instance, passes 1 to onInitResult
 * and 8 or 38 to onLogoutResult.
 */
package com.qw;

import com.qw.sdk.model.ExtensionBean;
import com.qw.sdk.model.SDKUser;

/**
 * SDK回调给游戏的结果
 */
public interface SDKCallBack {

    void onInitResult(int code);

    void onLoginResult(SDKUser sdkUser);

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onExitResult(boolean isExit);

    void onExtension(ExtensionBean extensionBean);
}
