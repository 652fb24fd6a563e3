/*
 * Bridge object the page calls, passing the name of its JS callback. Both methods move to the UI
 * thread with runOnUiThread and report through the listeners given to the constructor, which
 * receive the callback name unchanged. forceVerify asks the server ("fcm" action) for the
 * real-name state. It answers success when verify is "1"; otherwise it opens the authentication
 * dialog through ControlCenter and maps that dialog's outcome to success or fail. getGameBaseInfo
 * builds a GameInfoBean from SystemUtil and CommonUtils values. Turning the callback name and data
 * into a page call is left to the listener.
 */
package com.qw.sdk.webview.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.qw.sdk.ControlCenter;
import com.qw.sdk.dialog.listener.AuthenticationListener;
import com.qw.sdk.model.FcmData;
import com.qw.sdk.net.http.CallBackAdapter;
import com.qw.sdk.utils.CommonUtils;
import com.qw.sdk.utils.HttpUtils;
import com.qw.sdk.utils.SystemUtil;

/**
 * H5页面通过window.h5And调用的接口。调用来自JS线程，交给UI线程处理，
 * 结果经监听器回到页面传入的回调函数。
 */
public class WebJs {
    /**
     * Status passed as the first argument of both verify listener methods.
     */
    private static final String VERIFY = "verify";
    private final Activity activity;
    private final ForceVerifyLintener forceVerifyLintener;
    private final GetGameBaseInfoListener gameBaseInfoListener;

    public interface ForceVerifyLintener {
        void onForceVerifySuccess(String status, String callbackMethod, FcmData.FcmDataInfo info);

        void onForceVerifyFail(String status, String callbackMethod);
    }

    public interface GetGameBaseInfoListener {
        void onGameInfoCallback(String callbackMethod, GameInfoBean gameInfoBean);
    }

    public WebJs(Activity activity, ForceVerifyLintener forceVerifyLintener, GetGameBaseInfoListener gameBaseInfoListener) {
        this.activity = activity;
        this.forceVerifyLintener = forceVerifyLintener;
        this.gameBaseInfoListener = gameBaseInfoListener;
    }

    /**
     * 实名校验：已实名直接回调成功，否则弹出实名认证
     */
    @JavascriptInterface
    public void forceVerify(final String callback) {
        // @JavascriptInterface methods run on a WebView background thread, so the request and any
        // dialog are started from the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HttpUtils.getInstance().postBASE_URL().addDo("fcm").build().execute(new CallBackAdapter<FcmData>(FcmData.class) {
                    @Override
                    protected void onNext(FcmData result) {
                        // Only the exact string "1" counts as verified; any other value leads to
                        // the authentication dialog.
                        if ("1".equals(result.getInfo().getVerify())) {
                            forceVerifyLintener.onForceVerifySuccess(VERIFY, callback, result.getInfo());
                        } else {
                            showAuthentication(callback);
                        }
                    }

                    @Override
                    protected void onErrorAfterToast(int reason, String error, String errorId) {
                        // An error still answers the page, as not verified, so the callback fires
                        // once in every outcome.
                        forceVerifyLintener.onForceVerifyFail(VERIFY, callback);
                    }
                });
            }
        });
    }

    private void showAuthentication(final String callback) {
        ControlCenter.getInstance().showAuthenticationDialog(activity, new AuthenticationListener() {
            @Override
            public void onAuthenticationSuccess(FcmData.FcmDataInfo info) {
                // Success passes the info returned by the authentication, not the earlier fcm
                // result.
                forceVerifyLintener.onForceVerifySuccess(VERIFY, callback, info);
            }

            @Override
            public void onAuthenticationFail(String msg) {
                forceVerifyLintener.onForceVerifyFail(VERIFY, callback);
            }
        });
    }

    /**
     * 游戏环境信息
     */
    @JavascriptInterface
    public void getGameBaseInfo(final String callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // os is always "android", and oaid and imei are always empty strings.
                gameBaseInfoListener.onGameInfoCallback(callback, new GameInfoBean(SystemUtil.getNetwordType(activity),
                        "android", "", "", SystemUtil.getSystemModel(), CommonUtils.getDeviceParams(activity)));
            }
        });
    }
}
