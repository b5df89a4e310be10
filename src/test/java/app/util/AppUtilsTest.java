/*
 * Checks AppUtils static helpers and ActivityStack's launcher lookup against the Robolectric
 * application built from the app's manifest and resources, whose package is com.brightmall.
 */
package app.util;

import static android.content.Intent.*;
import static app.util.AppUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import app.web.WebViewController;
import com.dratetro.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test public void compareVersionRules() {
        assertEquals(-1, compareVersion("1.2.3", "1.2.10"));
        assertEquals(1, compareVersion("1.10.0", "1.9.9"));
        assertEquals(1, compareVersion("1.2.3.1", "1.2.3"));
        assertEquals(-1, compareVersion("1.2.3", "1.2.3.0.2"));
        assertEquals(0, compareVersion("1.2.3.0", "1.2.3"));
        assertEquals(0, compareVersion("1.3.1", "1.3.1"));
        assertEquals(0, compareVersion("1.2", "1.3.0"));
        assertEquals(0, compareVersion(null, "1.3.0"));
        assertEquals(-1, compareVersion("1.2.3-beta", "1.2.4"));
        assertEquals(1, compareVersion("1.2.3.1rc", "1.2.3"));
    }

    @Test public void isValidUrlNeedsAWebAddress() {
        assertTrue(isValidUrl("https://m.brightmall.example/"));
        assertFalse(isValidUrl("not a url"));
        // about:blank is refused, so a scheme alone is not enough; a web address is needed.
        assertFalse(isValidUrl("about:blank"));
    }

    @Test public void appInfoFromManifestAndUserAgent() {
        assertEquals("1.3.1", getAppVersionName());
        assertEquals(131, getAppVersionCode());
        assertEquals("亮品商城", getAppName());
        assertNotNull(getAppIcon());
        assertNull(getAppNameByPackage("no.such.app"));
        assertFalse(isDebug());
        // The process name is the package name, read both with and without a context.
        assertEquals("com.brightmall", getCurrentProcessName());
        assertEquals("com.brightmall", getProcessName(app));
        WebView web = new WebView(app);
        web.getSettings().setUserAgentString("UA/1");
        // Building a WebViewController appends the app's name, version and OS to whatever user
        // agent the WebView had; channel is empty here.
        new WebViewController(null, web, null, null, "https://m.brightmall.example/");
        assertEquals("UA/1 brightmall#AppName/brightmall AppVersion/1.3.1 OS/Android channel/",
                web.getSettings().getUserAgentString());
    }

    @Test public void launchIntentAndRestart() {
        assertTrue(isInstalled("com.brightmall"));
        assertFalse(isInstalled("no.such.app"));
        // A blank package name counts as not installed, and an unknown package has an empty
        // launcher class rather than null.
        assertFalse(isInstalled(" "));
        assertEquals(SplashActivity.class.getName(), ActivityStack.getLauncherActivity("com.brightmall"));
        assertEquals("", ActivityStack.getLauncherActivity("no.such.app"));
        // restartApp(false) starts the launcher activity with the new-task, clear-top and
        // clear-task flags, so the old task is cleared.
        restartApp(false);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), i.getComponent().getClassName());
        int flags = FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, i.getFlags() & flags);
    }

    @Test public void notificationSettingsIntent() {
        // With nothing resolving the notification-settings action, the app details screen for the
        // package opens instead, with only the new-task flag.
        openNotificationSettings(app);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals("package:com.brightmall", i.getDataString());
        assertEquals(FLAG_ACTIVITY_NEW_TASK, i.getFlags());
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.android.settings";
        ri.activityInfo.name = "NotificationSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS), ri);
        // Once the notification-settings action resolves, the intent uses it and names the package
        // in EXTRA_APP_PACKAGE.
        i = getNotificationSettingsIntent(app);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, i.getAction());
        assertEquals("com.brightmall", i.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
