/*
 * Every flag arrives as a string, and each getter is an exact comparison with "1". So null, "0",
 * "true" and " 1" all read as false.
 */
package com.dratetro.web.js.bean;

/**
 * 页面的魔法参数（__webview_options__），"1" 表示是
 */
public class MagicParamBean {
    public String currentPage;
    public String wholePage;
    public String newPage;
    public String title;
    public String showLoading;
    public String forbidTitle;
    public String isImmersive;

    public boolean isNewPage() {
        return "1".equals(newPage);
    }

    public boolean isWholePage() {
        return "1".equals(wholePage);
    }

    public boolean isCurrentPage() {
        return "1".equals(currentPage);
    }

    public boolean isShowLoading() {
        return "1".equals(showLoading);
    }

    public boolean isImmersive() {
        return "1".equals(isImmersive);
    }

    /**
     * 页面标题显示到标题栏，除非 forbidTitle 为 "1"
     */
    public boolean isReadTitle() {
        // A forbidTitle that was never set is null, so this returns true.
        return !"1".equals(forbidTitle);
    }
}
