/*
 * View for login with a phone number and a verification code, inflated from qw_phone_code; the
 * view itself is the click listener for both buttons. The get-code button posts do=sendcode
 * through HttpUtils. The submit button posts do=phonelogin with the phone and code while a
 * progress dialog shows. When ret is 1, the returned LoginReturn becomes the global session,
 * LoginManager is told of the success, and a LoginEvent is posted on EventBus.
 */
package com.qw.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.qw.demo.eventbus.LoginEvent;
import com.qw.sdk.LoginManager;
import com.qw.sdk.dialog.LoginMobileBaseDialog;
import com.qw.sdk.model.LoginReturn;
import com.qw.sdk.net.http.CallBackAdapter;
import com.qw.sdk.net.status.BaseInfo;
import com.qw.sdk.utils.HttpUtils;
import com.qw.sdk.utils.RUtils;
import com.qw.sdk.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 手机号+验证码登录
 */
public class LoginByPhoneNunView_tencent extends FrameLayout implements View.OnClickListener {
    private final Activity mActivity;
    private final EditText mET_Phone;
    private final EditText mET_Code;
    private final View mGetCode;

    public LoginByPhoneNunView_tencent(Activity activity, LoginMobileBaseDialog dialog) {
        super(activity);
        mActivity = activity;
        View view = inflate(activity, RUtils.addRInfo("layout", "qw_phone_code"), this);
        mET_Phone = view.findViewById(RUtils.addRInfo("id", "qw_et_phone"));
        mET_Code = view.findViewById(RUtils.addRInfo("id", "qw_et_code"));
        mGetCode = view.findViewById(RUtils.addRInfo("id", "qw_btn_get_code"));
        mGetCode.setOnClickListener(this);
        view.findViewById(RUtils.addRInfo("id", "qw_btn_phone_submit")).setOnClickListener(this);
    }

    /**
     * 请求服务器给手机号发送验证码
     */
    public static void sendCode(final Context context, String phone) {
        // Static so it can be called without this view; only success shows a toast here, and a
        // refused request falls to CallBackAdapter.onError, which toasts the server msg.
        HttpUtils.getInstance().postBASE_URL().addDo("sendcode").addParams("phone", phone).build()
                .execute(new CallBackAdapter<JsonObject>(JsonObject.class) {
                    @Override
                    protected void onNext(JsonObject result) {
                        ToastUtils.toastShow(context, "验证码已发送");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Read and trimmed before branching because both the code request and the login need the
        // same value.
        final String phone = mET_Phone.getText().toString().trim();
        if (v == mGetCode) {
            sendCode(mActivity, phone);
            return;
        }
        // Any click that is not on the get-code button is treated as submit.
        HttpUtils.getInstance().postBASE_URL().addDo("phonelogin")
                .addParams("phone", phone).addParams("code", mET_Code.getText().toString().trim())
                .isShowprogressDia(mActivity, true, "登陆中")
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn result) {
                        // Setting gSessionObj first means every later HttpUtils build adds this
                        // reply's token as phpsessid.
                        BaseInfo.gSessionObj = result;
                        LoginManager.getInstance().onLoginSuccess(mActivity, result, "", false, "1", false);
                        EventBus.getDefault().post(new LoginEvent(1));
                    }
                });
    }
}
