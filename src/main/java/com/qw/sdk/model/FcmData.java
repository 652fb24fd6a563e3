/*
 * Reply model for a real-name check; verify and age stay as the server's strings and nothing here
 * parses them.
 */
package com.qw.sdk.model;

/**
 * 实名认证信息：是否已认证（verify为"1"）和年龄
 */
public class FcmData {
    private FcmDataInfo info;

    public FcmDataInfo getInfo() {
        return info;
    }

    public static class FcmDataInfo {
        private String verify;
        private String age;

        public String getVerify() {
            return verify;
        }

        public String getAge() {
            return age;
        }
    }
}
