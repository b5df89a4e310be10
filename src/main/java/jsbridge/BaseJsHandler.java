/*
 * Base class for handlers that the web page reaches through the JavaScript bridge. Each subclass
 * supplies the name it is registered under and answers JavaScript calls through the two respond
 * methods. Both methods build a JsCallBackBean and hand its string to the callback. The view is
 * held through a soft reference, so the handler does not keep it strongly reachable.
 */
package jsbridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.web.BrowserView;

import com.dratetro.web.js.bean.JsCallBackBean;

import jsbridge.callback.JsCallback;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

public abstract class BaseJsHandler {
    /**
     * get() can return null once the garbage collector has cleared the soft reference, so check
     * the result before using it.
     */
    public SoftReference<BrowserView> viewRef;

    public BaseJsHandler(@NonNull BrowserView browserView) {
        this.viewRef = new SoftReference<>(browserView);
    }

    public abstract String getActionName();

    /**
     * Empty hook that subclasses may override; the base version does nothing.
     */
    public void init() {

    }

    /**
     * 给js端回调方法
     *
     * @param handler 接收js传过来回调对象的引用，通过使用dsBridge调用js
     * @param message 消息
     * @param code    状态
     * @param data    回传数据
     */
    public void respond(JsCallback<String> handler, String code, String message, JSONObject data) {
        JsCallBackBean callBackBean = new JsCallBackBean();
        // A null data leaves the bean's data unset rather than storing an empty object.
        if (data != null) {
            callBackBean.setData(data.toString());
        }
        callBackBean.setCode(code);
        // A null or empty message leaves msg unset.
        if (message != null && !TextUtils.isEmpty(message)) {
            callBackBean.setMsg(message);
        }
        // handler must not be null, or this call throws NullPointerException.
        handler.complete(callBackBean.getCallBackString());
    }

    /**
     * 返回对象类型的json值
     */
    public void respondObject(JsCallback<String> handler, String code, String message, JSONObject data) {
        JsCallBackBean callBackBean = new JsCallBackBean();
        if (data != null) {
            // Unlike respond, passes the JSONObject itself instead of its string form, and
            // completes with getCallBackStringOrigin.
            callBackBean.setObjectData(data);
        }
        callBackBean.setCode(code);
        if (message != null && !TextUtils.isEmpty(message)) {
            callBackBean.setMsg(message);
        }
        handler.complete(callBackBean.getCallBackStringOrigin());
    }
}
