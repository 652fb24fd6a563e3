/*
 * The two choices from the auto-login prompt: proceed with login or switch account.
 */
package com.qw.sdk.dialog.listener;

public interface AutoLoginListener {

    void onSwitchAccount();

    void onLogin();
}
