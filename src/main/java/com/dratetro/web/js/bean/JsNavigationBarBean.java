/*
 * Public string fields with no conversion; width and colors stay text.
 */
package com.dratetro.web.js.bean;

public class JsNavigationBarBean {
    public String icon;
    public String text;
    public String font;
    public String textColor;
    public String width;
}
