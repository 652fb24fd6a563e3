/*
 * Resolves resource ids by type and name at runtime through the application context held by QwSdk,
 * and turns a saved JSON account list into LoginInfo objects with Gson.
 */
package com.qw.sdk.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qw.QwSdk;
import com.qw.sdk.model.LoginInfo;

import java.util.List;

public class RUtils {

    /**
     * 按类型和名称查找资源id，例如 addRInfo("layout", "qw_login_account")
     */
    public static int addRInfo(String type, String name) {
        Context context = QwSdk.getInstance().getApplication();
        // getIdentifier returns 0 when no resource matches, so an unknown name gives 0 rather than
        // an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 解析老版本保存的账号列表（JSON数组，元素为u、p）
     */
    public static List<LoginInfo> getLoginInfo(Context context, String accounts) {
        // The anonymous TypeToken subclass keeps the generic List<LoginInfo> type, so Gson builds
        // LoginInfo elements.
        return new Gson().fromJson(accounts, new TypeToken<List<LoginInfo>>() {
        }.getType());
    }
}
