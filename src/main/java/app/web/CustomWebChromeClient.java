/*
 * Routes WebView chrome events. Dialogs, console messages, the file chooser, progress and titles
 * go to a WebChromeCallback, which may claim them before the base-class default runs. Pop-up
 * windows open in a throwaway DWebView whose navigations go to UrlSchemeHandler. Full-screen video
 * is shown by adding the custom view to the top BrowserActivity's container while hiding its
 * WebView. customView, customViewCallback and savedScrollY are shared by onShowCustomView and
 * onHideCustomView and only make sense in that order.
 */
package app.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.router.UrlSchemeHandler;
import app.util.ActivityStack;
import app.util.StatusBarUtils;

import com.dratetro.R;
import com.dratetro.web.BrowserActivity;

import wendu.dsbridge.DWebView;

public class CustomWebChromeClient extends WebChromeClient {

    /**
     * The full-screen view currently shown; non-null between a show and the matching hide, and
     * while set any new show request is refused.
     */
    @SuppressLint("StaticFieldLeak")
    private View customView = null;
    /**
     * Notified when the custom view goes away; set together with customView.
     */
    private CustomViewCallback customViewCallback = null;
    /**
     * WebView scroll offset captured on show; the hide path reads it 300 ms after making the
     * WebView visible.
     */
    private int savedScrollY;

    /**
     * May be null; every forwarding method checks it and falls back to super.
     */
    private WebChromeCallback callback;

    public CustomWebChromeClient(WebChromeCallback callback) {
        this.callback = callback;
    }

    // 新窗口中的链接交由路由处理
    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {

        // The child view is not attached to any layout here; it only receives the pop-up's
        // navigation, which is passed to UrlSchemeHandler and cancelled by returning true.
        DWebView childWebView = new DWebView(webView.getContext());
        childWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                UrlSchemeHandler.openUrl(url);
                return true;
            }
        });
        // resultMsg carries a WebViewTransport; setting the child and sending the message
        // completes window creation, and returning true reports that a window was made.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(childWebView);
        resultMsg.sendToTarget();

        return true;
    }

    @Override
    public void onHideCustomView() {
        try {
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (activity instanceof BrowserActivity) {
                BrowserActivity browserActivity = (BrowserActivity) activity;
                DWebView webView = browserActivity.webView;
                // The restore runs later, after the WebView is made visible below; savedScrollY is
                // read when the runnable fires.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.scrollTo(0, savedScrollY); // 恢复滚动位置
                    }
                }, 300);

                webView.setVisibility(View.VISIBLE); // 显示 WebView

                // The WebView is shown and the scroll restore queued even when no custom view is
                // tracked; only the teardown below needs one.
                if (customView == null) return;

                customView.setVisibility(View.GONE);
                browserActivity.mFlH5Container.removeView(customView);
                // Undoes the transparent status bar set when the custom view was shown.
                StatusBarUtils.getInstance()
                        .setStatusBarColor(R.color.white, activity);
                StatusBarUtils.getInstance()
                        .setStatusBarDark(true, activity);
                // Tells the WebView the custom view is gone, then clears customView so a later
                // show is accepted.
                customViewCallback.onCustomViewHidden();
                customView = null;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed so super.onHideCustomView still runs.
            e.printStackTrace();
        }
        super.onHideCustomView();
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The callback gets first refusal; only when it is absent or returns false does the
        // platform default run. The same pattern is used for the dialog, prompt and file-chooser
        // events below.
        if (null != callback && callback.onConsoleMessage(consoleMessage)) {
            return true;
        } else {
            return super.onConsoleMessage(consoleMessage);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // A callback that returns true must itself confirm or cancel the JsResult, or the page's
        // alert stays blocked.
        if (null != callback && callback.onJsAlert(url, message, result)) {
            return true;
        } else {
            return super.onJsAlert(view, url, message, result);
        }
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (null != callback && callback.onJsConfirm(url, message, result)) {
            return true;
        } else {
            return super.onJsConfirm(view, url, message, result);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Returning true obliges the callback to confirm the JsPromptResult with a value or cancel
        // it.
        if (null != callback && callback.onJsPrompt(url, message, defaultValue, result)) {
            return true;
        } else {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        if (null != callback) {
            // Progress, from 0 to 100, is forwarded on every update after the base call.
            callback.onProgressUpdated(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (null != callback) {
            callback.onTitleReceived(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true obliges whoever keeps filePathCallback to call onReceiveValue, even with
        // null, before another chooser can open.
        if (null != callback && callback.onShowFileChooser(filePathCallback, fileChooserParams)) {
            return true;
        } else {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        try {
            // Here callback is the parameter, which shadows the WebChromeCallback field. Only one
            // custom view may be shown at a time, so a second request is dismissed at once through
            // its own callback.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            Activity activity = ActivityStack.getInstance().getTopActivity();
            // If the top activity is not a BrowserActivity, nothing is stored or shown and
            // customView stays null.
            if (activity instanceof BrowserActivity) {

                BrowserActivity browserActivity = (BrowserActivity) activity;
                customView = view;
                customViewCallback = callback;
                // The custom view is added to the activity's H5 container and the WebView is
                // hidden, so the video appears to fill the screen.
                browserActivity.mFlH5Container.addView(view);
                StatusBarUtils.getInstance()
                        .setTransparentStatusBar(activity);
                /** 伪全屏 */
                DWebView webView = browserActivity.webView;
                savedScrollY = webView.getScrollY(); // 保存滚动位置
                webView.setVisibility(View.GONE);    // 隐藏 WebView
                /** 随传感器旋转 */
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

            }
        } catch (Exception e) {
            // Failures are printed and swallowed; if one happens after customView is set, later
            // show requests are refused until a hide runs.
            e.printStackTrace();
        }
    }
}
