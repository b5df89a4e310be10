/*
 * Exercises the app's UI helpers inside real activities under Robolectric. It covers toasts sent
 * through l.q or the splash privacy check, CustomDialog layouts, the BrowserActivity title bar set
 * from a JsNavigationBarBean, ImageLoader requests against a local MockWebServer, and
 * StatusBarUtils window settings. serve starts the server before each test, and stop finishes
 * every stacked screen, resets Glide and shuts the server, so no state crosses tests. Timed toast
 * behaviour is driven by idle, which moves the paused main looper's clock by exact milliseconds.
 * Image loads complete off the main thread, so waitFor alternates looper idles with real sleeps.
 */
package app.ui;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.CustomDialog;
import app.imageloader.ImageLoader;
import app.util.ActivityStack;
import app.util.ContextUtils;
import app.util.StatusBarUtils;
import c.f.a.d_2;
import c.f.a.l;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.dratetro.R;
import com.dratetro.SplashActivity;
import com.dratetro.web.BrowserActivity;
import com.dratetro.web.js.bean.JsNavigationBarBean;
import com.ixbevia.baselib.widget.SimpleTitleBar;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Toasts, CustomDialog, SimpleTitleBar, ImageLoader and StatusBarUtils in the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class UiPartsTest {
    private final MockWebServer server = new MockWebServer();
    private final ImageLoader loader = ImageLoader.Companion.getInstance();
    private final List<Drawable> got = new ArrayList<>();
    /**
     * Collects every drawable delivered to a target load; placeholders are ignored, so got counts
     * only finished loads.
     */
    private final ImageLoader.ImageTarget target = new ImageLoader.ImageTarget() {
        public void onResourceReady(Drawable d, Transition<? super Drawable> t) { got.add(d); }
        public void showPlaceholder(Drawable p) { }
    };

    @Before
    public void serve() throws Exception {
        // An 80x40 PNG served for every path except /missing; its size is how target loads prove
        // they got the original image.
        BufferedImage img = new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest r) {
                // /missing answers 404, which drives the error drawable in the failure test.
                return r.getPath().equals("/missing") ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody(new Buffer().write(png.toByteArray()));
            }
        });
        server.start();
    }

    @After
    public void stop() throws Exception {
        ActivityStack.getInstance().finishAll(); // leave no screen on the app's stack
        // Glide.tearDown drops the Glide singleton and its caches, so no load or cached image
        // carries into the next test.
        Glide.tearDown();
        server.shutdown();
    }

    @Test
    public void privacyToastShowsThroughTheQueue() {
        // Setting up the splash screen shows the privacy dialog, read here as the latest dialog.
        Robolectric.buildActivity(SplashActivity.class).setup();
        View agree = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_ok);
        agree.performClick(); // box not ticked
        idle(0);
        // One toast with the privacy text appears after an immediate idle.
        assertToast(1, RuntimeEnvironment.getApplication().getString(R.string.toast_cb_privacy));
        agree.performClick(); // the one showing is not queued again
        // 2100 ms lets the shown toast run out; the count staying 1 proves the second click added
        // nothing.
        idle(2100);
        assertEquals(1, ShadowToast.shownToastCount());
        // Once nothing is showing, the same text shows again, making the count 2.
        agree.performClick();
        idle(0);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void toastQueueOrderLimitDurationsAndCancel() throws Exception {
        Robolectric.buildActivity(BrowserActivity.class).setup();
        // s20 has exactly 20 characters and s21 has 21; the trace below shows up to 20 characters
        // lasting 2100 ms and 21 lasting 3600 ms.
        String s20 = "01234567890123456789", s21 = s20 + "!";
        l.q("a");
        idle(0);
        l.q("b");
        l.q(s20);
        l.q("b");
        l.q("a"); // waiting or showing: not twice
        l.q(s21); // three queued with the one showing: the oldest goes
        // a has been showing since time 0, so at 2099 ms it is still the latest toast; at 2100 ms
        // s20 follows.
        idle(2099);
        assertToast(1, "a");
        idle(1);
        assertToast(2, s20); // "b" was dropped
        // s20 also lasts 2100 ms; s21 then holds for 3600 ms, still latest at 3599 and gone after
        // one more millisecond.
        idle(2100);
        assertToast(3, s21);
        idle(3599);
        assertToast(3, s21);
        idle(1);
        // x becomes the fourth toast while w waits behind it; 1000 ms in, x is still showing when
        // cancel runs.
        l.q("x");
        l.q("w");
        idle(1000);
        // strategy is a private static field, so it is read reflectively with a null receiver and
        // cancelled directly.
        Field f = l.class.getDeclaredField("strategy");
        f.setAccessible(true);
        ((d_2) f.get(null)).cancel();
        idle(0);
        // The cancel reaches the toast on screen, here x.
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
        l.q("y"); // "w" was cleared
        l.q("z");
        idle(1100); // x's removal time must not cut y short
        // After cancel, y is the fifth toast within 1100 ms, when x's old removal would have
        // fallen; z becomes latest only by 2100 ms, so y kept its own full time.
        assertToast(5, "y");
        idle(1000);
        assertToast(6, "z");
    }

    @Test
    public void customDialogButtonsAndHtml() {
        BrowserActivity act = browser(null);
        boolean[] clicked = {false};
        // Title and message are parsed as HTML: the bold tag is dropped from the text and br
        // becomes a newline.
        new CustomDialog(act).build().setTitle("<b>Title</b>").setMessage("one<br>two")
                .setNegativeButton("No", null)
                .setPositiveButton("Yes", (dialog, v) -> clicked[0] = true).show();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Title", text(d, R.id.tv_title_base_dialog));
        assertEquals("one\ntwo", text(d, R.id.tv_content_base_dialog));
        assertEquals("No", text(d, R.id.btn_neg));
        // With buttons and a default type, the root is fixed at 630 dp converted to pixels by
        // ContextUtils.dpToPx.
        assertEquals(ContextUtils.dpToPx(630f), d.findViewById(R.id.ly_root_base_dialog).getLayoutParams().width);
        d.findViewById(R.id.btn_pos).performClick();
        assertTrue(clicked[0] && d.isShowing()); // true keeps it open
        // The negative button has a null listener and still dismisses the dialog.
        d.findViewById(R.id.btn_neg).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void customDialogWithoutButtonsTypeOrMessage() {
        BrowserActivity act = browser(null);
        View custom = new View(act);
        // With type sheet, an empty title and a custom view, title and message are hidden even
        // though a message was set. The custom view goes into the content frame, and only the
        // positive button shows.
        new CustomDialog(act, "sheet").build().setTitle("").setMessage("old").setCustomView(custom).show();
        Dialog d = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.tv_title_base_dialog, R.id.tv_content_base_dialog, R.id.fly_content_base_dialog, R.id.btn_neg, R.id.btn_pos};
        int[] seen = {GONE, GONE, VISIBLE, GONE, VISIBLE};
        for (int i = 0; i < ids.length; i++) assertEquals(seen[i], d.findViewById(ids[i]).getVisibility());
        assertSame(d.findViewById(R.id.fly_content_base_dialog), custom.getParent());
        // For this type the root spans the full width instead of 630 dp, and the positive button
        // falls back to the dialog_ok_text string.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, d.findViewById(R.id.ly_root_base_dialog).getLayoutParams().width);
        assertEquals(act.getString(R.string.dialog_ok_text), text(d, R.id.btn_pos));
        // With no listener the positive button closes the dialog.
        d.findViewById(R.id.btn_pos).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void titleBarIconFromThePage() throws Exception {
        BrowserActivity act = browser("https://m.brightmall.example/");
        JsNavigationBarBean bar = new JsNavigationBarBean();
        bar.icon = url("/icon.png");
        // An icon alone is accepted: the right image shows and the right text hides.
        assertTrue(act.setNavigationBar(bar));
        assertEquals(VISIBLE, act.mIvRight.getVisibility());
        assertEquals(GONE, act.findViewById(R.id.tv_right).getVisibility());
        // The icon load finishes off the main thread, so the test polls until a drawable is set,
        // then checks the request path.
        waitFor(() -> act.mIvRight.getDrawable() != null);
        assertEquals("/icon.png", server.takeRequest().getPath());
    }

    @Test
    public void titleBarTextBothNeitherAndClicks() {
        BrowserActivity act = browser("https://m.brightmall.example/");
        TextView right = act.findViewById(R.id.tv_right);
        JsNavigationBarBean bar = new JsNavigationBarBean();
        bar.text = "Share";
        bar.textColor = "#ff0000";
        bar.font = "18";
        assertTrue(act.setNavigationBar(bar));
        assertEquals(GONE, act.mIvRight.getVisibility());
        assertEquals("Share", right.getText().toString());
        assertEquals(Color.RED, right.getCurrentTextColor());
        // font is a size in sp: 18 becomes 18 times scaledDensity pixels, checked to within 0.01.
        assertEquals(18 * act.getResources().getDisplayMetrics().scaledDensity, right.getTextSize(), 0.01);
        bar.icon = url("/both.png");
        bar.textColor = "blue"; // no '#': colour kept
        // Setting icon and text together is refused with false and leaves the text colour as it
        // was.
        assertFalse(act.setNavigationBar(bar));
        assertEquals(Color.RED, right.getCurrentTextColor());
        bar.icon = bar.text = null;
        // With neither set the call also returns false, and both right views are left visible.
        assertFalse(act.setNavigationBar(bar));
        assertTrue(act.mIvRight.getVisibility() == VISIBLE && right.getVisibility() == VISIBLE);

        StringBuilder calls = new StringBuilder();
        act.mSimpleTitleBar.setOnTitleBarClickListener(new SimpleTitleBar.OnTitleBarClickListener() {
            public void onRightClick(int id) { calls.append(id == R.id.iv_right ? "I" : "T"); }
            public void onTitleClick(String title) { calls.append(title); }
            public void onLeftClick() { calls.append("L"); }
        });
        act.mTvTitle.setText("Hi");
        for (int id : new int[]{R.id.iv_left, R.id.tv_title, R.id.iv_right, R.id.tv_right}) act.findViewById(id).performClick();
        assertEquals("LHiIT", calls.toString());
    }

    @Test
    public void imageLoaderFormsAndTransformations() throws Exception {
        BrowserActivity act = browser(null);
        ImageView rounded = view(act), circle = view(act);
        loader.loadRounded(act, url("/r.png"), rounded, R.drawable.ic_default_place, R.drawable.ic_default_place, 8f);
        // The placeholder is set synchronously, before any response arrives.
        assertEquals(R.drawable.ic_default_place, shadowOf(rounded.getDrawable()).getCreatedFromResId());
        loader.loadWithDefaults(act, url("/c.png"), circle);
        loader.loadIntoTargetWithOptions(act, url("/t.png"), target, null);
        loader.loadIntoTargetWithResourceId(act, null, R.drawable.ic_title_back, target, null);
        loader.loadIntoTargetWithWidth(act, url("/w.png"), 0, target, 50, null);
        // Both views are 100x60 by their layout params: the rounded load fills 100x60 and the load
        // into circle comes out 60x60, the shorter side; three target loads must deliver.
        waitFor(() -> size(rounded).equals("100x60") && size(circle).equals("60x60") && got.size() == 3);
        List<String> sizes = new ArrayList<>();
        for (Drawable d : got) sizes.add(d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight());
        // The plain target load keeps the served 80x40 image and the resource load gives
        // ic_title_back at 24x24; the width-limited load's size is not checked.
        assertTrue(sizes.toString(), sizes.contains("80x40") && sizes.contains("24x24"));
    }

    @Test
    public void imageLoaderErrorNothingAndFinishing() throws Exception {
        BrowserActivity act = browser(null);
        ImageView failing = view(act), none = view(act), late = view(act);
        loader.loadWithPlaceholders(act, url("/missing"), failing, R.drawable.ic_title_back, R.mipmap.ic_launcher);
        // The placeholder shows at once, then the 404 swaps in the ic_launcher error drawable.
        assertEquals(R.drawable.ic_title_back, shadowOf(failing.getDrawable()).getCreatedFromResId());
        waitFor(() -> shadowOf(failing.getDrawable()).getCreatedFromResId() == R.mipmap.ic_launcher);
        // An empty string and a null URL load nothing into the view or target.
        loader.loadWithOptions(act, "", 0, null, none);
        loader.loadIntoTargetWithOptions(act, null, target, null);
        // Once the activity is finishing, the next two loads are expected to deliver nothing and
        // send no request.
        act.finish();
        loader.loadSimple(act, url("/late.png"), late);
        loader.loadIntoTargetWithOptions(act, url("/late2.png"), target, null);
        // Twenty idles of 10 ms give any stray delivery looper turns to run before the empty
        // results are checked.
        for (int i = 0; i < 20; i++) idle(10);
        assertTrue(none.getDrawable() == null && late.getDrawable() == null && got.isEmpty());
        // Only the /missing request reached the server.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void statusBarColourDarkAndTransparent() {
        BrowserActivity act = browser("https://m.brightmall.example/");
        Window w = act.getWindow();
        View decor = w.getDecorView();
        int light = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, full = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // The browser page starts with a white status bar and dark icons, the light-status-bar
        // flag set.
        assertEquals(Color.WHITE, w.getStatusBarColor());
        assertEquals(light, decor.getSystemUiVisibility() & light);
        // The translucent flag is added first so the test can see setTransparentStatusBar clear
        // it.
        w.addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarUtils.getInstance().setTransparentStatusBar(act);
        assertEquals(Color.TRANSPARENT, w.getStatusBarColor());
        assertEquals(0, w.getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int both = full | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        assertEquals(both, decor.getSystemUiVisibility() & both);
        // The colour comes from the color_cb4747 resource, read as opaque 0xFFCB4747;
        // setStatusBarDark(false) clears both the light flag and the fullscreen layout flag set
        // above.
        StatusBarUtils.getInstance().setStatusBarColor(R.color.color_cb4747, act);
        StatusBarUtils.getInstance().setStatusBarDark(false, act);
        assertEquals(0xFFCB4747, w.getStatusBarColor());
        assertEquals(0, decor.getSystemUiVisibility() & (full | light));
    }

    private BrowserActivity browser(String url) {
        // Opens a BrowserActivity, with the URL extra only when a URL is given.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        if (url != null) i.putExtra(BrowserActivity.KEY_BROWSER_URL, url);
        return Robolectric.buildActivity(BrowserActivity.class, i).setup().get();
    }

    private String url(String path) {
        return server.url(path).toString();
    }

    private static ImageView view(BrowserActivity act) {
        ImageView v = new ImageView(act);
        // Fixed 100x60 layout params let Glide size the load without a layout pass, since the view
        // is never attached.
        v.setLayoutParams(new ViewGroup.LayoutParams(100, 60));
        return v;
    }

    private static String size(ImageView v) {
        Drawable d = v.getDrawable();
        // Empty string when nothing is set, so waitFor conditions compare sizes without a null
        // check.
        return d == null ? "" : d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void assertToast(int count, String text) {
        // Checks the latest toast's text and the total count of toasts shown so far.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        assertEquals(count, ShadowToast.shownToastCount());
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs everything due by then; 0 runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 10 ms of real sleep between looper idles, so work from
        // background threads can post back; the final assert fails if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
