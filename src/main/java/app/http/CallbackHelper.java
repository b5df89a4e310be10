/*
 * Both methods accept any callback, null included, and return at once without touching it.
 */
package app.http;

/**
 * app.http.CallbackHelper
 * RequestCallback 辅助方法，当前均为空实现
 */
public final class CallbackHelper {

    public static void notifyStart(final RequestCallback callback) {}

    public static void notifyFinish(final RequestCallback callback) {}
}
