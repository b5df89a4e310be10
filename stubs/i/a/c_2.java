/*
 * Stand-in for DSBridge for Android's answer handler, written from its callers in this project:
 * receives what the page's handler returned to a DWebView call.
 */
package i.a;

public interface c_2<T> {
    void a(T value);
}
