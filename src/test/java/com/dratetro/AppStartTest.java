/*
 * Covers the first screen: SplashActivity shows a PrivacyDialog on a first run, and only after
 * consent is the flag saved, the SDK init completed, the WEIXIN share platform configured and
 * BrowserActivity opened at the base URL. The Application subclasses reset the SDK's static state
 * before each start, and ConsentSaved pre-stores consent to model a later run. Results are read
 * from Robolectric's records of dialogs, toasts and started intents.
 */
package com.dratetro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import app.router.RouterPaths;
import app.share.WebConfig;
import app.util.ActivityStack;
import app.util.SpUtils;
import com.dratetro.web.BrowserActivity;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import privacy.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start: launcher, privacy consent and the SDK init that waits for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.NewRun.class)
public class AppStartTest {

    /** Each start is a new process: Umeng's state (static, kept across tests in this JVM) starts empty. */
    public static class NewRun extends TestApp {
        /**
         * The order matters: super.onCreate completes the init when consent is already stored, and
         * nextRunInitsAtOnceAndOpensHome expects that init to still be in place afterwards.
         */
        @Override public void onCreate() {
            UMConfigure.preInit(null);
            UMConfigure.init();
            PlatformConfig.setWeixin(null);
            super.onCreate();
        }
    }

    /** A start after consent was saved on an earlier run. */
    public static class ConsentSaved extends NewRun {
        @Override public void onCreate() {
            // commit() writes at once, so the stored consent is there when super.onCreate runs.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(WebConfig.PRIVACY_CLICK_UMENG_KEY, true).commit();
            super.onCreate();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Checks that the launcher entry resolves to SplashActivity, then builds it with that intent;
     * setup() runs create through resume, so the dialog is already showing on return.
     */
    private SplashActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /**
     * Common end state of both consent paths; getNextStartedActivity removes the intent it
     * returns, so this can be checked only once per start.
     */
    private void assertHomeOpened(SplashActivity splash) {
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(WebConfig.BASE_URL, home.getStringExtra(RouterPaths.BROWSER_URL_KEY));
        assertTrue(splash.isFinishing());
        assertTrue(UMConfigure.isInit()); // a share no longer fails with "not initialised"
        assertTrue(PlatformConfig.isConfigured(SHARE_MEDIA.WEIXIN));
    }

    @Test
    public void firstRunConsentOpensHome() {
        SplashActivity splash = launch();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof PrivacyDialog && d.isShowing());
        assertFalse(UMConfigure.isInit()); // pre-init only until the user agrees
        // Nothing starts while the dialog waits.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The box must be ticked before OK; draining the looper then runs what OK posted, so the
        // dismissal, the saved flag and the home start are all visible.
        d.findViewById(R.id.cb).performClick();
        d.findViewById(R.id.tv_privacy_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(d.isShowing());
        assertTrue(SpUtils.getBoolean(WebConfig.PRIVACY_CLICK_UMENG_KEY, false));
        assertHomeOpened(splash);
    }

    @Test
    public void linksUntickedBoxAndCancel() {
        SplashActivity splash = launch();
        Dialog d = ShadowDialog.getLatestDialog();
        // The two links are ClickableSpans in tv_privacy, in text order; each click starts
        // BrowserActivity with a URL ending in that document's path.
        TextView tv = d.findViewById(R.id.tv_privacy);
        Spanned text = (Spanned) tv.getText();
        String[][] links = {{"《示例用户协议》", "/agreement/002.html"}, {"《示例隐私权政策》", "/public/promo/index.html?pageId=3"}};
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        for (int k = 0; k < 2; k++) {
            assertEquals(links[k][0], text.subSequence(text.getSpanStart(spans[k]), text.getSpanEnd(spans[k])).toString());
            spans[k].onClick(tv);
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra(RouterPaths.BROWSER_URL_KEY).endsWith(links[k][1]));
        }

        // OK with the box unticked only shows the toast_cb_privacy message: the dialog stays open
        // and no consent is stored.
        d.findViewById(R.id.tv_privacy_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.toast_cb_privacy), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertFalse(SpUtils.getBoolean(WebConfig.PRIVACY_CLICK_UMENG_KEY, false));

        // Cancel finishes the splash and empties ActivityStack without starting anything or
        // completing the init.
        d.findViewById(R.id.tv_privacy_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(0, ActivityStack.getInstance().getStackSize());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(UMConfigure.isInit());
    }

    @Test
    @Config(application = ConsentSaved.class)
    public void nextRunInitsAtOnceAndOpensHome() {
        assertTrue(UMConfigure.isInit()); // MyApplication completed the init before any screen
        SplashActivity splash = launch();
        // With consent already stored no dialog is created at all.
        assertNull(ShadowDialog.getLatestDialog());
        assertHomeOpened(splash);
    }
}
