/*
 * Shows a web page in a DWebView for the URL passed under KEY_BROWSER_URL. initData reads that
 * URL, sets up pull-to-refresh, parses page options from the URL's query or fragment into params,
 * and then builds the title bar, the web view and its WebViewController before loading the page.
 * Back presses and the title bar's left button both go through requestBack, onBackRequested and
 * handleJsCallback(null), which steps back through web history or closes the activity. Pause and
 * resume are passed to the page as handler calls, file-chooser results are returned to the
 * controller's callback, and onDestroy tears down the web view, the controller and the share SDK.
 */
package com.dratetro.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.MenuPopupWindow;

import app.dialog.TitleBarUtils;
import app.util.ActivityStack;
import app.util.StatusBarUtils;
import app.web.BrowserView;
import app.web.WebViewController;
import jsbridge.JsBridgeUtils;
import jsbridge.JsEventListener;

import butterknife.BindView;

import c.f.a.l;
import c.j.a.b.b.j;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixbevia.baselib.base.BaseActivity;
import com.ixbevia.baselib.widget.SimpleTitleBar;
import com.dratetro.R;
import com.dratetro.web.js.bean.JsNavigationBarBean;
import com.dratetro.web.js.bean.MagicParamBean;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.UMShareAPI;
import com.umeng.umcrash.UMCrash;

import i.a.c_2;

import c.j.a.b.f.d_2;

import wendu.dsbridge.DWebView;

/**
 * WebView页面
 * app_activity_browser
 */
@Route(path = "/main/BrowserActivity")
public class BrowserActivity extends BaseActivity implements BrowserView, JsEventListener, d_2{

    /**
     * Bundle key for the page URL; if it is missing or empty the activity shows its empty page and
     * loads nothing.
     */
    public static final String KEY_BROWSER_URL = "browser_url";
    /**
     * Query parameter whose value is itself a query string of page options such as title,
     * showLoading and isImmersive.
     */
    public static final String KEY_WEBVIEW_OPTIONS = "__webview_options__";
    /**
     * Read from the fragment's query when the URL has a fragment, otherwise from the main query; a
     * value of "0" leads to Z(false) on the refresh layout.
     */
    public static final String KEY_ALLOW_PULL_REFRESH = "SKIsAllowPullDownRefresh";
    public static final String KEY_TITLE = "title";// H5 page title
    public static final String KEY_SHOW_LOADING = "showLoading";
    public static final String KEY_FORBID_TITLE = "forbidTitle";
    public static final String KEY_IMMERSIVE = "isImmersive";

    public static final String KEY_CURRENT_PAGE = "currentPage";
    public static final String KEY_WHOLE_PAGE = "wholePage";
    public static final String KEY_NEW_PAGE = "newPage";

    public @BindView(R.id.iv_left) ImageView mIvLeft;
    public @BindView(R.id.tv_title) TextView mTvTitle;
    public @BindView(R.id.iv_right) ImageView mIvRight;
    public @BindView(R.id.tb_browser) SimpleTitleBar mSimpleTitleBar;
    public @BindView(R.id.fl_h5_container) FrameLayout mFlH5Container;
    public @BindView(R.id.fr_ad_container) FrameLayout mFlAdContainer;
    public @BindView(R.id.srl_browser) SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Filled from the URL in initData before initTitleBar and initWebView read it; the same object
     * is handed to the WebViewController.
     */
    public MagicParamBean params = new MagicParamBean();

    private MenuPopupWindow popupWindow;
    private String url;
    private String jsStr;

    /**
     * Time of the last back press that showed the exit prompt, used for the two-second
     * double-press exit.
     */
    private long lastBackTime = 0;
    /**
     * Set to -1 when the URL is missing or a load error is reported.
     */
    private int loadState;
    public WebViewController webHelper;
    public DWebView webView;

    private void initTitleBar() {
        // Immersive pages hide the whole title bar and leave the status bar styling untouched.
        if (params.isImmersive()) {
            mSimpleTitleBar.setVisibility(View.GONE);
        } else {
            StatusBarUtils.getInstance().setStatusBarColor(R.color.white, this);
            StatusBarUtils.getInstance().setStatusBarDark(true, this);
            if (!TextUtils.isEmpty(params.title)) {
                mTvTitle.setText(params.title);
            }
            mSimpleTitleBar.setOnTitleBarClickListener(new SimpleTitleBar.OnTitleBarClickListener() {
                @Override
                public void onRightClick(int viewId) {
                    webView.D("rightBarBtnClickAction", new c_2<Boolean>() {
                        @Override
                        public void a(Boolean retValue) {
                            // The page handler is called only when the callback reports true.
                            if(retValue)
                                webHelper.callHandler("rightBarBtnClickAction", null, BrowserActivity.this);
                        }
                    });
                }
                @Override
                public void onLeftClick() {
                    requestBack(BrowserActivity.this);
                }
                @Override
                public void onTitleClick(String s) {
                    TitleBarUtils.setTitleBarContent(this, s);
                }
            });
        }
    }

    private void initWebView(MagicParamBean params, String jsStr) {
        // The web view is built in code, not taken from the layout, so it is added to
        // mFlH5Container by hand; url must already be set because the controller receives it here.
        webView = new DWebView(getContext());
        webHelper = new WebViewController(this, webView, params, jsStr, url);
        mFlH5Container.addView(webView);

        // Registers the JS bridge handlers with this activity as their listener.
        JsBridgeUtils.registerHandlers(webView, this);
    }

    private void onBackRequested() {
       // A null module marks a native back request, the only case handleJsCallback acts on.
       handleJsCallback(null);
    }

    @Override
    public void setTitle(String title) {
        // The null check covers calls made before the views are bound; the page's title replaces
        // the bar text only when params.isReadTitle() is true.
        if (mTvTitle != null && params.isReadTitle()) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public void setLoadingVisible(boolean loading) {
        if (loading) {
            showLoadingPage();
        } else if (webView.getVisibility() == View.VISIBLE){
            hideDefaultPage();
        }
    }

    @Override
    public void onLoadError() {
        if (webView != null) {
            loadState = -1;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_browser;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        url = getBundle().getString(KEY_BROWSER_URL);
        if (TextUtils.isEmpty(url)) {
            showEmptyPage();
            loadState = -1;
            return;
        }

        mSmartRefreshLayout.g0(this);
        mSmartRefreshLayout.T(150);

        MaterialHeader header = new MaterialHeader(this);
        header.x(1);
        mSmartRefreshLayout.Q(header);

        // The script is loaded before initWebView, which passes it to the controller.
        jsStr = JsBridgeUtils.loadScript();

        Uri uri = Uri.parse(url);
        try {
            // Opaque URIs such as "mailto:a" are not hierarchical and skip option parsing, so they
            // load with default params.
            if (uri.isHierarchical()) {
                String refreshFlag = "";
                if (!TextUtils.isEmpty(uri.getFragment())) {
                    Uri fragmentUri = Uri.parse(uri.getFragment());
                    refreshFlag = fragmentUri.getQueryParameter(KEY_ALLOW_PULL_REFRESH);
                } else {
                    refreshFlag =uri.getQueryParameter(KEY_ALLOW_PULL_REFRESH);
                }
                if (!TextUtils.isEmpty(refreshFlag) && "0".equals(refreshFlag)) {
                    mSmartRefreshLayout.Z(false);
                }
                // Options are read only from the main query, never from the fragment.
                String options = uri.getQueryParameter(KEY_WEBVIEW_OPTIONS);
                if (!TextUtils.isEmpty(options)) {
                    // Prefixing "?" lets the options parse as a query: "title=Hi&isImmersive=1"
                    // becomes "?title=Hi&isImmersive=1", so getQueryParameter("title") returns
                    // "Hi". getQueryParameter has already decoded the outer value, so nested "&"
                    // separators only survive if the original URL encoded them as %26.
                    Uri uriOptions = Uri.parse("?" + options);
                    // The title is always overwritten, even with null; the other fields change
                    // only when given non-empty values, so MagicParamBean's defaults stay
                    // otherwise.
                    params.title = uriOptions.getQueryParameter(KEY_TITLE);
                    if (!TextUtils.isEmpty(uriOptions.getQueryParameter(KEY_SHOW_LOADING)))
                        params.showLoading = uriOptions.getQueryParameter(KEY_SHOW_LOADING);
                    if (!TextUtils.isEmpty(uriOptions.getQueryParameter(KEY_FORBID_TITLE)))
                        params.forbidTitle = uriOptions.getQueryParameter(KEY_FORBID_TITLE);
                    if (!TextUtils.isEmpty(uriOptions.getQueryParameter(KEY_IMMERSIVE)))
                        params.isImmersive = uriOptions.getQueryParameter(KEY_IMMERSIVE);


                    if (!TextUtils.isEmpty(uriOptions.getQueryParameter(KEY_CURRENT_PAGE)))
                        params.currentPage = uriOptions.getQueryParameter(KEY_CURRENT_PAGE);
                    if (!TextUtils.isEmpty(uriOptions.getQueryParameter(KEY_WHOLE_PAGE)))
                        params.wholePage = uriOptions.getQueryParameter(KEY_WHOLE_PAGE);
                    if (!TextUtils.isEmpty(uriOptions.getQueryParameter(KEY_NEW_PAGE)))
                        params.newPage = uriOptions.getQueryParameter(KEY_NEW_PAGE);
                }
            }
        } catch (Exception e) {
            // A parse failure is sent to the crash log, and the page still loads with whatever
            // params were set before the exception.
            UMCrash.generateCustomLog(e, "BrowserActivity: baseInit() -> 魔法参数解析异常");
        }

        // The title bar is set up only after params is filled, because it reads isImmersive and
        // title.
        initTitleBar();
        initWebView(params, jsStr);
        webView.loadUrl(url);
    }

    /**
     * JS 调用 Native 的动作回调
     */
    @Override
    public void dispatch(String method, final Object retValue) {
        if (method.equals("back")) {
        }
        else if (method.equals("optionMenu")) {
        }
        else if (method.equals("pause")) {
        }
        else if (method.equals("resume")) {
        }
        else if (method.equals("rightBarBtnClickAction")) {
        }
    }

    public void setRightIconVisibility(int visibility) {
        mIvRight.setVisibility(visibility);
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
        if(enabled){
            // 开启下拉刷新
            mSmartRefreshLayout.Z(true);
        } else {
            // 关闭下拉刷新
            mSmartRefreshLayout.Z(false);
        }
    }

    /**
     * 返回指示，这里主要是处理WebView的返回
     */
    @Override
    public void handleJsCallback(Object module) {
        // Any non-null module returns at once, so only native back requests navigate.
        if (module != null) return;
        // Web history is used first, so back steps through pages before it ever closes the
        // activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            // 只剩当前页面时，两秒内再次返回才退出
            if(ActivityStack.getInstance().getStackSize()==1){
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastBackTime > 2000) {
                    lastBackTime = currentTime;
                    l.q(R.string.app_exit);
                } else {
                    finish();
                }
            }else {
                // With other activities below this one, back closes it straight away.
                finish();
            }

        }
    }

    /**
     * 刷新处理
     */
    @Override
    public void c(@NonNull j refreshLayout) {
        // After onDestroy, webView is null, so a late refresh does nothing.
        if(webView!=null) {
            webView.reload();
            webView.setVisibility(View.VISIBLE);
            hideDefaultPage();//先隐藏缺省页 然后关闭刷新动画
            mSmartRefreshLayout.n();
        }
    }

    /**
     * 设置标题栏右侧按钮
     */
    public boolean setNavigationBar(JsNavigationBarBean barBean) {
        // Returns true only when exactly one of the icon or text is given; both or neither give
        // false.
        return mSimpleTitleBar.setRightButton(barBean.icon,barBean.text,barBean.font,barBean.textColor,barBean.width);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The file chooser's result. The callback is cleared after every outcome so the next
        // chooser can start. A cancel or an empty path sends null.
        if (requestCode == WebViewController.FILE_CHOOSER_REQUEST_CODE) {
            // These early returns end the method before the share SDK call at the bottom, so
            // results handled here do not reach UMShareAPI.
            if (webHelper.filePathCallback == null) {
                return;
            }
            Uri uri = null;
            if (intent != null && resultCode == RESULT_OK) {
                uri = intent.getData();
            }
            if (uri == null || TextUtils.isEmpty(uri.getPath())) {
                webHelper.filePathCallback.onReceiveValue(null);
                webHelper.filePathCallback = null;
                return;
            }
            // Below Lollipop, the callback is cleared without being given any value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri[] uris = {uri};
                webHelper.filePathCallback.onReceiveValue(uris);
            }
            webHelper.filePathCallback = null;
        }
        // Every result, the file chooser's included, is also passed to the share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        requestBack(this);
    }

    public static void requestBack(BrowserActivity activity) {
        // The title bar's left button and the system back key both go through this method, so they
        // take the same path.
        activity.onBackRequested();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The view is blanked and its history cleared, then removed from its parent and
            // destroyed; the cast expects it to still be attached to a ViewGroup. Nulling the
            // field makes later refresh and load-state callbacks skip it.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if(webHelper != null){
            webHelper.release();
        }
        UMShareAPI.get(this).release();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webHelper != null) {
            // Pause and resume are passed on as handler calls with the same names as the "pause"
            // and "resume" cases in dispatch.
            webHelper.callHandler("pause", null, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webHelper != null) {
            webHelper.callHandler("resume", null, this);
        }
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
