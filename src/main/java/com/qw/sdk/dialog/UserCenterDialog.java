/*
 * User center menu for the logged-in user. initView shows the account and id, then wires every
 * action view through click, which also keeps each view so onClick can tell them apart by
 * identity. Notice opens a separate dialog, and the code box replaces the content of a child
 * container. Phone binding and real-name open through ControlCenter. The password section stays
 * hidden until its button is tapped. A successful password change forgets the saved account and
 * hands over to a logout prompt.
 */
package com.qw.sdk.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qw.QwSdk;
import com.qw.sdk.ControlCenter;
import com.qw.sdk.model.SDKUser;
import com.qw.sdk.net.http.CallBackAdapter;
import com.qw.sdk.utils.AccountUtils;
import com.qw.sdk.utils.Constants;
import com.qw.sdk.utils.HttpUtils;
import com.qw.sdk.utils.RUtils;

/**
 * 用户中心：账号信息，公告、号码箱、绑定手机、实名认证、修改密码
 */
public class UserCenterDialog extends BaseDialogFragment implements View.OnClickListener {
    private View noticeView, codeBoxView, bindPhoneView, realNameView, changePwdView, closeView;
    private View changePwdLayout, changePwdSubmit;
    private EditText oldPwdEdit, newPwdEdit;

    @Override
    public String getLayoutId() {
        return "qw_dialog_user_center";
    }

    @Override
    public void initView(View mRootView) {
        // Requires a logged-in user; with none, getUser returns null and the view cannot be built.
        SDKUser user = QwSdk.getInstance().getUser();
        ((TextView) mRootView.findViewById(RUtils.addRInfo("id", "qw_tv_center_account"))).setText("账号：" + user.getUsername());
        ((TextView) mRootView.findViewById(RUtils.addRInfo("id", "qw_tv_center_uid"))).setText("ID：" + user.getUserID());
        noticeView = click(mRootView, "qw_btn_center_notice");
        codeBoxView = click(mRootView, "qw_btn_center_code_box");
        bindPhoneView = click(mRootView, "qw_btn_center_bind_phone");
        realNameView = click(mRootView, "qw_btn_center_real_name");
        changePwdView = click(mRootView, "qw_btn_center_change_pwd");
        closeView = click(mRootView, "qw_iv_close_dia");
        changePwdSubmit = click(mRootView, "qw_btn_change_pwd_submit");
        changePwdLayout = mRootView.findViewById(RUtils.addRInfo("id", "qw_ll_change_pwd"));
        oldPwdEdit = mRootView.findViewById(RUtils.addRInfo("id", "qw_et_old_pwd"));
        newPwdEdit = mRootView.findViewById(RUtils.addRInfo("id", "qw_et_new_pwd"));
    }

    /**
     * Finds the view by resource name, makes this dialog its listener and returns it for the
     * identity checks in onClick.
     */
    private View click(View rootView, String id) {
        View view = rootView.findViewById(RUtils.addRInfo("id", id));
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == noticeView) {
            // Shown through the same fragment manager as this dialog, so it sits alongside this
            // dialog, not inside it.
            new NoticeDialog().show(getFragmentManager(), "noticeDialog");
        } else if (v == codeBoxView) {
            // Uses the child fragment manager, so the code box lives inside qw_fl_user_center and
            // goes away with this dialog.
            getChildFragmentManager().beginTransaction()
                    .replace(RUtils.addRInfo("id", "qw_fl_user_center"), new NumberCaseFrgment()).commit();
        } else if (v == bindPhoneView) {
            // null is passed as the listener, so this dialog is not told the outcome.
            ControlCenter.getInstance().showBindingPhoneDialog(mContext, null);
        } else if (v == realNameView) {
            ControlCenter.getInstance().showAuthenticationDialog(mContext, null);
        } else if (v == changePwdView) {
            changePwdLayout.setVisibility(View.VISIBLE);
        } else if (v == changePwdSubmit) {
            changePassword();
        } else if (v == closeView) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * 修改密码成功后移除该账号的保存记录，倒计时后注销
     */
    private void changePassword() {
        // Passwords are sent as typed, without trimming, so spaces count.
        HttpUtils.getInstance().postBASE_URL().addDo("changepwd")
                .addParams("pwd", oldPwdEdit.getText().toString())
                .addParams("newpwd", newPwdEdit.getText().toString())
                .isShowprogressDia(mContext, true, "提交中")
                .build()
                .execute(new CallBackAdapter<JsonObject>(JsonObject.class) {
                    @Override
                    protected void onNext(JsonObject result) {
                        Constants.QW_ISUPDATA_ACCOUNT = true;
                        // The saved entry is removed under the current username, so the local list
                        // no longer holds the old password. The logout prompt is shown through
                        // this dialog's fragment manager before this dialog dismisses itself.
                        AccountUtils.removeAccount(QwSdk.getInstance().getUser().getUsername());
                        LogoutAfterUpdataAccountDialog dialog = new LogoutAfterUpdataAccountDialog();
                        dialog.setMessage("密码修改成功，请使用新密码重新登录");
                        dialog.show(getFragmentManager(), "logoutAfterUpdataAccountDialog");
                        dismissAllowingStateLoss();
                    }
                });
    }
}
