/*
 * Starts a login through a channel named by the page, under the action name "login". startOauth
 * parses the payload into a JsLoginBean and checks that the top activity is a BrowserActivity. For
 * the "UMENG" channel it asks PhoneAuthManager for a login token. That result arrives
 * asynchronously and is serialized back to the page through respond on the JavaScript callback.
 * Any other channel name is accepted but does nothing.
 */
package com.dratetro.web.js.api;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.annotation.RuntimeTypeMarker;
import app.share.PhoneAuthManager;
import app.util.ActivityStack;
import app.util.GsonUtils;
import jsbridge.BaseJsHandler;

import app.web.BrowserView;

import com.dratetro.web.BrowserActivity;
import com.dratetro.web.js.bean.JsLoginBean;
import com.umeng.umverify.model.UMTokenRet;

import jsbridge.callback.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

@RuntimeTypeMarker
public class LoginActionJsApi extends BaseJsHandler {

    public LoginActionJsApi(@NonNull BrowserView browserView) {
        super(browserView);
    }

    @Override
    public String getActionName() {
        return "login";
    }

    @JavascriptInterface
    public void startOauth(Object data, JsCallback<String> callback) {
        if (null != data) {
            JsLoginBean jsLoginBean = GsonUtils.fromJson(data.toString(), JsLoginBean.class);
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (!(activity instanceof BrowserActivity)) {
                return;
            }
            if (!TextUtils.isEmpty(jsLoginBean.oauthChannel)) {
                switch (jsLoginBean.oauthChannel) {
                    case "UMENG":
                        // The request is given 5000 as its first argument. The answer arrives
                        // later in onResult, so startOauth returns before the page hears anything.
                        PhoneAuthManager.Companion.getInstance().requestLoginToken(5000, new PhoneAuthManager.Callback() {
                            @Override
                            public <T> void onResult(@Nullable T t) {
                                try {
                                    UMTokenRet ret = (UMTokenRet) t;
                                    // Only a non-null result whose code equals "600000" is
                                    // reported with status "0". Every other result is reported as
                                    // "-1", with the serialized result attached when one exists,
                                    // so the page can read its code.
                                    if (ret != null && "600000".equals(ret.getCode())) {
                                        JSONObject object = new JSONObject(GsonUtils.toJson(ret));
                                        respond(callback, "0", null, object);
                                    } else {
                                        JSONObject object = ret == null ? null : new JSONObject(GsonUtils.toJson(ret));
                                        respond(callback, "-1", null, object);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
