/*
 * Gives the current wall-clock time in milliseconds since the epoch.
 */
package com.qw;

public class SDKParams {

    /**
     * 请求时间戳（毫秒），与签名一起发给服务器
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
