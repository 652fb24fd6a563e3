/*
 * Reply whose info object carries one platform string, read through getPlatform.
 */
package com.qw.sdk.model;

public class PayTypeResult {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String platform;

        public String getPlatform() {
            return platform;
        }
    }
}
