/*
 * Process-wide singleton that passes a token request with its timeout to UMVerifyHelper and hands
 * the result, unchanged, to the caller's Callback.
 */
package app.share

import com.umeng.umverify.UMVerifyHelper

/**
 * Asks Umeng's one-tap phone sign-in for a login token
 */
class PhoneAuthManager private constructor() {

    companion object {
        // Lazy initialization of singleton instance
        val instance: PhoneAuthManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PhoneAuthManager()
        }
    }

    /**
     * Request a login token; the callback gets the service's UMTokenRet, whose code "600000"
     * means a token was given
     */
    fun requestLoginToken(timeout: Int, callback: Callback) {
        // The lambda adapts the SDK listener to Callback without a thread switch, so onResult runs
        // on whichever thread the SDK answers on.
        UMVerifyHelper.getLoginToken(timeout) { ret ->
            callback.onResult(ret)
        }
    }

    /**
     * Receives the answer to a token request
     */
    interface Callback {
        fun <T> onResult(t: T?)
    }
}
