/*
 * View for quick registration, inflated from qw_register_quick. It either goes back to account
 * login in the owning LoginDialog_tencent or registers a new account. Registration first refuses
 * an empty name or password with a toast. It then posts do=reg with uname and pwd. On success it
 * logs straight in with the same credentials through ControlCenter.loginWithAccount, passing the
 * token from the register reply.
 */
package com.qw.sdk.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.qw.sdk.ControlCenter;
import com.qw.sdk.dialog.LoginDialog_tencent;
import com.qw.sdk.model.LoginReturn;
import com.qw.sdk.net.http.CallBackAdapter;
import com.qw.sdk.utils.HttpUtils;
import com.qw.sdk.utils.RUtils;
import com.qw.sdk.utils.ToastUtils;

/**
 * 快速注册：注册成功后用新账号登录并展示账号信息
 */
public class RegisterQuickView_tencent extends FrameLayout implements View.OnClickListener {
    private final Activity mActivity;
    private final LoginDialog_tencent loginDialog;
    private final EditText mET_Account;
    private final EditText mET_PassWord;
    private final View mRegister;
    private final View mBackLogin;

    public RegisterQuickView_tencent(Activity activity, LoginDialog_tencent dialog) {
        super(activity);
        mActivity = activity;
        loginDialog = dialog;
        View view = inflate(activity, RUtils.addRInfo("layout", "qw_register_quick"), this);
        mET_Account = view.findViewById(RUtils.addRInfo("id", "qw_et_register_account"));
        mET_PassWord = view.findViewById(RUtils.addRInfo("id", "qw_et_register_password"));
        mRegister = view.findViewById(RUtils.addRInfo("id", "qw_btn_register"));
        mBackLogin = view.findViewById(RUtils.addRInfo("id", "qw_tv_back_account_login"));
        mRegister.setOnClickListener(this);
        mBackLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back is checked first, so the link works even while the fields are empty.
        if (v == mBackLogin) {
            loginDialog.showAccountLogin();
            return;
        }
        // The name is trimmed but the password is not, so spaces in a password are kept as typed.
        final String name = mET_Account.getText().toString().trim();
        final String password = mET_PassWord.getText().toString();
        // For example, a name of three spaces trims to empty and is refused here without any
        // request.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            ToastUtils.toastShow(mActivity, "账号或密码不能为空");
            return;
        }
        HttpUtils.getInstance().postBASE_URL().addDo("reg")
                .addParams("uname", name).addParams("pwd", password)
                .isShowprogressDia(mActivity, true, "注册中")
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn result) {
                        // Logs in with the captured name and password rather than the reply's
                        // uname, together with the new token from the register reply.
                        ControlCenter.getInstance().loginWithAccount(mActivity, name, password, true, "1", result.getInfo().getToken());
                    }
                });
    }
}
