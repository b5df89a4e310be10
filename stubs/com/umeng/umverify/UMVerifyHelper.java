package com.umeng.umverify;

import com.umeng.umverify.model.UMTokenRet;

/**
 * Stand-in for Umeng's one-tap phone sign-in, written from its callers in this project
 * (app.share.PhoneAuthManager). Sign-in needs the carrier's service, which this build does not
 * have, so every request is refused and no token is ever given.
 */
public final class UMVerifyHelper {

    /**
     * Not "600000": no token.
     */
    public static final String CODE_UNAVAILABLE = "-1";

    private UMVerifyHelper() {
    }

    /**
     * Asks for a sign-in token within timeoutMs. The refusal comes at once, so the timeout is
     * never reached.
     */
    public static void getLoginToken(int timeoutMs, UMTokenResultListener listener) {
        // The answer comes synchronously on the caller's thread, before getLoginToken returns.
        listener.onTokenResult(new UMTokenRet(CODE_UNAVAILABLE,
                "one-tap phone sign-in unavailable: no carrier sign-in service on this device/build", null));
    }
}
