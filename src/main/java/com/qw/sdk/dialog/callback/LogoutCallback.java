/*
 * Single-method callback that reports a logout to whoever implements onLogout.
 */
package com.qw.sdk.dialog.callback;

public interface LogoutCallback {

    void onLogout();
}
