/*
 * Lets the page control navigation between native browser screens, under the action name
 * "redirect". It can open a link through UrlSchemeHandler, toggle pull-down refresh on the current
 * BrowserActivity, close every activity above the root, or close the top one. Each method works on
 * the shared ActivityStack. Only openNewWindow answers the JavaScript callback.
 */
package com.dratetro.web.js.api;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import app.annotation.RuntimeTypeMarker;
import app.router.UrlSchemeHandler;
import app.util.ActivityStack;
import app.util.GsonUtils;
import jsbridge.BaseJsHandler;

import app.web.BrowserView;

import com.dratetro.web.BrowserActivity;
import com.dratetro.web.js.bean.JsRedirectBean;

import jsbridge.callback.JsCallback;

@RuntimeTypeMarker
public class WindowActionJsApi extends BaseJsHandler {

    public WindowActionJsApi(@NonNull BrowserView browserView) {
        super(browserView);
    }

    @Override
    public String getActionName() {
        return "redirect";
    }

    @JavascriptInterface
    public void openNewWindow(Object data, JsCallback<String> callback) {
        if (null != data) {
            JsRedirectBean jsRedirectBean = GsonUtils.fromJson(data.toString(), JsRedirectBean.class);
            // The callback gets status "0" only after a non-empty redirectLink has been handed to
            // UrlSchemeHandler; otherwise it is never answered.
            if (!TextUtils.isEmpty(jsRedirectBean.redirectLink)) {
                UrlSchemeHandler.openUrl(jsRedirectBean.redirectLink);
                respond(callback, "0", null, null);
            }
        }
    }

    @JavascriptInterface
    public void isAllowPullDownRefresh(Object data, JsCallback<String> callback) {
        if (null != data) {
            JsRedirectBean jsRedirectBean = GsonUtils.fromJson(data.toString(), JsRedirectBean.class);
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (!(activity instanceof BrowserActivity)) {
                return;
            }
            // Swipe refresh is enabled for any pullDownRefresh value other than
            // JsRedirectBean.NEGATIVE. NEGATIVE or a null bean disables it.
            if (jsRedirectBean != null && jsRedirectBean.pullDownRefresh != JsRedirectBean.NEGATIVE) {
                ((BrowserActivity) activity).setSwipeEnabled(true);
            } else {
                ((BrowserActivity) activity).setSwipeEnabled(false);
            }
        }
    }

    @JavascriptInterface
    public void popToRoot(Object data, JsCallback<String> callback) {
        // The payload is never read, but a null one still stops the call.
        if (null != data) {
            ActivityStack.getInstance().finishAllExceptRoot();
        }
    }

    @JavascriptInterface
    public void popWindow(Object data, JsCallback<String> callback) {
        if (null != data) {
            JsRedirectBean jsRedirectBean = GsonUtils.fromJson(data.toString(), JsRedirectBean.class);
            // Any animation value other than NEGATIVE closes the top activity with its normal
            // transition. NEGATIVE or a null bean takes the other branch.
            if (jsRedirectBean != null && jsRedirectBean.animation != JsRedirectBean.NEGATIVE) {
                ActivityStack.getInstance().finishTopActivity();
            } else {
                // The activity is captured before finishTopActivity, because afterwards the
                // stack's top is a different activity.
                Activity activity = ActivityStack.getInstance().getTopActivity();
                ActivityStack.getInstance().finishTopActivity();
                // close without the exit animation
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
