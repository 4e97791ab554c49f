/*
 * Holds the three login values that AppApi sends as UserId, SessionId and UserGuid.
 */
package com.brilerio.mall.bean;

/**
 * 本地保存的登录信息，未设置时为空字符串
 */
public class UserInfo {

    /**
     * Because the fields start as empty strings, the getters return "" rather than null until a
     * setter stores something else.
     */
    private String UserId = "";
    private String SessionId = "";
    private String UserGuid = "";

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String SessionId) {
        this.SessionId = SessionId;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setUserGuid(String UserGuid) {
        this.UserGuid = UserGuid;
    }
}
