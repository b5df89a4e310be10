package com.umeng.socialize;

import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng's share content, written from its callers in this project
 * (ShareActionJsApi): the web page to share.
 */
public class ShareContent {
    public UMWeb mMedia;
}
