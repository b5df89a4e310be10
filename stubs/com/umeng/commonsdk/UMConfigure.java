package com.umeng.commonsdk;

import android.text.TextUtils;

/**
 * Stand-in for Umeng's common SDK set-up, written from its callers in this project
 * (app.share.UmengManager). Shares need it initialised.
 */
public final class UMConfigure {

    private static String appKey;
    private static boolean initialised;

    private UMConfigure() {
    }

    /**
     * Registers the app key. Nothing runs yet: the user has not agreed to the privacy terms.
     */
    public static void preInit(String key) {
        appKey = key;
    }

    /**
     * Starts the SDK for the app key given to preInit.
     */
    public static void init() {
        // Only a flag is set; the Umeng SDK also starts its statistics reporting at init.
        initialised = !TextUtils.isEmpty(appKey);
    }

    public static boolean isInit() {
        return initialised;
    }
}
