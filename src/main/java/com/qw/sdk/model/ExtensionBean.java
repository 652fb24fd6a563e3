package com.qw.sdk.model;

/**
 * SDKCallBack.onExtension的扩展数据
 */
public class ExtensionBean {
}
