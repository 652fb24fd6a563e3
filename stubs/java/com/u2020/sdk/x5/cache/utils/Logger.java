/*
 * Stand-in for the X5 cache library's logger (com.u2020.sdk.x5): the debug switch that the app sets.
 */
package com.u2020.sdk.x5.cache.utils;

public class Logger {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
