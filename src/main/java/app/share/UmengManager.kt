/*
 * Wraps SDK setup in three calls meant to run in order: preInitUmeng at any time, then initUmeng
 * and configureShareSdks once consent exists, which is how SplashActivity uses them. The singleton
 * holds no state, and each call goes straight to the SDK with the constants below.
 */
package app.share

import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig

/**
 * Sets up the Umeng SDK and the platforms it shares to
 */
class UmengManager private constructor() {

    companion object {
        // Placeholder keys: the real ones are not part of this project
        private const val UMENG_APP_KEY = "YOUR_UMENG_APP_KEY"
        private const val WEIXIN_APP_ID = "YOUR_WECHAT_APP_ID"
        private const val QQ_APP_ID = "YOUR_QQ_APP_ID"
        private const val SINA_APP_KEY = "YOUR_SINA_APP_KEY"

        // Lazy initialization of singleton instance
        val instance: UmengManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UmengManager()
        }
    }

    /**
     * Register the app key; safe before the user has agreed to the privacy terms
     */
    fun preInitUmeng() {
        UMConfigure.preInit(UMENG_APP_KEY)
    }

    /**
     * Start the SDK; only after the user has agreed to the privacy terms
     */
    fun initUmeng() {
        UMConfigure.init()
    }

    /**
     * Set the app ids of the platforms the share board offers
     */
    fun configureShareSdks() {
        // The three platform calls are independent of each other. SplashActivity makes them right
        // after initUmeng.
        PlatformConfig.setWeixin(WEIXIN_APP_ID)
        PlatformConfig.setQQZone(QQ_APP_ID)
        PlatformConfig.setSinaWeibo(SINA_APP_KEY)
    }
}
