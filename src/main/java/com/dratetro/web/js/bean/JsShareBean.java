/*
 * Public string fields for a share, all null until assigned, with no logic.
 */
package com.dratetro.web.js.bean;

public class JsShareBean {
    public String url;
    public String title;
    public String content;
    public String imageUrl;
    public String shareChannel;
}
