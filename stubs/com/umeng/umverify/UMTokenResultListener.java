package com.umeng.umverify;

import com.umeng.umverify.model.UMTokenRet;

/**
 * Stand-in for Umeng's one-tap phone sign-in listener, written from its callers in this project
 * (app.share.PhoneAuthManager): hears the answer to a token request.
 */
public interface UMTokenResultListener {
    void onTokenResult(UMTokenRet ret);
}
