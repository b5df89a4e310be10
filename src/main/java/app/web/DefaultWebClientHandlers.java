/*
 * Static hooks that WebViewController's client callback forwards SSL errors and resource responses
 * to, passing itself in.
 */
package app.web;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public final class DefaultWebClientHandlers {

    public static void handleSslError(WebViewClientCallback callback, SslErrorHandler handler, SslError error) {
    }

    public static void handleResourceResponse(WebViewClientCallback callback, WebResourceRequest request, WebResourceResponse response) {
    }
}
