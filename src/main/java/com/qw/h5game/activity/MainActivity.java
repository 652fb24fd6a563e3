/*
 * Hosts an H5 game inside a caching WebView and connects it to the platform SDK through QwApi.
 * onCreate builds the view and starts SDK init. The init callback starts login, and the login
 * callback builds the game URL with UrlUtils and loads it. A JavaScript bridge named h5And lets
 * the page ask for verification and device info; the replies go back by loading javascript: URLs
 * that call the callback the page named. The lifecycle, result and configuration callbacks are
 * forwarded to QwApi so the SDK sees the same events as the activity.
 */
package com.qw.h5game.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.qw.SDKCallBack;
import com.qw.h5game.R;
import com.qw.h5game.base.BaseActivity;
import com.qw.h5game.utils.UrlUtils;
import com.qw.sdk.QwApi;
import com.qw.sdk.log.Log;
import com.qw.sdk.model.ExtensionBean;
import com.qw.sdk.model.FcmData;
import com.qw.sdk.model.SDKUser;
import com.qw.sdk.net.status.BaseInfo;
import com.qw.sdk.webview.js.GameInfoBean;
import com.qw.sdk.webview.js.WebJs;
import com.u2020.sdk.x5.H5X5CacheWebVew;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

public class MainActivity extends BaseActivity {

    /**
     * Container that holds the WebView. While it is clickable, a tap starts login or re-runs init.
     * It is made unclickable after login and clickable again on logout.
     */
    private LinearLayout llGame;

    private H5X5CacheWebVew mWebView;

    /**
     * Set when the SDK reports init, whatever code it passes. initLogin reads it to choose between
     * logging in and trying init again.
     */
    private boolean isOnInitResult = false;

    /**
     * Kept so initSDK can run again later from initLogin with the same bundle onCreate received.
     * It is null on a fresh start.
     */
    private Bundle savedInstanceState;//缓存SDK初始化需要的Bundle对象

    /**
     * Accepts one JS identifier or a dotted path of identifiers: 'cb', 'game.onVerify' and
     * '$a._b1' match, while 'a(1)', 'a..b' and '1a' do not.
     */
    private static final Pattern JS_FUNCTION_NAME = Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");

    /**
     * Check for callback names supplied by the page. Null gives false, and matches() requires the
     * whole name to fit the pattern.
     */
    private static boolean isJsFunctionName(String name) {
        return name != null && JS_FUNCTION_NAME.matcher(name).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Stored before initView and initSDK so the first SDK init call can use it.
        this.savedInstanceState = savedInstanceState;

        // setNavigationBarColor exists only from API 21, hence the version check. The flag below
        // lets the window draw the system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.qw_white));
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // The view must exist before initSDK, because the SDK's login callback loads the game URL
        // into mWebView.
        initView();
        initSDK();
    }

    private void initView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llGame = findViewById(R.id.llGame);
        llGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initLogin();
            }
        });

        mWebView = new H5X5CacheWebVew(this);
        // The bridge is exposed to page scripts as h5And. A verification success passes 1 with the
        // verification info, a failure passes 0 with no info, and game info goes to
        // callJsGetGameInfoFunction; each answers the page by calling its named callback.
        mWebView.addJavascriptInterface(new WebJs(this, new WebJs.ForceVerifyLintener() {
            @Override
            public void onForceVerifySuccess(String status, String callbackMethod, FcmData.FcmDataInfo info) {
                callJsVerifyFunction(status, 1, callbackMethod, info);
            }

            @Override
            public void onForceVerifyFail(String status, String callbackMethod) {
                callJsVerifyFunction(status, 0, callbackMethod, null);
            }
        }, new WebJs.GetGameBaseInfoListener() {
            @Override
            public void onGameInfoCallback(String callbackMethod, GameInfoBean gameInfoBean) {
                callJsGetGameInfoFunction(callbackMethod, gameInfoBean);
            }
        }), "h5And");

        mWebView.setLayoutParams(params);
        llGame.addView(mWebView);
        // Clears the background colour, then shows the portrait loading image behind the page.
        // onConfigurationChanged swaps in the landscape image when needed.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setBackgroundResource(R.drawable.loadingbg);
    }

    /**
     * 初始化SDK基本回调
     */
    private void initSDK() {
        // Called from onCreate, and again from initLogin while init has not been reported. Each
        // call registers a new callback object with QwApi.
        QwApi.getInstance().initSDK(this, savedInstanceState, new SDKCallBack() {
            @Override
            public void onInitResult(int code) {
                Log.i("init success");
                // Login starts as soon as init is reported, so the user does not have to tap
                // first.
                isOnInitResult = true;
                initLogin();
            }

            @Override
            public void onLoginResult(SDKUser sdkUser) {
                // The URL carries the user's token, name and id along with device and channel data
                // built in UrlUtils.
                String gameUrl = UrlUtils.getUrl(MainActivity.this, sdkUser);

                Log.i("gameUrl : " + gameUrl);
                mWebView.loadWebUrl(gameUrl);

                // Once the game is loading, taps on the container no longer start login.
                llGame.setClickable(false);
            }

            @Override
            public void onLogoutResult(int code) {
                llGame.setClickable(true);

                // Code 8 clears the page, hides the WebView and opens login again. Code 38 does
                // the same clearing but re-runs H5 init with BaseInfo.gModifyAppId. Any other code
                // only makes the container clickable again.
                if (code == 8) {
                    Log.i("onLogoutResult success");
                    mWebView.loadBlank();
                    mWebView.setVisibility(View.GONE);
                    //调起SDK登录
                    QwApi.getInstance().login(MainActivity.this);
                } else if (code == 38) {
                    Log.i("onLogoutResult modify appid and logout success");
                    mWebView.loadBlank();
                    mWebView.setVisibility(View.GONE);
                    QwApi.getInstance().mutilH5AppIdInit(BaseInfo.gModifyAppId);
                }
            }

            @Override
            public void onPayResult(int code) {
                // Pay results are only logged. Codes other than 10, 11 and 33 fall through with no
                // action.
                switch (code) {
                    case 10:
                        Log.i("pay success");
                        break;
                    case 11:
                        Log.i("pay fail");
                        break;
                    case 33:
                        Log.i("pay cancel");
                        break;
                }
            }

            @Override
            public void onExitResult(boolean isExit) {

                // The dialog is shown whatever isExit holds. The positive button, labelled cancel,
                // only closes the dialog; the neutral button finishes the activity and ends the
                // process with System.exit(0).
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("退出提示");
                builder.setMessage("确定退出游戏");
                builder.setCancelable(true);
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNeutralButton("继续退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();
                        System.exit(0);
                    }
                });
                builder.show();
            }

            @Override
            public void onExtension(ExtensionBean extensionBean) {

            }
        });
    }

    /**
     * 发起登录
     */
    private void initLogin() {

        //校验初始化是否完成，成功过则发起登录，失败则从发起初始化
        if (isOnInitResult) {
            QwApi.getInstance().login(MainActivity.this);
        } else {
            initSDK();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the SDK exit flow, whose answer arrives in
        // onExitResult.
        Log.e("onBackPressed");
        super.onBackPressed();
        QwApi.getInstance().exit(MainActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key-down also asks the SDK to exit. For any key the method returns false
        // without calling super.onKeyDown, so no key is reported as handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("KEYCODE_BACK");
            QwApi.getInstance().exit(MainActivity.this);
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        QwApi.getInstance().onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        QwApi.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        QwApi.getInstance().onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QwApi.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();

        QwApi.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is torn down before the SDK's onDestroy runs.
        mWebView.onDestroy();
        QwApi.getInstance().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        QwApi.getInstance().onRestart(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检测屏幕的方向：纵向或横向    
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //当前为横屏， 在此处添加额外的处理代码    
            mWebView.setBackgroundResource(R.drawable.loadingbg_land);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //当前为竖屏， 在此处添加额外的处理代码
            mWebView.setBackgroundResource(R.drawable.loadingbg);
        }
        // The SDK hears of the change after the background is updated. An orientation that is
        // neither landscape nor portrait leaves the background unchanged.
        QwApi.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        QwApi.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QwApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        QwApi.getInstance().onWindowFocusChanged(hasFocus);
        // When a navigation bar is present, the translucent flag is cleared and both bars turn
        // black; otherwise the translucent flag is set. This runs on every focus change.
        if (isNavigationBarExist(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setStatusBarColor(Color.BLACK);
            getWindow().setNavigationBarColor(Color.BLACK);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Builds a JSON reply and runs it as javascript:name(json). For example, jsCallKey 'status',
     * result 1, callMethod 'game.onVerify' and age 18 give
     * javascript:game.onVerify({"status":"1","age":"18"}), with every value sent as a string.
     */
    private void callJsVerifyFunction(String jsCallKey, int result, String callMethod, FcmData.FcmDataInfo dataInfo) {
        // A name that fails the pattern is logged and dropped, so the page gets no reply at all.
        if (!isJsFunctionName(callMethod)) {
            Log.e("invalid js callback name");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(jsCallKey, "" + result);
            // Age is added only when info is present, which is the success path. If jsCallKey is
            // null, put throws, the empty catch absorbs it, and an empty object is still sent.
            if (dataInfo != null)
                jsonObject.put("age", "" + dataInfo.getAge());
        } catch (JSONException e) {
        }

        String jsUrl = "javascript:" + callMethod + "(" + jsonObject.toString() + ")";
        Log.i(jsUrl);
        mWebView.loadWebUrl(jsUrl);
    }

    /**
     * webView调用js的sdk获取游戏环境信息
     *
     * @param callMethod
     * @param gameInfoBean
     */
    private void callJsGetGameInfoFunction(String callMethod, GameInfoBean gameInfoBean) {
        if (!isJsFunctionName(callMethod)) {
            Log.e("invalid js callback name");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // A null bean gives an empty object, so the callback still runs as name({}). Otherwise
            // six device fields are sent as strings, and a null getter result becomes the text
            // "null".
            if (gameInfoBean != null) {
                jsonObject.put("mnos", "" + gameInfoBean.getMnos());
                jsonObject.put("os", "" + gameInfoBean.getOs());
                jsonObject.put("oaid", "" + gameInfoBean.getOaid());
                jsonObject.put("imei", "" + gameInfoBean.getImei());
                jsonObject.put("model", "" + gameInfoBean.getModel());
                jsonObject.put("androidId", "" + gameInfoBean.getAndroidId());
            }
        } catch (JSONException e) {
        }

        String jsUrl = "javascript:" + callMethod + "(" + jsonObject.toString() + ")";
        Log.i(jsUrl);
        mWebView.loadWebUrl(jsUrl);
    }

    /**
     * Looks for an on-screen navigation bar by scanning the decor view's direct children for one
     * whose resource entry name is navigationBarBackground. Children without an id are skipped,
     * because NO_ID has no entry name to look up.
     */
    public static boolean isNavigationBarExist(@NonNull Activity activity) {
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                if (vp.getChildAt(i).getId() != View.NO_ID && NAVIGATION.equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static final String NAVIGATION = "navigationBarBackground";
}
