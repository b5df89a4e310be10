/*
 * WebChromeClient events in narrowed form, forwarded by CustomWebChromeClient. A true result means
 * the event was handled and the platform default is skipped; false lets the default run.
 */
package app.web;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public interface WebChromeCallback {

    boolean onJsAlert(String url, String message, JsResult result);

    boolean onJsConfirm(String url, String message, JsResult result);

    boolean onJsPrompt(String url, String message, String defaultValue, JsPromptResult result);

    boolean onConsoleMessage(ConsoleMessage consoleMessage);

    void onProgressUpdated(int newProgress);

    void onTitleReceived(String title);

    boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

}
