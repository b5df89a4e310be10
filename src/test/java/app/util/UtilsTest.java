/*
 * Exercises the app.util helpers under Robolectric: resource and drawable building, the pt-based
 * density switch, file writing and path helpers, and preference-backed list storage with Gson
 * round trips. Files land in the Robolectric Application's cache and external dirs, and
 * preferences in its default store. The preferences test depends on its order: it reads the
 * privacy flag before and after setting it, and keeps a read list while the stored one is
 * overwritten.
 */
package app.util;

import static android.graphics.Color.*;
import static org.junit.Assert.*;

import android.R.attr;
import android.app.Application;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import app.share.PrivacyDialogManager;
import app.share.WebConfig;
import com.dratetro.R;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Two-field value used to check that SpUtils and GsonUtils write lists of objects by field and
     * read them back given the element class.
     */
    public static class Bean { String s; int n; Bean(String s, int n) { this.s = s; this.n = n; } }

    /**
     * Sets the state list to the given states and reads the colour of the entry it then selects;
     * with no states the default entry is chosen. The cast holds only while the selected entry is
     * a ColorDrawable.
     */
    private static int shown(StateListDrawable d, int... state) {
        d.setState(state);
        return ((ColorDrawable) d.getCurrent()).getColor();
    }

    @Test public void resources() {
        assertEquals(0xFFCB4747, ContextUtils.getColor(R.color.color_cb4747));
        assertEquals("亮品商城", ResUtils.getString(R.string.app_name));
        assertNull(ResUtils.getDrawable(0));
        assertNotNull(ResUtils.getBitmap(R.mipmap.ic_launcher));
        // Pressed and checked both select the second colour, and the empty state falls back to the
        // first, so white is the normal colour and the other the highlighted one.
        StateListDrawable s = ResUtils.createStateListDrawableFromColorRes(R.color.white, R.color.color_cb4747);
        assertEquals(0xFFCB4747, shown(s, attr.state_pressed));
        assertEquals(0xFFCB4747, shown(s, attr.state_checked));
        assertEquals(WHITE, shown(s));
        GradientDrawable g = (GradientDrawable) ResUtils.createGradientDrawable(RED, GREEN, BLUE);
        assertArrayEquals(new int[]{RED, GREEN, BLUE}, g.getColors());
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, g.getOrientation());
        // Ratio 0 yields the first colour and ratio 1 the second, so the ratio is the weight of
        // the second colour.
        assertEquals(RED, ResUtils.blendColors(RED, BLUE, 0f));
        assertEquals(BLUE, ResUtils.blendColors(RED, BLUE, 1f));
        // Hues 350 and 10 at ratio 0.5 give hue 180, their plain mean (350+10)/2, not hue 0 across
        // the short way round the circle: the blend averages hue numerically.
        assertEquals(HSVToColor(new float[]{180, 1, 1}), ResUtils.blendColors(
                HSVToColor(new float[]{350, 1, 1}), HSVToColor(new float[]{10, 1, 1}), .5f));
    }

    /**
     * adaptWidth rescales density so the design width of 375 pt spans the full screen width,
     * making ptToPx and pxToPt inverse there, e.g. 375 pt maps to widthPixels and back.
     */
    @Test public void screenAdapter() {
        Resources r = app.getResources();
        int w = r.getDisplayMetrics().widthPixels, h = r.getDisplayMetrics().heightPixels;
        ScreenAdapter.adaptWidth(r, 375);
        assertEquals(w, ScreenAdapter.ptToPx(375));
        assertEquals(375, ScreenAdapter.pxToPt(w));
        // Height adaptation rescales again so that 667 pt equals the screen height; the width
        // mapping no longer holds after this.
        ScreenAdapter.adaptHeight(r, 667);
        assertEquals(h, ScreenAdapter.ptToPx(667));
        // After the reset one pt converts like one dp, so 100 pt equals ContextUtils.dpToPx(100).
        ScreenAdapter.resetToSystemDensity(r);
        assertEquals(ContextUtils.dpToPx(100), ScreenAdapter.ptToPx(100));
    }

    /**
     * The first write succeeds although a/b does not exist yet, so the writer creates missing
     * parents; append true adds to the end ("x" then "y" gives "xy"), false replaces the content.
     */
    @Test public void files() throws Exception {
        File dir = new File(app.getCacheDir(), "a/b"), f = new File(dir, "c.txt");
        assertTrue(FileUtils.writeFileFromString(f, "x", false));
        assertTrue(FileUtils.writeFileFromString(f, "y", true));
        assertEquals("xy", new String(Files.readAllBytes(f.toPath())));
        assertTrue(FileUtils.writeFileFromString(f, "z", false));
        assertEquals("z", new String(Files.readAllBytes(f.toPath())));
        // Writing to a directory path returns false instead of throwing, and createOrExistsDir
        // also returns false when the path is an existing plain file.
        assertFalse(FileUtils.writeFileFromString(dir, "q", false));
        assertFalse(FileUtils.createOrExistsDir(f));
        assertTrue(FileUtils.isFilePathExists(f.getPath()));
        // A blank path counts as not existing.
        assertFalse(FileUtils.isFilePathExists(" "));
        assertEquals(app.getExternalCacheDir() + "/img", FileUtils.getExternalCacheSubPath("img"));
        // Image URLs are recognised by extension: png, jpeg and gif pass, webp does not.
        assertTrue(FileUtils.isImageUrl("a/b.png") && FileUtils.isImageUrl("b.jpeg") && FileUtils.isImageUrl("c.gif"));
        assertFalse(FileUtils.isImageUrl("a/b.webp"));
        // getDcimFile throws IllegalStateException while external storage is not mounted; once
        // mounted it returns a file in the app's external DCIM dir and has created that dir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertThrows(IllegalStateException.class, () -> FileUtils.getDcimFile("p.png"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File p = FileUtils.getDcimFile("p.png");
        assertEquals(new File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "p.png"), p);
        assertTrue(p.getParentFile().isDirectory());
    }

    /**
     * The privacy dialog is wanted until the consent key is true, and SpUtils.putBoolean changes
     * that answer, so both read the same default preferences.
     */
    @Test public void prefsAndJson() {
        assertTrue(PrivacyDialogManager.getInstance().shouldShowPrivacy());
        SpUtils.putBoolean(WebConfig.PRIVACY_CLICK_UMENG_KEY, true);
        assertFalse(PrivacyDialogManager.getInstance().shouldShowPrivacy());
        // An empty name selects the default preferences instance.
        assertSame(SpUtils.getDefaultSp(), SpUtils.getSp(""));
        assertTrue(SpUtils.getList("k", Bean.class).isEmpty());
        SpUtils.putList("k", Arrays.asList(new Bean("a", 1), new Bean("b", 2)));
        // The list read here keeps its two items after the key is overwritten below, so getList
        // returns a new deserialised list rather than a view of the stored value.
        List<Bean> l = SpUtils.getList("k", Bean.class);
        SpUtils.putList("k", new ArrayList<Bean>()); // emptied: stored empty
        assertTrue(SpUtils.getList("k", Bean.class).isEmpty());
        assertEquals(2, l.size());
        assertEquals("b", l.get(1).s);
        // clear() reports success and removes every key, including k.
        assertTrue(SpUtils.clear());
        assertFalse(SpUtils.contains("k"));
        // The TypeToken carries the element type that erasure drops from List<Bean>, so the JSON
        // element converts back into Bean objects.
        List<Bean> back = GsonUtils.fromJsonElement(GsonUtils.toJsonElement(l), new TypeToken<List<Bean>>() {}.getType());
        assertEquals(2, back.get(1).n);
        // A string where the int field n is expected makes fromJson return null instead of
        // throwing.
        assertNull(GsonUtils.fromJson("{\"n\":\"x\"}", Bean.class));
    }
}
