package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng's share platforms, written from their callers in this project
 * (ShareActionJsApi). Each one names its board label and the package of the app it hands on to.
 */
public enum SHARE_MEDIA {
    /**
     * Only five platforms; Umeng's enum lists many more.
     */
    QQ("QQ", "com.tencent.mobileqq"),
    QZONE("QQ空间", "com.tencent.mobileqq"),
    SINA("新浪微博", "com.sina.weibo"),
    WEIXIN("微信", "com.tencent.mm"),
    WEIXIN_CIRCLE("微信朋友圈", "com.tencent.mm");

    private final String showWord;
    private final String appPackage;

    SHARE_MEDIA(String showWord, String appPackage) {
        this.showWord = showWord;
        this.appPackage = appPackage;
    }

    public String getShowWord() {
        return showWord;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
