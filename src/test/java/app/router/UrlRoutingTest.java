/*
 * Drives UrlSchemeHandler.openUrl and RouteNavigator inside Robolectric and checks what each call
 * starts: intents, the version dialog, fragments and provider instances. The before-method puts a
 * BrowserActivity on screen and clears the shadow's record. open() then idles the main looper so
 * posted navigation runs before it reads the next started activity, which is null when a link
 * started nothing. Tests cover plain web links, the appVsLimit and browserOpen query switches,
 * shopleader scheme paths, mini-program launches and direct path lookups.
 */
package app.router;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dratetro.R;
import com.dratetro.web.BrowserActivity;
import com.ixbevia.baselib.route.RouteService;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Routing through the real ARouter tables (the app's generated ones, found by ARouter's own init); navigateWithBundle is what every openUrl below goes through. */
@RunWith(RobolectricTestRunner.class)
public class UrlRoutingTest {

    /** A routed fragment and service; proc=none on test sources, so the test adds their route group itself. */
    public static class Frag extends Fragment {}

    /**
     * Provider target for navigateToService; its init does nothing, so building it has no side
     * effects.
     */
    public static class Svc implements RouteService {
        @Override public void init(Context context) {}
    }

    /**
     * Robolectric's application; its shadow records every started activity, which open() and the
     * routeNavigator test read back one at a time.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pageOnTop() {
        Robolectric.buildActivity(BrowserActivity.class).setup(); // the page that follows a link
        // Drops any start recorded during the page's setup, so the first read in a test sees only
        // what the link caused.
        shadowOf(app).clearNextStartedActivities();
    }

    private Intent open(String url) {
        UrlSchemeHandler.openUrl(url);
        // Navigation may be posted to the main looper, so it is run before the shadow is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String browserUrl(Intent i) {
        // Fails the test unless the intent targets BrowserActivity, then returns its URL extra,
        // which is null for routes that open the page without one.
        assertEquals(BrowserActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra(RouterPaths.BROWSER_URL_KEY);
    }

    @Test
    public void httpUrlOpensBrowser() {
        String url = "https://m.brightmall.example/item?id=7";
        Intent i = open(url);
        assertEquals(url, browserUrl(i));
        // Starting the page with the routed intent checks that the extra reaches the WebView,
        // whose last loaded URL must be the link unchanged.
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, i).setup().get();
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void versionLimitAndOutsideBrowser() {
        // Both dialog buttons are tried: with appVsLimit=9 nothing starts, and the upgrade dialog
        // shows with its resource texts. Either button closes it without navigating.
        for (int button : new int[]{R.id.btn_neg, R.id.btn_pos}) {
            assertNull(open("https://a.example/p?appVsLimit=9"));
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            assertEquals("升级提示", text(d, R.id.tv_title_base_dialog));
            assertEquals(app.getString(R.string.version_intercept_tip), text(d, R.id.tv_content_base_dialog));
            assertEquals(app.getString(R.string.dialog_cancel_text), text(d, R.id.btn_neg));
            assertEquals(app.getString(R.string.dialog_upgrade_text), text(d, R.id.btn_pos));
            d.findViewById(button).performClick();
            assertFalse(d.isShowing());
        }
        // appVsLimit=10 and the non-numeric x both open the browser with the URL kept as given,
        // query included.
        assertEquals("https://a.example/p?appVsLimit=10", browserUrl(open("https://a.example/p?appVsLimit=10")));
        assertEquals("https://a.example/p?appVsLimit=x", browserUrl(open("https://a.example/p?appVsLimit=x")));

        // browserOpen=1 leaves the app: an implicit ACTION_VIEW intent carrying the whole URL and
        // no component.
        Intent out = open("https://a.example/p?browserOpen=1");
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(Uri.parse("https://a.example/p?browserOpen=1"), out.getData());
        assertNull(out.getComponent());
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void shopLeaderRoutes() {
        // The /main/BrowserActivity path opens the page with no URL extra and passes the raw
        // query, here a=1, under URL_ROUTE_QUERY_KEY; an unknown path starts nothing.
        Intent i = open("shopleader://host/main/BrowserActivity?a=1");
        assertNull(browserUrl(i));
        assertEquals("a=1", i.getStringExtra(RouterPaths.URL_ROUTE_QUERY_KEY));
        assertNull(open("shopleader://host/no/such?a=1"));

        // With platform=0 the url parameter is opened as an implicit view intent; its value here
        // is not percent-encoded and still arrives whole.
        Intent mini = open("shopleader://host/expand/OpenMiniProgram?platform=0&url=https://u.example/m");
        assertEquals(Intent.ACTION_VIEW, mini.getAction());
        assertEquals(Uri.parse("https://u.example/m"), mini.getData());
        assertNull(open("shopleader://host/expand/OpenMiniProgram?appId=gh_1")); // no platform: nothing

        // A web link whose query wraps another URL in NativeRouterUrl(...) opens the browser on
        // the inner URL, not the outer one.
        assertEquals("https://b.example/q", browserUrl(open("https://a.example/p?NativeRouterUrl(https://b.example/q)")));
    }

    @Test
    public void miniProgramAsksWeChat() throws Exception {
        // WeChat as the SDK sees it: its package with its signature, and the provider it queries
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // The SDK checks the installed package's signature, so the expected value is read from its
        // private static field rather than copied.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        wx.signatures = new Signature[]{new Signature((String) sig.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wx);
        // Holder the cursor fills with the selection arguments of the provider query, since the
        // anonymous class can only capture an effectively final variable.
        String[][] asked = new String[1][];
        shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram"), new BaseCursor() {
            @Override public void setQuery(Uri u, String[] p, String s, String[] args, String o) { asked[0] = args; }
            @Override public void close() {}
        });
        open("shopleader://host/expand/OpenMiniProgram?platform=1&appId=gh_1&path=pages/a&type=2");
        // Arguments 1 to 3 carry appId, path and type from the link; index 0 is not checked.
        assertEquals("gh_1", asked[0][1]);
        assertEquals("pages/a", asked[0][2]);
        assertEquals("2", asked[0][3]);
    }

    @Test
    public void routeNavigator() {
        ARouter.getInstance().addRouteGroup(atlas -> {
            atlas.put("/test/frag", RouteMeta.build(RouteType.FRAGMENT, Frag.class, "/test/frag", "test", null, -1, Integer.MIN_VALUE));
            atlas.put("/test/svc", RouteMeta.build(RouteType.PROVIDER, Svc.class, "/test/svc", "test", null, -1, Integer.MIN_VALUE));
        });
        // navigateTo starts the page synchronously, so the record is read without idling; no URL
        // extra is set.
        RouteNavigator.navigateTo(RouterPaths.BROWSER_ACTIVITY_PATH);
        assertNull(browserUrl(shadowOf(app).getNextStartedActivity()));

        Fragment f = RouteNavigator.navigateToFragment("/test/frag");
        assertTrue(f instanceof Frag);
        // Each fragment lookup builds a new instance, and navigateForObject returns the same kind
        // for a fragment path.
        assertNotSame(f, RouteNavigator.navigateToFragment("/test/frag"));
        assertTrue(RouteNavigator.navigateForObject("/test/frag") instanceof Frag);
        assertTrue(RouteNavigator.navigateToService("/test/svc") instanceof Svc);

        // An empty path yields null from each lookup and starts no activity, rather than throwing.
        assertNull(RouteNavigator.navigateToFragment(""));
        assertNull(RouteNavigator.navigateToService(""));
        assertNull(RouteNavigator.navigateForObject(""));
        RouteNavigator.navigateTo("");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
