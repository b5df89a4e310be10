/*
 * Fallback handlers for page dialogs and console messages. Each returns false, so
 * CustomWebChromeClient passes the event on to the WebChromeClient default.
 */
package app.web;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

public final class DefaultWebChromeHandlers {

    public static boolean handleJsAlert(WebChromeCallback controller, String url, String message, JsResult result) {
        return false; // 默认不拦截，继续走系统默认处理
    }

    public static boolean handleJsConfirm(WebChromeCallback controller, String url, String message, JsResult result) {
        return false; // 默认不拦截，继续走系统默认处理
    }

    public static boolean handleJsPrompt(WebChromeCallback controller, String url, String message, String defaultValue, JsPromptResult result) {
        return false; // 默认不拦截，继续走系统默认处理
    }

    public static boolean handleConsoleMessage(WebChromeCallback controller, ConsoleMessage consoleMessage) {
        return false;
    }
}
