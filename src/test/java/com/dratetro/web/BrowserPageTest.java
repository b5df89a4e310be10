/*
 * Drives BrowserActivity and its DWebView by calling the WebViewClient and WebChromeClient it
 * installed, then checks its views, what the ShadowWebView recorded as loaded or evaluated, and
 * the intents it started. Page options travel in the __webview_options__ query parameter (title,
 * showLoading, forbidTitle, isImmersive, currentPage, wholePage, newPage), and
 * SKIsAllowPullDownRefresh=0 turns off pull-to-refresh. open() keeps the latest ActivityController
 * in ctl, so lifecycle calls act on the most recent activity, and the static ActivityStack is
 * emptied before each test.
 */
package com.dratetro.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.ActivityStack;
import com.dratetro.R;
import com.dratetro.web.js.bean.JsNavigationBarBean;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jsbridge.JsBridgeUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserPageTest {
    static final String HOME = "https://m.brightmall.example/shop/index.html";
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<BrowserActivity> ctl;

    @Before
    public void clearStack() {
        ActivityStack.getInstance().finishAll(); // the stack is static: drop other tests' activities
    }

    /**
     * A null url leaves the extra out; setup() runs create through resume, so the WebView is
     * configured and the first load issued before this returns.
     */
    BrowserActivity open(String url) {
        Intent i = new Intent(app, BrowserActivity.class);
        if (url != null) i.putExtra("browser_url", url);
        ctl = Robolectric.buildActivity(BrowserActivity.class, i).setup();
        return ctl.get();
    }

    static ShadowWebView web(BrowserActivity a) { return shadowOf(a.webView); }
    static WebViewClient client(BrowserActivity a) { return web(a).getWebViewClient(); }
    static WebChromeClient chrome(BrowserActivity a) { return web(a).getWebChromeClient(); }
    /**
     * Options are one URL-encoded key=value list, e.g. title=Shop&showLoading=1 becomes
     * title%3DShop%26showLoading%3D1, so its & and = do not split the outer query.
     */
    static String opts(String o) { return "?__webview_options__=" + Uri.encode(o); }
    static String title(BrowserActivity a) { return a.mTvTitle.getText().toString(); }
    /**
     * Counts children of the content frame: 1 is the page alone, 2 means an overlay such as the
     * loading or empty page sits on top.
     */
    static int pages(Activity a) { return ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount(); }

    /**
     * Builds a WebResourceRequest through a dynamic proxy: getUrl returns the parsed URL and every
     * other method answers false.
     */
    static WebResourceRequest req(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, args) -> m.getName().equals("getUrl") ? Uri.parse(url) : false);
    }

    /** A pull down the refresh layout, as a finger does; returns the page's reload count. */
    static int pull(BrowserActivity a) {
        // Down at y 10, moves to 300 and 600, up at 600: a 590 px drag with one shared timestamp,
        // which triggers a refresh whenever refresh is allowed.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            a.mSmartRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
        return web(a).getReloadInvocations();
    }

    /**
     * Drains the main looper first so starts posted to the main thread are recorded; the intent
     * returned is consumed, so a second call gives null when nothing else started.
     */
    Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void opensPageWithOptions() {
        String url = HOME + opts("title=Shop&showLoading=1");
        BrowserActivity a = open(url);
        DWebView w = a.webView;
        assertSame(a.mFlH5Container, w.getParent());
        assertEquals(url, web(a).getLastLoadedUrl());
        // The app's marker is appended after the system user agent; the channel value is empty
        // here.
        assertTrue(w.getSettings().getUserAgentString().endsWith(" brightmall#AppName/brightmall AppVersion/1.3.1 OS/Android channel/"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, w.getSettings().getMixedContentMode());
        // The JS bridge registers exactly these five namespaces, read from DWebView's private
        // objects map.
        assertEquals(Set.of("pay", "login", "redirect", "share", "media"), ((Map<?, ?>) ReflectionHelpers.getField(w, "objects")).keySet());
        assertEquals(View.VISIBLE, a.mSimpleTitleBar.getVisibility());
        assertEquals("Shop", title(a));

        // showLoading=1 adds the loading overlay on page start; onPageFinished removes it again.
        client(a).onPageStarted(w, url, null);
        assertEquals(2, pages(a)); // the loading page covers the content
        chrome(a).onReceivedTitle(w, "Page");
        assertEquals("Page", title(a));
        // The bridge script is injected only once progress reaches 30: at 29 the last load is
        // still the page URL.
        chrome(a).onProgressChanged(w, 29);
        assertEquals(url, web(a).getLastLoadedUrl());
        chrome(a).onProgressChanged(w, 30);
        String js = "javascript:" + JsBridgeUtils.loadScript();
        assertTrue(js.contains("window.dsBridge = {"));
        assertEquals(js, web(a).getLastLoadedUrl());
        // A later load marks the spot; at 90 nothing new is injected, because injection happens
        // once per page until onPageFinished resets it.
        w.loadUrl("about:blank");
        chrome(a).onProgressChanged(w, 90);
        assertEquals("about:blank", web(a).getLastLoadedUrl()); // once per page
        client(a).onPageFinished(w, url);
        assertEquals(1, pages(a));
        chrome(a).onProgressChanged(w, 50); // the next page gets it again
        assertEquals(js, web(a).getLastLoadedUrl());

        BrowserActivity cached = open(HOME);
        chrome(cached).onProgressChanged(cached.webView, 100); // a cached page's only report
        assertTrue(ReflectionHelpers.<Boolean>getField(cached.webHelper, "progressReached")); // isPageReady's progress half
    }

    @Test
    public void titleOptionsAndPullToRefresh() {
        // forbidTitle=1 keeps the option title although the page reports its own; here the refresh
        // switch sits in the fragment's query, which is where it is read when the URL has a
        // fragment.
        BrowserActivity a = open(HOME + opts("title=Shop&forbidTitle=1") + "#/p?SKIsAllowPullDownRefresh=0");
        chrome(a).onReceivedTitle(a.webView, "Page");
        assertEquals("Shop", title(a));
        client(a).onPageStarted(a.webView, HOME, null);
        assertEquals(1, pages(a)); // no showLoading: no loading page
        assertEquals(0, pull(a));

        // isImmersive=1 hides the title bar; without a fragment the switch is read from the main
        // query, so the pull does nothing.
        BrowserActivity b = open(HOME + opts("isImmersive=1") + "&SKIsAllowPullDownRefresh=0");
        assertEquals(View.GONE, b.mSimpleTitleBar.getVisibility());
        assertEquals(0, pull(b));

        BrowserActivity c = open(HOME + "?SKIsAllowPullDownRefresh=0#/p"); // the fragment's query counts
        // Each allowed pull reloads once, and the container's translation is back at 0 afterwards,
        // so a second pull reloads again.
        assertEquals(1, pull(c));
        assertEquals(0f, c.mFlH5Container.getTranslationY(), 0f); // refresh ended
        assertEquals(2, pull(c));
    }

    @Test
    public void emptyUrlAndLoadError() {
        // Without a URL no WebView is built and the empty page overlays the content; pause, resume
        // and destroy still have to run with webView null.
        BrowserActivity a = open(null);
        assertNull(a.webView);
        assertEquals(2, pages(a)); // the empty page
        ctl.pause().resume().destroy();

        BrowserActivity b = open(HOME);
        // After a main-frame error loadState is -1 and no bridge is injected until a new page
        // start resets the state.
        client(b).onReceivedError(b.webView, req(HOME), null);
        assertEquals(-1, (int) ReflectionHelpers.getField(b, "loadState"));
        chrome(b).onProgressChanged(b.webView, 50);
        assertEquals(HOME, web(b).getLastLoadedUrl()); // no bridge into a failed page
        client(b).onPageStarted(b.webView, HOME, null);
        chrome(b).onProgressChanged(b.webView, 50);
        assertTrue(web(b).getLastLoadedUrl().startsWith("javascript:"));
    }

    @Test
    public void backHistoryThenDoubleBack() {
        BrowserActivity a = open(HOME);
        BrowserActivity b = open(HOME);
        // With another activity on the stack, back just finishes this one.
        b.onBackPressed();
        assertTrue(b.isFinishing()); // another activity is open
        ctl.destroy();

        // On the last activity back first walks the WebView history; with none left, the title
        // bar's back button shows the exit toast and a second press is needed within the allowed
        // time.
        web(a).setCanGoBack(true);
        a.onBackPressed();
        assertEquals(1, web(a).getGoBackInvocations());
        web(a).setCanGoBack(false);
        a.mIvLeft.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // the app reads the real clock: move the first press 2.5 s back
        ReflectionHelpers.setField(a, "lastBackTime", System.currentTimeMillis() - 2500);
        a.onBackPressed(); // too late: asks again
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void titleBarRightButtonAndNavigationBar() {
        BrowserActivity a = open(HOME);
        // A text-only button returns true and hides the icon; with an icon set the call returns
        // false and shows the icon next to the text.
        JsNavigationBarBean bar = new JsNavigationBarBean();
        bar.text = "Go";
        assertTrue(a.setNavigationBar(bar));
        android.widget.TextView right = a.findViewById(R.id.tv_right);
        assertEquals("Go", right.getText().toString());
        assertEquals(View.GONE, a.mIvRight.getVisibility());
        bar.icon = "file:///android_asset/none.png";
        assertFalse(a.setNavigationBar(bar));
        assertEquals(View.VISIBLE, a.mIvRight.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());

        // The right button asks the page whether it has a rightBarBtnClickAction handler; the
        // callback id is parsed from the evaluated _has(id, ...) call and answered through
        // _dsbridge, and only a true answer leads to a _handle call with an empty argument list.
        DWebView.Bridge page = (DWebView.Bridge) web(a).getJavascriptInterface("_dsbridge");
        for (String has : new String[]{"false", "true"}) {
            right.performClick();
            String js = web(a).getLastEvaluatedJavascript();
            assertTrue(js, js.contains("_has(") && js.contains("\"rightBarBtnClickAction\""));
            page.answer(Integer.parseInt(js.replaceAll(".*\\((\\d+),.*", "$1")), has);
            assertEquals(has.equals("true"), web(a).getLastEvaluatedJavascript().contains("_handle("));
        }
        assertTrue(web(a).getLastEvaluatedJavascript().contains("\"rightBarBtnClickAction\",[]"));
        a.webHelper.callHandler("x", null, null); // no listener: the page's answer goes nowhere
        page.answer(Integer.parseInt(web(a).getLastEvaluatedJavascript().replaceAll(".*\\((\\d+),.*", "$1")), "1");
    }

    @Test
    public void fileChooserPauseResumeAndFullScreen() {
        BrowserActivity a = open(HOME);
        List<Uri[]> got = new ArrayList<>();
        // The chooser picks images via ACTION_PICK; a result delivers the picked URI array, a
        // cancel delivers null, and each callback gets exactly one answer.
        assertTrue(chrome(a).onShowFileChooser(a.webView, got::add, null));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri img = Uri.parse("content://media/external/images/media/7");
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(img));
        chrome(a).onShowFileChooser(a.webView, got::add, null);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, got.size());
        assertArrayEquals(new Uri[]{img}, got.get(0));
        assertNull(got.get(1));

        // Pause and resume reach the page as JS events.
        ctl.pause();
        assertTrue(web(a).getLastEvaluatedJavascript().contains("\"pause\""));
        ctl.resume();
        assertTrue(web(a).getLastEvaluatedJavascript().contains("\"resume\""));

        View video = new View(a);
        int[] hidden = {0};
        // Full screen puts the custom view into the H5 container and hides the WebView; hiding
        // removes it, shows the WebView again and calls the callback once.
        chrome(a).onShowCustomView(video, () -> hidden[0]++);
        assertSame(a.mFlH5Container, video.getParent());
        assertEquals(View.GONE, a.webView.getVisibility());
        chrome(a).onHideCustomView();
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, a.webView.getVisibility());
        assertEquals(1, hidden[0]);
    }

    @Test
    public void linksAreRouted() {
        BrowserActivity a = open(HOME + "?from=1");
        WebViewClient c = client(a);
        DWebView w = a.webView;
        // Links on the same page path reload in place; other paths and other sites open a new
        // BrowserActivity with the URL in browser_url.
        String same = HOME + "?tab=2", other = "https://m.brightmall.example/item/9.html";
        assertTrue(c.shouldOverrideUrlLoading(w, req(same)));
        assertEquals(same, web(a).getLastLoadedUrl()); // reloads in place
        assertTrue(c.shouldOverrideUrlLoading(w, req(other)));
        assertEquals(other, next().getStringExtra("browser_url"));
        String site = "https://other.example/"; // another site's root: not this page
        assertTrue(c.shouldOverrideUrlLoading(w, req(site)));
        assertEquals(site, next().getStringExtra("browser_url"));
        // currentPage=1 loads a single link in place; wholePage=1 makes the page keep every later
        // link too, until newPage=1 opens a new activity again.
        assertFalse(c.shouldOverrideUrlLoading(w, req(other + opts("currentPage=1"))));
        assertFalse(c.shouldOverrideUrlLoading(w, req(other + opts("wholePage=1"))));
        assertFalse(c.shouldOverrideUrlLoading(w, req(other))); // the page is whole-page now
        assertTrue(c.shouldOverrideUrlLoading(w, req(other + opts("newPage=1"))));
        assertEquals(other + opts("newPage=1"), next().getStringExtra("browser_url"));

        // Links with the shopleader scheme go through the router, which passes the query on as
        // url_route_query; tel links start an ACTION_VIEW intent with the same data.
        assertTrue(c.shouldOverrideUrlLoading(w, req("shopleader:///main/BrowserActivity?k=v")));
        Intent route = next();
        assertEquals(BrowserActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("k=v", route.getStringExtra("url_route_query"));
        assertTrue(c.shouldOverrideUrlLoading(w, req("tel:10086")));
        Intent tel = next();
        assertEquals(Intent.ACTION_VIEW, tel.getAction());
        assertEquals("tel:10086", tel.getDataString());

        // A new window receives a child WebView through the transport; its first link opens a new
        // BrowserActivity, and exactly one activity starts.
        WebView.WebViewTransport transport = w.new WebViewTransport();
        assertTrue(chrome(a).onCreateWindow(w, false, true, Message.obtain(new Handler(Looper.getMainLooper()), 0, transport)));
        WebView child = transport.getWebView();
        assertTrue(shadowOf(child).getWebViewClient().shouldOverrideUrlLoading(child, other));
        assertEquals(other, next().getStringExtra("browser_url"));
        assertNull(next());

        boolean[] cancelled = {false};
        // An SSL error, here with a null error object, is answered by cancelling the load.
        c.onReceivedSslError(w, new SslErrorHandler() {
            @Override public void cancel() { cancelled[0] = true; }
        }, null);
        assertTrue(cancelled[0]);
    }
}
