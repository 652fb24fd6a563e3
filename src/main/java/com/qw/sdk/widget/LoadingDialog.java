/*
 * Keeps at most one modal ProgressDialog in a static field. Showing a new one first dismisses the
 * previous one. Cancelling dismisses and clears it, and does nothing when none is shown.
 */
package com.qw.sdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 请求进行中的等待框，同一时间只有一个
 */
public class LoadingDialog {
    private static ProgressDialog loadingDialog;

    public static void showDialogForLoading(Activity activity, String message) {
        cancelDialogForLoading();
        // Indeterminate and not cancelable, so the back key cannot close it; it stays until
        // cancelDialogForLoading is called.
        loadingDialog = ProgressDialog.show(activity, null, message, true, false);
    }

    public static void cancelDialogForLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
