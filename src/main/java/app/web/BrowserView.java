/*
 * Host-screen interface that WebViewController drives for titles, loading indicator and load
 * errors.
 */
package app.web;

public interface BrowserView {

    void setTitle(String title);

    void setLoadingVisible(boolean visible);

    void setSwipeEnabled(boolean enabled);

    void handleJsCallback(Object jsResultObject);

    void onLoadError();
}
