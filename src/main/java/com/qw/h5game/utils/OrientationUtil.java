/*
 * Maps an orientation string to a sensor-based requested orientation on the given Activity.
 */
package com.qw.h5game.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * 按meta-data H5GAME_ORIENTATION设置屏幕方向：landscape横屏，portrait竖屏，其他随传感器
 */
public class OrientationUtil {

    public void setOrientation(Activity activity, String orientation) {
        // Matching is exact and case-sensitive, so "Landscape" or null falls to the last branch
        // and lets the sensor choose freely.
        if ("landscape".equals(orientation)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if ("portrait".equals(orientation)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }
}
