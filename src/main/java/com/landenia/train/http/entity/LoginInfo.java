package com.landenia.train.http.entity;

import com.netease.httpmodule.http.entity.BasicInfo;

/**
 * Reply of api/account/signin: the session token and the account's uid.
 */
public class LoginInfo extends BasicInfo {
    private String token;
    private int uid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
