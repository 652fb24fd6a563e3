/*
 * Immutable holder for the device values WebJs hands to the page. It carries the network type, OS
 * name, oaid, imei, model and androidId, all set once in the constructor and read through getters.
 * The page receives them under the same key names as the fields.
 */
package com.qw.sdk.webview.js;

/**
 * 交给H5页面的设备环境信息，取不到的为空字符串
 */
public class GameInfoBean {
    /**
     * Network type string from SystemUtil.getNetwordType: WIFI, MOBILE or NONE.
     */
    private final String mnos;
    private final String os;
    private final String oaid;
    private final String imei;
    private final String model;
    private final String androidId;

    public GameInfoBean(String mnos, String os, String oaid, String imei, String model, String androidId) {
        this.mnos = mnos;
        this.os = os;
        this.oaid = oaid;
        this.imei = imei;
        this.model = model;
        this.androidId = androidId;
    }

    public String getMnos() {
        return mnos;
    }

    public String getOs() {
        return os;
    }

    public String getOaid() {
        return oaid;
    }

    public String getImei() {
        return imei;
    }

    public String getModel() {
        return model;
    }

    public String getAndroidId() {
        return androidId;
    }
}
