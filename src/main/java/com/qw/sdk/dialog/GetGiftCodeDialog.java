/*
 * Shows a fixed code and copies it as plain text to the system clipboard on tap, then confirms
 * with a toast and closes.
 */
package com.qw.sdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qw.sdk.utils.RUtils;
import com.qw.sdk.utils.ToastUtils;

/**
 * 显示礼包码，可复制到剪贴板
 */
public class GetGiftCodeDialog extends BaseDialogFragment {
    private final String code;

    /**
     * The code is passed in only here and kept final; the dialog never changes it.
     */
    public GetGiftCodeDialog(String code) {
        this.code = code;
    }

    @Override
    public String getLayoutId() {
        return "qw_dialog_gift_code";
    }

    @Override
    public void initView(View mRootView) {
        ((TextView) mRootView.findViewById(RUtils.addRInfo("id", "qw_tv_gift_code"))).setText(code);
        mRootView.findViewById(RUtils.addRInfo("id", "qw_btn_copy_code")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // "gift code" is only the clip's label; the clipboard text is the code itself.
                clipboard.setPrimaryClip(ClipData.newPlainText("gift code", code));
                ToastUtils.toastShow(mContext, "礼包码已复制");
                dismissAllowingStateLoss();
            }
        });
    }
}
