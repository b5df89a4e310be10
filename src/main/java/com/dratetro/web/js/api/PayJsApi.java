/*
 * Starts a WeChat payment for the page and later reports its outcome, under the action name "pay".
 * wechatPay stores the JavaScript callback in a field, subscribes this handler to the default
 * EventBus, and sends a PayReq built from the parsed WechatPayRequestBean on the UI thread. The
 * result comes back as an EventBusParams event posted from elsewhere. payCallBack matches that
 * event by key, answers the stored callback and unsubscribes. Only one callback is kept, so a
 * second wechatPay call before the result arrives replaces the first, and only the latest callback
 * is answered.
 */
package com.dratetro.web.js.api;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import app.annotation.RuntimeTypeMarker;
import app.share.WebConfig;
import app.util.ActivityStack;
import app.util.GsonUtils;
import app.util.event.EventBusParams;
import jsbridge.BaseJsHandler;

import app.web.BrowserView;

import com.dratetro.web.js.bean.CommonPayBackResult;
import com.dratetro.web.js.bean.WechatPayRequestBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import jsbridge.callback.JsCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@RuntimeTypeMarker
public class PayJsApi extends BaseJsHandler {
    /**
     * Written by wechatPay and read by payCallBack. It holds only the most recent request's
     * callback.
     */
    private JsCallback<String> callback;

    public PayJsApi(@NonNull BrowserView browserView) {
        super(browserView);
    }

    @Override
    public String getActionName() {
        return "pay";
    }

    /**
     * Runs on the main thread. Events with any other key are ignored and leave the subscription in
     * place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payCallBack(EventBusParams params) throws JSONException {
        switch (params.key) {
            case WebConfig.WECHAT_PAY_CALLBACK_KEY:
                // The value posted under this key must be a CommonPayBackResult, or the cast
                // throws.
                CommonPayBackResult payBackResult = (CommonPayBackResult)params.value;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", payBackResult.getType());
                jsonObject.put("status", payBackResult.getPayStatus());
                jsonObject.put("message", payBackResult.getPayRemark());
                respond(callback,"0", null, jsonObject);
                // One answer per pay request: wechatPay registers again for the next one.
                EventBus.getDefault().unregister(this);
                break;
        }
    }

    @JavascriptInterface
    public void wechatPay(Object data, JsCallback<String> callback) {
        if (null != data) {
            this.callback = callback;
            // The check avoids registering twice when a second request arrives while still
            // subscribed, which EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            WechatPayRequestBean request = GsonUtils.fromJson(data.toString(), WechatPayRequestBean.class);
            Activity activity = ActivityStack.getInstance().getTopActivity();
            // Without a prepay id no request is sent, yet the handler stays registered and the
            // callback stays stored.
            if (request != null && request.getPrepayid() != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
                        //将该app注册到微信
                        api.registerApp("YOUR_WECHAT_APP_ID");
                        PayReq payReq = new PayReq();
                        payReq.appId = request.getAppid();
                        payReq.partnerId = request.getPartnerid();
                        payReq.prepayId = request.getPrepayid();
                        payReq.nonceStr = request.getNoncestr();
                        // PayReq takes the timestamp as text, so the bean's value is converted
                        // with String.valueOf.
                        payReq.timeStamp = String.valueOf(request.getTimestamp());
                        payReq.packageValue = request.getPackage();
                        payReq.sign = request.getSign();
                        api.sendReq(payReq);
                    }
                });
            }
        }
    }
}
