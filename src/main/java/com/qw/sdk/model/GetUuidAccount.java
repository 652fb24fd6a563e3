/*
 * Holds the reply's lists array of LoginInfo entries; getLists returns null when the field was
 * never filled.
 */
package com.qw.sdk.model;

import java.util.List;

/**
 * 本设备上注册过的账号
 */
public class GetUuidAccount {
    private List<LoginInfo> lists;

    public List<LoginInfo> getLists() {
        return lists;
    }
}
