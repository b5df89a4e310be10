/*
 * Web-layer settings: page URLs built on BASE_URL, preference keys for privacy consent and a
 * pay-callback message, and a builder that adds app tokens to the WebView user agent.
 */
package app.share;

import android.text.TextUtils;

import app.util.AppUtils;

/**
 * 配置
 */

public class WebConfig {

    public static final String BASE_URL = "https://m.brightmall.example/";

    public static final String TEST_INDEX_URL = BASE_URL + "test/h5/index.html";

    // 用户协议 url
    public static final String AGREEMENT_URL = BASE_URL + "agreement/002.html";

    public static final String PROMO_URL = BASE_URL + "public/promo/index.html?pageId=3";

    // 同意隐私协议标记
    public static final String PRIVACY_CLICK_KEY = "PRIVACY_CLICK_FLAG";

    // 同意隐私协议标记 for 友盟
    public static final String PRIVACY_CLICK_UMENG_KEY = "PRIVACY_CLICK_UMENG_FLAG";

    public static final String WECHAT_PAY_CALLBACK_KEY = "WECHAT_PAY_CALLBACK_MSG";

    // 构建完整的 User-Agent 字符串
    public static String buildUserAgent(String baseUserAgent) {
        // Null or empty input yields an empty string rather than a user agent with no base.
        if (TextUtils.isEmpty(baseUserAgent)) return "";

        // The result is the base, one space, the fixed app-name tokens, AppVersion from
        // AppUtils.getAppVersionName, OS/Android, then a channel token, in that order.
        return new StringBuilder(baseUserAgent)
                .append(" ")
                .append("brightmall#")
                .append("AppName/").append("brightmall")
                .append(" AppVersion/").append(AppUtils.getAppVersionName())
                .append(" OS/Android")
                .append(" channel/").append("")
                .toString();
    }
}
