/*
 * Reads and writes simple values in the private "qw_sdk" SharedPreferences file. The runtime class
 * of the default or value picks the typed getter or putter. The ForCurrentAppid pair prefixes each
 * key with BaseInfo.gAppId and an underscore, which keeps the same key apart per app id. A value
 * is found only when it is read through the same pair it was written with, and with a default of
 * the type it was stored as.
 */
package com.qw.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.qw.sdk.net.status.BaseInfo;

/**
 * SharedPreferences读写，值的类型由默认值决定；ForCurrentAppid的键按当前appid区分
 */
public class SPUtils {
    private static final String FILE_NAME = "qw_sdk";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }

    /**
     * Anything that is not Boolean, Integer or Long is read as a String. A null default therefore
     * returns null for a missing key, and the stored type must match the default's type for
     * SharedPreferences to read it.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types are stored through toString(), so a Float 1.5f is saved as "1.5" and has
            // to be read back with a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply() updates the in-memory map at once and writes to disk in the background, so a get
        // right after a put sees the new value.
        editor.apply();
    }

    public static Object getForCurrentAppid(Context context, String key, Object defaultObject) {
        // With gAppId "100" and key "isautologin", the stored key is "100_isautologin". The prefix
        // is taken at call time, so a later change of gAppId hides older values.
        return get(context, BaseInfo.gAppId + "_" + key, defaultObject);
    }

    public static void putForCurrentAppid(Context context, String key, Object value) {
        put(context, BaseInfo.gAppId + "_" + key, value);
    }
}
