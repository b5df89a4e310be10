package com.umeng.socialize;

import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for Umeng's share platform set-up, written from its callers in this project
 * (app.share.UmengManager). A platform can be shared to once its app id is set.
 */
public final class PlatformConfig {

    private static final Map<SHARE_MEDIA, String> appIds =
            Collections.synchronizedMap(new EnumMap<>(SHARE_MEDIA.class));

    private PlatformConfig() {
    }

    /**
     * Takes only the app id, where Umeng's setWeixin also takes the app secret.
     */
    public static void setWeixin(String appId) {
        appIds.put(SHARE_MEDIA.WEIXIN, appId);
        appIds.put(SHARE_MEDIA.WEIXIN_CIRCLE, appId);
    }

    public static void setQQZone(String appId) {
        appIds.put(SHARE_MEDIA.QQ, appId);
        appIds.put(SHARE_MEDIA.QZONE, appId);
    }

    public static void setSinaWeibo(String appKey) {
        appIds.put(SHARE_MEDIA.SINA, appKey);
    }

    public static boolean isConfigured(SHARE_MEDIA platform) {
        return !TextUtils.isEmpty(appIds.get(platform));
    }
}
