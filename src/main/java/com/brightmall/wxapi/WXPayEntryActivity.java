/*
 * Activity the WeChat SDK opens to deliver a payment result. onCreate lets the SDK parse the
 * intent and call onReq or onResp on this object, and both paths finish the activity. onResp wraps
 * the outcome in a CommonPayBackResult and posts it on the default EventBus under the pay callback
 * key.
 */
package com.brightmall.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.share.WebConfig;
import app.util.event.EventBusParams;

import com.dratetro.web.js.bean.CommonPayBackResult;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调：把结果交给 PayJsApi 后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        String remark = resp.errStr;
        // The SDK's own error text wins. Only when it is empty is a fixed success, cancel or
        // failure text chosen by errCode; for example, ERR_USER_CANCEL with no text gives the
        // cancel text.
        if (TextUtils.isEmpty(remark)) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                remark = "支付成功";
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                remark = "支付取消";
            } else {
                remark = "支付失败";
            }
        }
        CommonPayBackResult result = new CommonPayBackResult(resp.getType(), resp.errCode, remark);
        EventBus.getDefault().post(new EventBusParams(WebConfig.WECHAT_PAY_CALLBACK_KEY, result));
        finish();
    }
}
