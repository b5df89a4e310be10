/*
 * Exercises BrowserActivity's js APIs under Robolectric in the way page script calls them. Each
 * test opens one or more BrowserActivity screens pointed at a MockWebServer URL. It then invokes a
 * named API through the bridge object with a JSON argument and a callback id, and reads the answer
 * back from the last script the web view evaluated. Side effects are checked through Robolectric
 * shadows: started activities, finishing screens, pending transitions, toasts after the main
 * looper idles, alert dialogs and content-resolver inserts, plus the server's request count. setUp
 * and tearDown reset the shared ActivityStack and the per-test server.
 */
package com.dratetro.web.js;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;

import app.share.UmengManager;
import app.util.ActivityStack;
import com.brightmall.wxapi.WXPayEntryActivity;
import com.dratetro.SplashActivity;
import com.dratetro.web.BrowserActivity;
import com.dratetro.web.js.api.ShareActionJsApi;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import wendu.dsbridge.DWebView;

/** The page's js APIs as a page calls them through the bridge (DWebView's "_dsbridge"). */
@RunWith(RobolectricTestRunner.class)
public class JsApiTest {
    /**
     * The Robolectric application; its shadow records the intents of started activities, which
     * tests take one at a time with getNextStartedActivity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new server per test instance; open() points pages at it, and the media test has it serve
     * the image and count requests.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        ActivityStack.getInstance().finishAll(); // the stack is static: drop earlier tests' screens
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Each call stacks one more fully set-up screen (created, started, resumed and visible) whose
     * browser_url is the server's /page, so tests build a window stack by calling it repeatedly.
     */
    private BrowserActivity open() {
        Intent intent = new Intent(app, BrowserActivity.class).putExtra("browser_url", server.url("/page").toString());
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    /**
     * Invokes the API as page script would: the web view's "_dsbridge" interface is a
     * DWebView.Bridge, and call takes the API name, the JSON argument text (null is allowed, see
     * popToRoot) and the id the answer carries.
     */
    private static void call(BrowserActivity page, String name, String json, int id) {
        ((DWebView.Bridge) shadowOf(page.webView).getJavascriptInterface("_dsbridge")).call(name, json, id);
    }

    /** The page's answer to call id: dsBridge._answer(id, "json") as the last evaluated script. */
    private static JSONObject answer(BrowserActivity page, int id) throws Exception {
        // Only the last evaluated script is read, so a later evaluation hides an earlier answer,
        // and an unchanged script means no new answer. The text after the head, minus the closing
        // parenthesis, is a JSON string literal that nextValue unquotes to a String, which is then
        // parsed; for example dsBridge._answer(1,"{\"code\":\"0\"}") gives {"code":"0"}.
        String js = shadowOf(page.webView).getLastEvaluatedJavascript(), head = "dsBridge._answer(" + id + ",";
        // The script is the failure message, so a wrong answer shows what was evaluated instead.
        assertTrue(js, js.startsWith(head));
        return new JSONObject((String) new JSONTokener(js.substring(head.length(), js.length() - 1)).nextValue());
    }

    @Test
    public void redirectOpensTheLinkInANewWindow() throws Exception {
        BrowserActivity page = open();
        String link = server.url("/next").toString();
        // The API takes the target URL as redirectLink; code "0" in the answer means it was
        // accepted.
        call(page, "redirect.openNewWindow", "{\"redirectLink\":\"" + link + "\"}", 1);
        assertEquals("0", answer(page, 1).getString("code"));
        // The new window is another BrowserActivity whose browser_url extra is the link itself.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("browser_url"));
    }

    /** A downward pull on the page; the count of reloads it has made so far. */
    private static int pull(BrowserActivity page) {
        // Each row is an action and a y position, all at x 50: a press at 10, a drag to 600 and a
        // release there, which is a 590 px pull down delivered to the refresh layout.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            page.mSmartRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        }
        // The count is cumulative for that web view, so a caller compares it with its value before
        // the pull.
        return shadowOf(page.webView).getReloadInvocations();
    }

    @Test
    public void redirectSetsPullToRefreshAndClosesWindows() {
        // Three screens stacked in this order, root at the bottom, so popToRoot has two screens
        // above the root to close.
        BrowserActivity root = open(), second = open(), third = open();
        // pullDownRefresh 0 turns pulling off: the pull reloads nothing and the count stays 0.
        call(third, "redirect.isAllowPullDownRefresh", "{\"pullDownRefresh\":0}", 1);
        assertEquals(0, pull(third));
        call(third, "redirect.isAllowPullDownRefresh", "{\"pullDownRefresh\":1}", 2);
        // With pulling back on (1), the same pull reloads once, which takes the cumulative count
        // to 1.
        assertEquals(1, pull(third));

        call(third, "redirect.popToRoot", null, 3); // no data: nothing closes
        assertFalse(third.isFinishing());
        // An empty object is enough: both screens above root finish while root stays.
        call(third, "redirect.popToRoot", "{}", 4);
        assertTrue(third.isFinishing() && second.isFinishing());
        assertFalse(root.isFinishing());

        BrowserActivity animated = open();
        call(animated, "redirect.popWindow", "{\"animation\":1}", 5);
        assertTrue(animated.isFinishing());
        // -1 is Robolectric's value when no pending transition was set, so animation 1 leaves the
        // default window animation.
        assertEquals(-1, shadowOf(animated).getPendingTransitionEnterAnimationResourceId());
        BrowserActivity plain = open();
        call(plain, "redirect.popWindow", "{\"animation\":0}", 6);
        assertTrue(plain.isFinishing());
        // With animation 0 the close sets enter resource 0, which asks for no animation.
        assertEquals(0, shadowOf(plain).getPendingTransitionEnterAnimationResourceId());
        // Closing single windows never reaches the root screen.
        assertFalse(root.isFinishing());
    }

    /** WeChat hands its answer to the app's WXPayEntryActivity through the SDK's channel. */
    private void wechatAnswers(int errCode, String errStr) {
        // Plays WeChat's side of a payment: the response is written into a bundle and sent through
        // the SDK's channel to this app's WXPayEntryActivity, and the recorded intent is then used
        // to create that activity.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Creating the entry activity alone must finish it, so it handles WeChat's answer in
        // onCreate and closes without staying on screen.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, intent).create().get().isFinishing());
    }

    @Test
    public void payAnswersThePageWithWechatsResult() throws Exception {
        BrowserActivity page = open();
        String pay = "{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pre1\",\"noncestr\":\"n\","
                + "\"timestamp\":1700000000,\"package\":\"Sign=WXPay\",\"sign\":\"s\"}";
        call(page, "pay.wechatPay", pay, 7);
        // errCode 0 is a successful payment.
        wechatAnswers(0, null);
        // data is itself JSON text inside the answer, so it is parsed a second time; type 5 and
        // status 0 come back with the success message.
        JSONObject data = new JSONObject(answer(page, 7).getString("data"));
        assertEquals("0", answer(page, 7).getString("code"));
        assertEquals(5, data.getInt("type"));
        assertEquals(0, data.getInt("status"));
        assertEquals("支付成功", data.getString("message"));

        call(page, "pay.wechatPay", pay, 8); // one answer per pay
        // errCode -2, a cancel, changes the message but is answered the same way.
        wechatAnswers(-2, null);
        assertEquals("支付取消", new JSONObject(answer(page, 8).getString("data")).getString("message"));
        call(page, "pay.wechatPay", pay, 9);
        // For errCode -1 the status is -1, and WeChat's errStr becomes the message unchanged.
        wechatAnswers(-1, "签名错误");
        data = new JSONObject(answer(page, 9).getString("data"));
        assertEquals(-1, data.getInt("status"));
        assertEquals("签名错误", data.getString("message"));

        String before = shadowOf(page.webView).getLastEvaluatedJavascript();
        // An empty intent does not come from WeChat, so the entry activity evaluates nothing for
        // the page.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).create();
        // assertSame compares the string reference, so even a new script with equal text would
        // fail.
        assertSame(before, shadowOf(page.webView).getLastEvaluatedJavascript()); // not WeChat's: no answer
    }

    @Test
    public void loginIsRefusedByTheSignInService() throws Exception {
        BrowserActivity page = open();
        // The UMENG channel answers id 3 at once with code "-1", and its data carries the
        // sign-in's own code "-1" too.
        call(page, "login.startOauth", "{\"oauthChannel\":\"UMENG\"}", 3);
        JSONObject answer = answer(page, 3);
        assertEquals("-1", answer.getString("code"));
        assertEquals("-1", new JSONObject(answer.getString("data")).getString("code"));
        call(page, "login.startOauth", "{\"oauthChannel\":\"WECHAT\"}", 4);
        // answer still finds the id 3 answer as the last script, so the WECHAT call for id 4
        // evaluated nothing.
        answer(page, 3); // another channel: nothing
    }

    /** The toast shown once the app's toast queue has had its turn. */
    private static String toast() {
        // Runs the main looper 3 s ahead so toasts the app queued get shown; the result is null
        // when none was shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void shareHandsThePageToThePlatformApp() {
        UmengManager.Companion.getInstance().initUmeng();
        UmengManager.Companion.getInstance().configureShareSdks();
        // A package named com.tencent.mm is installed in the shadow package manager so WeChat
        // counts as present, while QQ is left absent for the failure below.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        BrowserActivity page = open();
        String share = "{\"url\":\"https://m.brightmall.example/item/1\",\"title\":\"T\",\"content\":\"C\",\"imageUrl\":\"\",";
        // WEIXIN goes straight to WeChat with no board; the success toast is checked before the
        // intent.
        call(page, "share.shareWithHtmlBoard", share + "\"shareChannel\":\"WEIXIN\"}", 1);
        assertEquals("分享成功", toast());
        Intent sent = shadowOf(app).getNextStartedActivity();
        // Sharing is a plain ACTION_SEND aimed at WeChat's package, with title, content and URL
        // joined by newlines.
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("T\nC\nhttps://m.brightmall.example/item/1", sent.getStringExtra(Intent.EXTRA_TEXT));

        // An empty channel on the native board shows a chooser dialog instead of sharing.
        call(page, "share.shareWithNativeBoard", share + "\"shareChannel\":\"\"}", 2);
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The dialog has 5 channels; index 1 is QQ, which is not installed, so picking it gives
        // the failure toast with the reason appended.
        assertEquals(5, board.getItems().length);
        assertEquals("QQ", board.getItems()[1]);
        board.clickOnItem(1);
        assertEquals("分享失败QQ not installed", toast());
        // DWebView keeps its js API objects in a private map named objects, keyed by namespace;
        // the share object is fetched from it so a method can be called with no callback (null).
        ShareActionJsApi api = (ShareActionJsApi) ReflectionHelpers.<Map<?, ?>>getField(page.webView, "objects").get("share");
        api.shareWithHtmlBoard("{\"url\":\"https://m.brightmall.example/\"}", null); // no channel: no share
        // The WeChat intent was already taken after the first share and QQ started nothing, so
        // null shows this call started nothing either.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void mediaSavesEachImageIntoTheGallery() throws Exception {
        // External storage is mounted so the saver can write under the app's external files dir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] png = android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==", 0);
        // The only response queued; it carries the PNG bytes and the image/png type that the saved
        // row keeps.
        server.enqueue(new MockResponse().setBody(new Buffer().write(png)).setHeader("Content-Type", "image/png"));
        BrowserActivity page = open();
        // The list starts with an empty entry, which must produce neither a request nor a row.
        call(page, "media.downloadImage", "{\"imageList\":[\"\",\"" + server.url("/img/a.png") + "\"]}", 1);
        List<ShadowContentResolver.InsertStatement> rows; // ImageSaver saves off the main thread
        // Polls every 10 ms for up to 500 rounds, about 5 s, until the saver's insert appears.
        for (int i = 0; (rows = shadowOf(app.getContentResolver()).getInsertStatements()).isEmpty() && i < 500; i++) Thread.sleep(10);
        assertEquals(1, rows.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.get(0).getUri());
        ContentValues row = rows.get(0).getContentValues();
        File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        // The file lands in the app's DCIM external files dir under the URL's last path segment.
        assertEquals(new File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "a.png"), file);
        assertArrayEquals(png, Files.readAllBytes(file.toPath()));
        assertEquals("image/png", row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // One request: only a.png was fetched, so neither the empty entry nor the page made one.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void callsWhileAnotherScreenIsOnTopDoNothing() throws Exception {
        BrowserActivity page = open();
        // A SplashActivity set up after the page becomes the screen on top, while the page stays
        // open beneath it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Snapshot of the last script, compared by reference after the calls.
        String before = shadowOf(page.webView).getLastEvaluatedJavascript();
        call(page, "login.startOauth", "{\"oauthChannel\":\"UMENG\"}", 1);
        call(page, "share.shareWithHtmlBoard", "{\"url\":\"https://m.brightmall.example/\",\"shareChannel\":\"QQ\"}", 2);
        call(page, "media.downloadImage", "{\"imageList\":[\"" + server.url("/a.png") + "\"]}", 3);
        assertSame(before, shadowOf(page.webView).getLastEvaluatedJavascript());
        // No toast either, so the share did not run.
        assertNull(toast());
        // Waits so that an image download started off the main thread would have had time to reach
        // the server.
        Thread.sleep(200);
        assertEquals(0, server.getRequestCount());
    }
}

