/*
 * Page-loading events that WebViewController implements and hands to CustomWebViewClient. In that
 * implementation, true from the URL methods means the navigation was handled here, either by
 * reloading it or by sending it elsewhere; false lets the WebView load it.
 */
package app.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public interface WebViewClientCallback {

    boolean shouldOverrideRequest(WebResourceRequest request);

    boolean shouldOverrideUrl(String url);

    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished(String url);

    void onReceivedError(WebResourceRequest request, WebResourceError error);

    void onSslError(SslErrorHandler handler, SslError error);

    void onResourceResponse(WebResourceRequest request, WebResourceResponse response);

    boolean shouldOverrideKeyEvent(KeyEvent event);
}
