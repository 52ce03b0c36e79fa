package com.landenia.train.http.entity;

import com.netease.httpmodule.http.entity.BasicInfo;

/**
 * Reply of api/account/signout; a code above 50000 means the token is no longer valid.
 */
public class LogoutInfo extends BasicInfo {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
