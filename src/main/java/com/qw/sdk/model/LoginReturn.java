/*
 * Reply model for login and registration. After it is stored as BaseInfo.gSessionObj, HttpUtils
 * sends info.token as the phpsessid of every later request. ys_wz_0001 nests one more object that
 * holds a login string.
 */
package com.qw.sdk.model;

/**
 * 登录、注册的应答：用户id、账号和会话token
 */
public class LoginReturn {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String uid;
        private String uname;
        private String token;
        private YsWz ys_wz_0001;

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public String getToken() {
            return token;
        }

        public YsWz getYs_wz_0001() {
            return ys_wz_0001;
        }
    }

    public static class YsWz {
        private String login;

        public String getLogin() {
            return login;
        }
    }
}
