/*
 * Immutable payment outcome. WXPayEntryActivity fills type with the response type, payStatus with
 * the SDK error code, and payRemark with the chosen text.
 */
package com.dratetro.web.js.bean;

/**
 * 支付结果
 */
public class CommonPayBackResult {
    private int type;
    private int payStatus;
    private String payRemark;

    public CommonPayBackResult(int type, int payStatus, String payRemark) {
        this.type = type;
        this.payStatus = payStatus;
        this.payRemark = payRemark;
    }

    public int getType() {
        return type;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPayRemark() {
        return payRemark;
    }
}
