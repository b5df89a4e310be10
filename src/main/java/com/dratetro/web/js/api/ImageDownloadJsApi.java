/*
 * Saves images requested by the page, under the action name "media". The JSON payload from the
 * bridge is parsed into a JsImageDownloadBean. Every non-empty string in its imageList is passed
 * to ImageSaver together with the top activity. The JavaScript callback is never answered.
 */
package com.dratetro.web.js.api;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import app.annotation.RuntimeTypeMarker;
import app.util.ActivityStack;
import app.util.GsonUtils;
import app.share.ImageSaver;
import jsbridge.BaseJsHandler;

import app.web.BrowserView;

import com.dratetro.web.BrowserActivity;
import com.dratetro.web.js.bean.JsImageDownloadBean;

import jsbridge.callback.JsCallback;

@RuntimeTypeMarker
public class ImageDownloadJsApi extends BaseJsHandler {

    public ImageDownloadJsApi(@NonNull BrowserView browserView) {
        super(browserView);
    }

    @Override
    public String getActionName() {
        return "media";
    }

    @JavascriptInterface
    public void downloadImage(Object data, JsCallback<String> callback) {
        // Any of these ends the call without saving anything: a null payload, a top activity that
        // is not a BrowserActivity, a null bean, or an empty or null list.
        if (null != data) {
            JsImageDownloadBean jsImageDownloadBean = GsonUtils.fromJson(data.toString(), JsImageDownloadBean.class);
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (!(activity instanceof BrowserActivity)) {
                return;
            }
            if (jsImageDownloadBean != null) {
                if (jsImageDownloadBean.imageList != null && jsImageDownloadBean.imageList.size() > 0) {
                    for (String value: jsImageDownloadBean.imageList) {
                        if (!TextUtils.isEmpty(value)) {
                            ImageSaver.Companion.saveImage(activity, value);
                        }
                    }
                }
            }
        }
    }
}
