/*
 * Single public field, oauthChannel, which stays null until assigned.
 */
package com.dratetro.web.js.bean;

public class JsLoginBean {
    public String oauthChannel;
}
