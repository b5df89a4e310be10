/*
 * Wires a WebView to a BrowserView. The constructor stores its inputs, then init applies settings
 * and installs a CustomWebViewClient and a CustomWebChromeClient whose callbacks read and write
 * this controller's fields. Every navigation passes through handleUrl, which decides by scheme, by
 * a match with initialUrl and by a __webview_options__ query whether the WebView loads the URL,
 * reloads it itself, or hands it to UrlSchemeHandler or an external app. Load events toggle
 * hasError and the loading indicator, and progress events inject injectedJs once per page and mark
 * readiness. callHandler reaches page handlers through the DWebView bridge, and release drops the
 * view and WebView references.
 */
package app.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import org.jetbrains.annotations.Nullable;

import app.router.UrlSchemeHandler;
import app.share.WebConfig;
import app.util.ActivityStack;
import app.util.AppUtils;
import app.util.ContextUtils;
import jsbridge.JsEventListener;

import com.dratetro.web.BrowserActivity;
import com.dratetro.web.js.bean.MagicParamBean;

import wendu.dsbridge.DWebView;

/**
 * WebView 主控制器类
 * 负责管理 WebView 的核心功能、生命周期和事件处理
 */
public class WebViewController {
    // 常量定义
    public static final int FILE_CHOOSER_REQUEST_CODE = 1;  // 文件选择器请求码

    /**
     * Host screen; becomes null after release, hence the null checks in callbacks. The file
     * chooser also casts it to BrowserActivity.
     */
    public BrowserView view;
    /**
     * callHandler casts this to DWebView, so it must be one for JS calls to work.
     */
    public WebView webView;
    // WebView 客户端
    public CustomWebViewClient webViewClient;
    /**
     * Both clients are created in init and kept so the same instances stay installed on the
     * WebView.
     */
    public CustomWebChromeClient webChromeClient;
    // 核心组件
    public MagicParamBean params;                           // 魔术参数配置
    // WebView 配置
    public String initialUrl;
    /**
     * Script run as a javascript: URL once per page load, at the first progress report of 30 or
     * more.
     */
    public String injectedJs;
    // 文件选择回调
    public ValueCallback<Uri[]> filePathCallback;

    // 状态标志
    public boolean jsInjected = false;
    /**
     * Set when a load error is reported and cleared at each page start; while set, progress
     * updates neither inject script nor mark readiness.
     */
    private boolean hasError = false;
    /**
     * Latches true at 80 progress and is never cleared in this class, so isPageReady keeps
     * reporting it for later pages.
     */
    private boolean progressReached = false;

    public WebViewController(BrowserView view, WebView webView, MagicParamBean params, String injectedJs, String initialUrl) {
        this.initialUrl = initialUrl;
        this.injectedJs = injectedJs;
        // A null params is replaced by a fresh MagicParamBean, so later params calls need no null
        // check.
        if (null != params) {
            this.params = params;
        } else {
            this.params = new MagicParamBean();
        }
        this.view = view;
        this.webView = webView;
        // init must come last: the clients it builds read initialUrl, params and webView.
        init();
    }

    /**
     * 初始化 WebView
     */
    private void init() {
        // Settings are applied first; both clients are fully built before being installed on the
        // WebView.
        configureSettings();
        setupWebViewClient();
        setupChromeClient();

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * 配置 WebView 设置
     */
    private void configureSettings() {
        WebSettings settings = webView.getSettings();

        // 启用调试
        DWebView.setWebContentsDebuggingEnabled(AppUtils.isDebug());

        // 设置 User-Agent
        String defaultUA = settings.getUserAgentString();
        // The platform default user agent is extended, not replaced, by WebConfig.buildUserAgent.
        settings.setUserAgentString(WebConfig.buildUserAgent(defaultUA));

        // Cookie 管理
        CookieManager.getInstance().acceptCookie();

        // 基础功能设置
        settings.setJavaScriptEnabled(true);
        // Form data is remembered, but password saving is switched off.
        settings.setSaveFormData(true);
        settings.setSavePassword(false);

        // 混合内容设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, https pages never load http subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // 缓存设置
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCachePath(ContextUtils.getContext().getCacheDir().getAbsolutePath());
        // DOM storage and the Web SQL database are available to page scripts.
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(false);

        // 编码设置
        settings.setDefaultTextEncodingName("UTF-8");

        // 显示设置
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Text zoom is pinned to 100 so the system font size does not rescale pages.
        settings.setTextZoom(100);
        // Together with automatic script windows, this sends window.open to
        // CustomWebChromeClient.onCreateWindow, which forwards the target URL to UrlSchemeHandler.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 文件访问设置（安全考虑）
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);
    }

    /**
     * 设置 WebView 客户端
     */
    private void setupWebViewClient() {
        // The callback methods run on WebView events and update this controller's fields directly.
        webViewClient = new CustomWebViewClient(initialUrl, new WebViewClientCallback() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideRequest(WebResourceRequest request) {
                Uri uri = request.getUrl();
                // handleUrl returns null when the URI has no scheme; that is mapped to false so
                // the WebView loads it itself.
                Boolean shouldOverride = handleUrl(uri);
                return null != shouldOverride ? shouldOverride : false;
            }

            @Override
            public void onResourceResponse(WebResourceRequest request, WebResourceResponse response) {
                DefaultWebClientHandlers.handleResourceResponse(this, request, response);
            }

            @Override
            public boolean shouldOverrideKeyEvent(KeyEvent event) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrl(String url) {
                // Same decision as shouldOverrideRequest, for the string-URL path used by older
                // callbacks.
                Uri uri = Uri.parse(url);
                Boolean shouldOverride = handleUrl(uri);
                return null != shouldOverride ? shouldOverride : false;
            }

            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                // Clearing the error flag at each start lets progress-based injection resume for
                // the new load.
                hasError = false;
                if (null != view && params.isShowLoading()) {
                    view.setLoadingVisible(true);
                }
            }

            @Override
            public void onPageFinished(String url) {
                if (null != view && params.isShowLoading()) {
                    view.setLoadingVisible(false);
                }
                // Cleared so the next page load injects the script again at 30 progress.
                jsInjected = false;
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebResourceRequest request, WebResourceError error) {
                if (null != view) {
                    // The error is only recorded while a view is attached; once view is null the
                    // flag stays false.
                    hasError = true;
                    view.onLoadError();
                }
            }

            @Override
            public void onSslError(SslErrorHandler handler, SslError error) {
                DefaultWebClientHandlers.handleSslError(this, handler, error);
            }
        });
    }

    /**
     * 处理 URL 跳转流程
     */
    @Nullable
    private Boolean handleUrl(Uri uri) {
        // Returns true when the URL is handled here, false to let the WebView load it, and null
        // when the URI has no scheme.
        if (!TextUtils.isEmpty(uri.getScheme())) {
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                // 检查是否为目标页面路径（同一站点同一路径：当前页面刷新）
                Uri initialUri = Uri.parse(initialUrl);
                // Same host and path as initialUrl, ignoring query and fragment: the WebView is
                // told to load the new URL and the original navigation is cancelled. Example: on
                // host h with path /p, a link to /p?b=2 reloads in place instead of going to the
                // router.
                if (TextUtils.equals(initialUri.getHost(), uri.getHost()) && TextUtils.equals(initialUri.getPath(), uri.getPath())) {
                    webView.loadUrl(uri.toString());
                    return true;
                }

                // 解析魔术参数（__webview_options__）
                String optionsQuery = uri.getQueryParameter("__webview_options__");
                // The option value is itself a query string, so a leading ? lets Uri parse its
                // keys; newPage%3D1 decodes to newPage=1 and sets bean.newPage to 1. If the
                // parameter is absent, the string becomes ?null, which has none of the keys, so
                // the bean keeps its defaults.
                Uri optionsUri = Uri.parse("?" + optionsQuery);

                MagicParamBean bean = new MagicParamBean();
                if (!TextUtils.isEmpty(optionsUri.getQueryParameter("currentPage"))) {
                    bean.currentPage = optionsUri.getQueryParameter("currentPage");
                }
                if (!TextUtils.isEmpty(optionsUri.getQueryParameter("wholePage"))) {
                    bean.wholePage = optionsUri.getQueryParameter("wholePage");
                }
                if (!TextUtils.isEmpty(optionsUri.getQueryParameter("newPage"))) {
                    bean.newPage = optionsUri.getQueryParameter("newPage");
                }

                // 处理不同类型的页面跳转
                if (bean.isNewPage()) {
                    UrlSchemeHandler.openUrl(uri.toString());
                    return true;
                }
                if (params.isWholePage()) {
                    return false;
                }
                if (bean.isWholePage()) {
                    // Copies the link's wholePage request into this controller's params, which the
                    // params check above consults on later links.
                    params.wholePage = "1";
                    return false;
                }
                if (bean.isCurrentPage()) {
                    return false;
                }

                UrlSchemeHandler.openUrl(uri.toString());
                return true;
            } else if ("shopleader".equals(scheme)) {
                // App 内 Scheme 处理
                UrlSchemeHandler.openUrl(uri.toString());
                return true;
            } else {
                // 外部 Scheme 处理
                openExternal(uri);
                // Any other scheme is handed to openExternal and always cancelled in the WebView,
                // even when no app can open it.
                return true;
            }

        }
        return null;
    }

    /**
     * 打开外部应用
     */
    private void openExternal(Uri uri) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            // ACTION_VIEW with CATEGORY_BROWSABLE and no component or selector resolves only to
            // activities that accept browsable links for this URI.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            Activity topActivity = ActivityStack.getInstance().getActivityByClass(BrowserActivity.class);
            // Any exception, including when no app can handle the URI, is printed and the link is
            // dropped.
            topActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置 WebChrome 客户端
     */
    private void setupChromeClient() {
        webChromeClient = new CustomWebChromeClient(new WebChromeCallback() {
            @Override
            public boolean onJsAlert(String url, String message, JsResult result) {
                return DefaultWebChromeHandlers.handleJsAlert(this, url, message, result);
            }

            @Override
            public boolean onJsConfirm(String url, String message, JsResult result) {
                return DefaultWebChromeHandlers.handleJsConfirm(this, url, message, result);
            }

            @Override
            public void onProgressUpdated(int newProgress) {
                if (!hasError && webView != null) {
                    // Injection happens once per load, at the first report of 30 or more, and only
                    // while no error is recorded. Example: reports of 10, 45, 70 and 100 inject at
                    // 45 only.
                    if (newProgress >= 30 && !jsInjected) {
                        jsInjected = true;
                        // injectedJs runs in the current page through a javascript: URL.
                        webView.loadUrl("javascript:" + injectedJs);
                    }
                    if (newProgress >= 80 && !progressReached) {
                        // Readiness latches at the first report of 80 or more; isPageReady reads
                        // it.
                        progressReached = true;
                    }
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return DefaultWebChromeHandlers.handleConsoleMessage(this, consoleMessage);
            }
            @Override
            public boolean onJsPrompt(String url, String message, String defaultValue, JsPromptResult result) {
                return DefaultWebChromeHandlers.handleJsPrompt(this, url, message, defaultValue, result);
            }

            @Override
            public void onTitleReceived(String title) {
                if (null != view) {
                    view.setTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Kept on the controller for whoever handles the FILE_CHOOSER_REQUEST_CODE result.
                // The picker offers images only, whatever fileChooserParams asks for.
                WebViewController.this.filePathCallback = filePathCallback;

                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                // The BrowserView must be a BrowserActivity; any other implementation throws
                // ClassCastException here.
                BrowserActivity browserActivity = (BrowserActivity) view;
                browserActivity.startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
                return true;
            }

        });
    }

    /**
     * 调用 JS 处理器
     */
    public void callHandler(final String handlerName, Object[] args, final JsEventListener listener) {
        // After release, webView is null and the call does nothing.
        if (null != webView) {
            DWebView dWebView = (DWebView) webView;
            // Picks among the bridge's v, w and x calls: null args with a listener uses v, no
            // listener uses w (args may be null), and args with a listener use x. In the listener
            // paths each returned value reaches listener.dispatch together with handlerName.
            if (null == args && listener != null) {
                dWebView.v(handlerName, new i.a.c_2<Object>() {
                    @Override
                    public void a(Object value) {
                        listener.dispatch(handlerName, value);
                    }
                });
            } else {
                if (listener == null) {
                    dWebView.w(handlerName, args);
                } else {
                    dWebView.x(handlerName, args, new i.a.c_2<Object>() {
                        @Override
                        public void a(Object value) {
                            listener.dispatch(handlerName, value);
                        }
                    });
                }
            }
        }
    }

    /**
     * 检查页面是否就绪
     */
    public boolean isPageReady() {
        // Needs both a valid current URL and an 80 progress report; after release, webView is null
        // and this throws NullPointerException.
        return AppUtils.isValidUrl(webView.getUrl()) && progressReached;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Only the two references are cleared; later callbacks see the nulls and skip view and
        // WebView work.
        view = null;
        webView = null;
    }

}
