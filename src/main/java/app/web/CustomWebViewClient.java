/*
 * Routes a WebView's client events to one WebViewClientCallback. Decision events ask the callback
 * first and fall back to the WebViewClient default only when it declines or is null. Notification
 * events run the default first and then tell the callback.
 */
package app.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands each WebViewClient event to the callback. Where the callback does not take over, the
 * WebViewClient default runs.
 */
public class CustomWebViewClient extends WebViewClient {

    private WebViewClientCallback callback;

    /**
     * @param initialUrl the page first loaded; the callback keeps its own copy for URL handling
     */
    public CustomWebViewClient(String initialUrl, WebViewClientCallback callback) {
        // The callback may be null, and every method checks for that before calling it.
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true tells the WebView the URL was handled and must not be loaded. When the
        // callback declines, the default for a request calls the string overload below, so
        // shouldOverrideUrl is asked as well.
        if (null != callback && callback.shouldOverrideRequest(request)) {
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (null != callback && callback.shouldOverrideUrl(url)) {
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // True keeps the key from the WebView, while the default returns false and lets the
        // WebView handle it.
        if (null != callback && callback.shouldOverrideKeyEvent(event)) {
            return true;
        } else {
            return super.shouldOverrideKeyEvent(view, event);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (null != callback) {
            callback.onPageStarted(url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (null != callback) {
            callback.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (null != callback) {
            callback.onReceivedError(request, error);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (null != callback) {
            // An HTTP error status reaches the callback as onResourceResponse, together with the
            // error response.
            callback.onResourceResponse(request, errorResponse);
        }
    }

    /**
     * The callback sees the error first; the default then cancels the load.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (null != callback) {
            callback.onSslError(handler, error);
        }
        super.onReceivedSslError(view, handler, error);
    }
}
