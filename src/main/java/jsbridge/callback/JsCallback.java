/*
 * It has a single method, so a lambda can serve as the completion handler.
 */
package jsbridge.callback;

/**
 * Hands the answer of a native method back to the page that called it (see DWebView).
 */
public interface JsCallback<T> {
    void complete(T value);
}
