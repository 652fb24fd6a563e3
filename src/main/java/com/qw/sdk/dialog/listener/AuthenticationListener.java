/*
 * Receives the real-name check outcome: the FcmDataInfo on success, or a message on failure.
 */
package com.qw.sdk.dialog.listener;

import com.qw.sdk.model.FcmData;

/**
 * 实名认证结果
 */
public interface AuthenticationListener {

    void onAuthenticationSuccess(FcmData.FcmDataInfo info);

    void onAuthenticationFail(String msg);
}
