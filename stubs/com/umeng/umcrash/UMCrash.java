package com.umeng.umcrash;

import android.util.Log;

/**
 * Stand-in for Umeng's crash log, written from its callers in this project (BrowserActivity):
 * the error and its type go to the device log.
 */
public final class UMCrash {

    private static final String TAG = "UMCrash";

    private UMCrash() {
    }

    public static void generateCustomLog(Throwable e, String type) {
        // Logged on the device only; nothing is uploaded.
        Log.e(TAG, type, e);
    }
}
