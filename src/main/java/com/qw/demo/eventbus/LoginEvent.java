/*
 * Carries only an integer code, fixed at construction.
 */
package com.qw.demo.eventbus;

public class LoginEvent {
    private int code;

    public LoginEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
