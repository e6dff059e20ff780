package com.brarivio.smarthome.Entity;

/**
 * Result of login and registration; also stored as JSON under "userinfo".
 */
public class UserInfo {
    private String accessToken;
    private String nickName;

    public String getAccessToken() {
        return accessToken;
    }

    public String getNickName() {
        return nickName;
    }
}
