/*
 * The four strings are set once in the constructor and exposed only through getters, with no null
 * checks.
 */
package com.qw.sdk.model;

/**
 * 登录成功后交给游戏的用户
 */
public class SDKUser {
    private String userID;
    private String username;
    private String token;
    private String sessionId;

    /**
     * Arguments go in the order userID, username, token, sessionId; all four are String, so
     * swapped arguments still compile.
     */
    public SDKUser(String userID, String username, String token, String sessionId) {
        this.userID = userID;
        this.username = username;
        this.token = token;
        this.sessionId = sessionId;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }
}
