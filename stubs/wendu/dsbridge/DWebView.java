/*
 * Stand-in for DSBridge for Android's DWebView, written from its callers in this project
 * (WebViewController, BrowserActivity, JsBridgeUtils, CustomWebChromeClient, the js/api classes).
 * Its page side is src/main/assets/dsbridge.js, which defines window.dsBridge.
 *
 * Protocol. The view adds one entry object (Bridge) to itself under the name "_dsbridge".
 * - Page to native: dsBridge.call("namespace.method", data, callback) calls
 *   _dsbridge.call(name, JSON.stringify(data) or null, callbackId). The name is split at its last
 *   dot; the method is the public @JavascriptInterface method (Object data, JsCallback<String>) of
 *   the object added with addJavascriptObject for that namespace. It gets the data parsed (a JSON
 *   object as a JSONObject, null when absent) and a JsCallback whose complete(value) evaluates
 *   dsBridge._answer(callbackId, "value") on the main looper, which hands value to the callback.
 * - Native to page: x(name, args, handler) evaluates dsBridge._handle(callId, "name", [args]);
 *   the page runs the function it registered with dsBridge.register(name, fn) and sends back its
 *   result (null when there is none) with _dsbridge.answer(callId, JSON.stringify(result)); the
 *   parsed result goes to handler.a on the main looper. callId 0 asks for no answer.
 *   D(name, handler) evaluates dsBridge._has(callId, "name"), answered the same way with true or
 *   false.
 */
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import i.a.c_2;
import jsbridge.callback.JsCallback;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DWebView extends WebView {
    private static final String TAG = "DWebView";

    private final Map<String, Object> objects = new HashMap<>();
    private final Map<Integer, c_2> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int lastCallId;

    public DWebView(Context context) {
        super(context);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /**
     * The page reaches the object's @JavascriptInterface methods as "namespace.method".
     */
    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    public void v(String name, c_2<?> handler) {
        x(name, null, handler);
    }

    public void w(String name, Object[] args) {
        x(name, args, null);
    }

    public void x(String name, Object[] args, c_2<?> handler) {
        JSONArray list = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                list.put(JSONObject.wrap(arg));
            }
        }
        // Runs at once: if the page has not yet defined dsBridge the call is dropped and its
        // handler stays in the map unanswered, whereas DSBridge queues native calls until the page
        // reports it is ready.
        evaluate("window.dsBridge && dsBridge._handle(" + expectAnswer(handler) + "," + JSONObject.quote(name) + "," + list + ")");
    }

    /**
     * Asks the page whether it registered a handler under that name.
     */
    public void D(String name, c_2<Boolean> handler) {
        evaluate("window.dsBridge && dsBridge._has(" + expectAnswer(handler) + "," + JSONObject.quote(name) + ")");
    }

    private int expectAnswer(c_2<?> handler) {
        if (handler == null) {
            return 0;
        }
        handlers.put(++lastCallId, handler);
        return lastCallId;
    }

    private void evaluate(final String script) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * JSON text to its value (JSONObject, JSONArray, String, Number, Boolean); null for null or no
     * text; text that is not JSON stays as it is.
     */
    private static Object parse(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            return value == JSONObject.NULL ? null : value;
        } catch (JSONException e) {
            return json;
        }
    }

    /**
     * The entry object the page (dsbridge.js) calls.
     */
    public class Bridge {

        @JavascriptInterface
        public void call(String name, String data, final int callbackId) {
            int dot = name.lastIndexOf('.');
            Object object = objects.get(dot < 0 ? "" : name.substring(0, dot));
            if (object == null) {
                Log.w(TAG, "no object for " + name);
                return;
            }
            try {
                // Only methods taking (Object, JsCallback) are found, so a method that takes just
                // the data and returns its result synchronously, which DSBridge supports, is never
                // reached and the page gets no answer.
                Method method = object.getClass().getMethod(name.substring(dot + 1), Object.class, JsCallback.class);
                if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                    Log.w(TAG, name + " is not a @JavascriptInterface method");
                    return;
                }
                method.invoke(object, parse(data), new JsCallback<String>() {
                    @Override
                    public void complete(String value) {
                        evaluate("dsBridge._answer(" + callbackId + "," + (value == null ? "null" : JSONObject.quote(value)) + ")");
                    }
                });
            } catch (ReflectiveOperationException e) {
                Log.w(TAG, "call " + name + " failed", e);
            }
        }

        @JavascriptInterface
        public void answer(final int callId, String result) {
            final Object value = parse(result);
            runOnMain(new Runnable() {
                @Override
                @SuppressWarnings("unchecked")
                public void run() {
                    c_2 handler = handlers.remove(callId);
                    if (handler != null) {
                        handler.a(value);
                    }
                }
            });
        }
    }
}
