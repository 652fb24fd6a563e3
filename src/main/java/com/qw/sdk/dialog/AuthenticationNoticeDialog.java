/*
 * Real-name verification dialog that back presses and outside touches cannot dismiss. Closing
 * reports a failure of "cancel" and dismisses the dialog, and the submit button sends the trimmed
 * name and id number to the verify action. On success the returned info goes to the listener and
 * the dialog closes. On error the listener gets the error text and the dialog stays open for
 * another try. The listener is optional and is checked before each call.
 */
package com.qw.sdk.dialog;

import android.view.View;
import android.widget.EditText;

import com.qw.sdk.dialog.listener.AuthenticationListener;
import com.qw.sdk.model.FcmData;
import com.qw.sdk.net.http.CallBackAdapter;
import com.qw.sdk.utils.HttpUtils;
import com.qw.sdk.utils.RUtils;
import com.qw.sdk.utils.ToastUtils;

/**
 * 实名认证：姓名+身份证号，结果交给AuthenticationListener；关闭视为认证失败
 */
public class AuthenticationNoticeDialog extends BaseDialogFragment implements View.OnClickListener {
    private AuthenticationListener authenticationListener;
    private EditText nameEdit;
    private EditText idCardEdit;
    private View closeView;

    public void setAuthenticationListener(AuthenticationListener authenticationListener) {
        this.authenticationListener = authenticationListener;
    }

    @Override
    public String getLayoutId() {
        return "qw_dialog_authentication";
    }

    @Override
    public void initView(View mRootView) {
        // With cancelable off, the close view is the user's way out, so a listener hears of a
        // cancel.
        setCancelable(false);
        nameEdit = mRootView.findViewById(RUtils.addRInfo("id", "qw_et_real_name"));
        idCardEdit = mRootView.findViewById(RUtils.addRInfo("id", "qw_et_id_card"));
        closeView = mRootView.findViewById(RUtils.addRInfo("id", "qw_iv_close_dia"));
        closeView.setOnClickListener(this);
        mRootView.findViewById(RUtils.addRInfo("id", "qw_btn_authentication")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Identity comparison: every other clickable view, here only the submit button, falls
        // through to the request.
        if (v == closeView) {
            if (authenticationListener != null) {
                authenticationListener.onAuthenticationFail("cancel");
            }
            dismissAllowingStateLoss();
            return;
        }
        // Inputs are not checked locally; empty fields are sent as empty strings and left to the
        // server.
        HttpUtils.getInstance().postBASE_URL().addDo("verify")
                .addParams("name", nameEdit.getText().toString().trim())
                .addParams("idcard", idCardEdit.getText().toString().trim())
                .build()
                .execute(new CallBackAdapter<FcmData>(FcmData.class) {
                    @Override
                    protected void onNext(FcmData result) {
                        ToastUtils.toastShow(mContext, "实名认证成功");
                        if (authenticationListener != null) {
                            authenticationListener.onAuthenticationSuccess(result.getInfo());
                        }
                        dismissAllowingStateLoss();
                    }

                    // The dialog is not dismissed here, so the user can correct the input and
                    // submit again.
                    @Override
                    protected void onErrorAfterToast(int reason, String error, String errorId) {
                        if (authenticationListener != null) {
                            authenticationListener.onAuthenticationFail(error);
                        }
                    }
                });
    }
}
