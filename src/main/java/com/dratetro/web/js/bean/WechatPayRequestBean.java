/*
 * Read-only holder of WeChat pay order fields. It has no setters, so Gson fills the private fields
 * by reflection.
 */
package com.dratetro.web.js.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付参数
 */
public class WechatPayRequestBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private long timestamp;
    /**
     * package is a Java keyword and cannot name a field, so the JSON key "package" maps to
     * packageValue, which getPackage returns.
     */
    @SerializedName("package")
    private String packageValue;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPackage() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
