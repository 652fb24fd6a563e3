/*
 * Persists saved accounts as a JSON array of LoginInfo under one global SharedPreferences key
 * through SPUtils, reloading and rewriting the whole list on every change. Separately, it records
 * the last account, password and auto-login flag per current appid. getCurrentAccount uses that
 * record to pick an entry.
 */
package com.qw.sdk.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.qw.QwSdk;
import com.qw.sdk.model.LoginInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本机保存的账号列表：一个账号一条，最后一条是最新登录的
 */
public class AccountUtils {
    private static final String KEY_ACCOUNTS = "QW_accounts";

    public static List<LoginInfo> getAccounts() {
        String json = (String) SPUtils.get(QwSdk.getInstance().getApplication(), KEY_ACCOUNTS, "[]");
        // Copied into an ArrayList because Arrays.asList is fixed-size and callers remove and add.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, LoginInfo[].class)));
    }

    private static void saveAccounts(List<LoginInfo> accounts) {
        SPUtils.put(QwSdk.getInstance().getApplication(), KEY_ACCOUNTS, new Gson().toJson(accounts));
    }

    /**
     * 保存账号到列表末尾，并记为当前appid的登录账号
     */
    public static void saveAccount(Context context, String name, String password, boolean isAutoLogin) {
        List<LoginInfo> accounts = getAccounts();
        // Removing the old entry before adding moves a re-saved name to the end: [a,b] saving a
        // gives [b,a]; for a new name, find returns null and remove(null) leaves the list as it
        // was.
        accounts.remove(find(accounts, name));
        accounts.add(new LoginInfo(name, password));
        saveAccounts(accounts);
        SPUtils.putForCurrentAppid(context, "QW_account", name);
        SPUtils.putForCurrentAppid(context, "QW_password", password);
        SPUtils.putForCurrentAppid(context, "isautologin", isAutoLogin);
    }

    public static void removeAccount(String name) {
        List<LoginInfo> accounts = getAccounts();
        accounts.remove(find(accounts, name));
        saveAccounts(accounts);
    }

    public static boolean isAccountSaved(String name) {
        return find(getAccounts(), name) != null;
    }

    /**
     * 列表中当前appid上次登录的账号，没有时取列表第一个
     */
    public static LoginInfo getCurrentAccount(Context context, List<LoginInfo> accounts) {
        LoginInfo current = find(accounts, (String) SPUtils.getForCurrentAppid(context, "QW_account", ""));
        if (current == null && accounts != null && !accounts.isEmpty()) {
            // The fallback is the first, that is the oldest, entry; a null or empty list returns
            // null.
            current = accounts.get(0);
        }
        return current;
    }

    private static LoginInfo find(List<LoginInfo> accounts, String name) {
        if (accounts != null) {
            for (LoginInfo account : accounts) {
                // Exact, case-sensitive comparison; the first match wins.
                if (account.getU().equals(name)) {
                    return account;
                }
            }
        }
        return null;
    }
}
