package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng's share image, written from its callers in this project
 * (ShareActionJsApi): an image given by url or by drawable resource.
 */
public class UMImage {

    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }
}
