package com.umeng.umverify.model;

/**
 * Stand-in for Umeng's one-tap phone sign-in answer, written from its callers in this project
 * (LoginActionJsApi, app.share.PhoneAuthManager). Code "600000" means a token was given.
 */
public class UMTokenRet {

    private final String code;
    private final String msg;
    private final String token;

    public UMTokenRet(String code, String msg, String token) {
        this.code = code;
        this.msg = msg;
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
