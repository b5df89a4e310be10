/*
 * Unset ints are 0, equal to NEGATIVE, so pullDownRefresh and animation default to off.
 */
package com.dratetro.web.js.bean;

public class JsRedirectBean {
    /**
     * The value of pullDownRefresh or animation that turns it off.
     */
    public static final int NEGATIVE = 0;

    public String redirectLink;
    public int pullDownRefresh;
    public int animation;
}
