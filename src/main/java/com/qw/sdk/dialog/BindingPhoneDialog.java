/*
 * Phone binding dialog on a phone-code layout: one button sends a code, and the other posts the
 * phone number and code to the bindphone action. Success shows a toast, gives the listener the
 * bound number and closes the dialog. A failed request leaves the dialog open.
 */
package com.qw.sdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.qw.sdk.login.LoginByPhoneNunView_tencent;
import com.qw.sdk.net.http.CallBackAdapter;
import com.qw.sdk.utils.HttpUtils;
import com.qw.sdk.utils.RUtils;
import com.qw.sdk.utils.ToastUtils;

/**
 * 绑定手机：手机号+验证码，绑定成功回调绑定的手机号
 */
public class BindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {
    private OnBindingListener onBindingListener;
    private EditText phoneEdit;
    private EditText codeEdit;
    private View getCodeView;

    public interface OnBindingListener {
        void onBindingSuccess(String phone);
    }

    public void setOnBindingListener(OnBindingListener onBindingListener) {
        this.onBindingListener = onBindingListener;
    }

    @Override
    public String getLayoutId() {
        return "qw_phone_code";
    }

    @Override
    public void initView(View mRootView) {
        phoneEdit = mRootView.findViewById(RUtils.addRInfo("id", "qw_et_phone"));
        codeEdit = mRootView.findViewById(RUtils.addRInfo("id", "qw_et_code"));
        getCodeView = mRootView.findViewById(RUtils.addRInfo("id", "qw_btn_get_code"));
        getCodeView.setOnClickListener(this);
        Button bindButton = mRootView.findViewById(RUtils.addRInfo("id", "qw_btn_phone_submit"));
        // The layout's submit button is relabelled so that it reads as binding.
        bindButton.setText("绑定");
        bindButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read and trimmed once before branching, so the code request and the bind request use the
        // same number. Because it is final, the success callback reports the number as it was at
        // click time, even if the field changes while the request runs.
        final String phone = phoneEdit.getText().toString().trim();
        if (v == getCodeView) {
            // Code sending is delegated entirely; this dialog does no format check on the number.
            LoginByPhoneNunView_tencent.sendCode(mContext, phone);
            return;
        }
        HttpUtils.getInstance().postBASE_URL().addDo("bindphone")
                .addParams("phone", phone).addParams("code", codeEdit.getText().toString().trim())
                .build()
                .execute(new CallBackAdapter<JsonObject>(JsonObject.class) {
                    @Override
                    protected void onNext(JsonObject result) {
                        ToastUtils.toastShow(mContext, "绑定成功");
                        if (onBindingListener != null) {
                            onBindingListener.onBindingSuccess(phone);
                        }
                        dismissAllowingStateLoss();
                    }
                });
    }
}
