/*
 * Static helpers that read application meta-data, network state, ANDROID_ID and versionName.
 * Lookups of meta-data, ANDROID_ID and versionName fall back to null, 0, false or an empty string
 * instead of throwing.
 */
package com.qw.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;

import com.qw.sdk.log.Log;

public class CommonUtils {

    /**
     * 读取AndroidManifest中application的meta-data，没有时返回null
     */
    public static Object getObjectFromMateData(Context context, String key) {
        try {
            // Reads this package's own application entry with GET_META_DATA; a manifest without
            // meta-data yields a null bundle, handled below.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("meta-data " + key + ": " + e);
            return null;
        }
    }

    public static int getIntFromMateData(Context context, String key) {
        Object value = getObjectFromMateData(context, key);
        // Only a value stored as Integer counts; anything else, or an absent key, returns 0.
        return value instanceof Integer ? (Integer) value : 0;
    }

    public static String getStringFromMateData(Context context, String key) {
        Object value = getObjectFromMateData(context, key);
        // Any type is converted with toString, so an integer 5 becomes "5"; an absent key gives an
        // empty string.
        return value == null ? "" : value.toString();
    }

    public static boolean getBooleanFromMateData(Context context, String key) {
        // Only a stored Boolean true counts; the text "yes" or an absent key gives false.
        return Boolean.TRUE.equals(getObjectFromMateData(context, key));
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not connected counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 设备标识（ANDROID_ID）
     */
    public static String getDeviceParams(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null maps to an empty string, so HttpUtils always sends some text as uuid.
        return androidId == null ? "" : androidId;
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAgentId(Context context) {
        // Both ids come from meta-data as strings, so missing entries give empty text.
        return getStringFromMateData(context, "QW_AGENT_ID");
    }

    public static String getSiteId(Context context) {
        return getStringFromMateData(context, "QW_SITE_ID");
    }
}
