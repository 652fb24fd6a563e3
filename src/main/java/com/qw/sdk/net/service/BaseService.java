/*
 * Builds request URLs from the QW_SERVER meta-data, which is read once when the class loads, so
 * QwSdk must already hold its application by then; a missing entry gives an empty prefix.
 */
package com.qw.sdk.net.service;

import com.qw.QwSdk;
import com.qw.sdk.utils.CommonUtils;

import java.util.UUID;

/**
 * 服务器地址，取自AndroidManifest的meta-data QW_SERVER
 */
public class BaseService {
    public static String COMMON_DOMAIN_FACE = CommonUtils.getStringFromMateData(QwSdk.getInstance().getApplication(), "QW_SERVER");
    public static String COMMON_DOMAIN_IMAGE = COMMON_DOMAIN_FACE;

    public static String getURL_LOGIN() {
        return COMMON_DOMAIN_FACE + "/api";
    }

    public static String getURL_THIRD_LOGIN() {
        return COMMON_DOMAIN_FACE + "/third_login";
    }

    public static String addTraceId(String url) {
        return addId(url, "trace_id");
    }

    public static String addRequestId(String url) {
        return addId(url, "request_id");
    }

    private static String addId(String url, String name) {
        // Appends a 32-character hex UUID after ? or &; for example, .../api becomes
        // .../api?trace_id=<id> and then .../api?trace_id=<id>&request_id=<id>.
        return url + (url.contains("?") ? "&" : "?") + name + "=" + UUID.randomUUID().toString().replace("-", "");
    }
}
