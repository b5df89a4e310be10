/*
 * Checks ActivityStack's lookups and finishing methods against real BaseActivity instances, each
 * pushed onto the stack when created. Every scenario starts from fill, which empties the stack and
 * builds X, Y, X, Y, so a[3] is the top and a[0] the root.
 */
package app.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.RobolectricTestRunner;

import com.dratetro.R;
import com.ixbevia.baselib.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {
    /**
     * Minimal BaseActivity using the splash layout; Y subclasses it only to give a second class
     * and simple name.
     */
    public static class X extends BaseActivity {
        public int getLayoutId() { return R.layout.app_activity_splash; }
        public void initData(Bundle b) {}
    }
    public static class Y extends X {}

    private final ActivityStack s = ActivityStack.getInstance();

    /** Empties the stack, then starts X, Y, X, Y (BaseActivity pushes each). */
    private Activity[] fill() {
        s.finishAll();
        Activity[] a = new Activity[4];
        for (int i = 0; i < 4; i++) a[i] = Robolectric.buildActivity((Class<? extends X>) (i % 2 == 0 ? X.class : Y.class)).create().get();
        return a;
    }

    @Test public void topAndFinishVariants() {
        Activity[] a = fill();
        assertSame(a[3], s.getTopActivity());
        assertSame(a[2], s.getPreviousActivity());
        // The name lookup returns the lowest Y, a[1], not the top one.
        assertSame(a[1], s.getActivityByName("Y"));
        s.finishActivitiesOfClass(Y.class);
        assertEquals(2, s.getStackSize());
        assertTrue(a[1].isFinishing() && a[3].isFinishing() && !a[2].isFinishing());
        s.finishActivitiesByName("X");
        assertEquals(0, s.getStackSize());
        assertTrue(a[0].isFinishing());

        a = fill();
        // With Y already on top nothing is above it; after the top Y goes, a[2] is finished so
        // a[1] is top.
        s.finishAllAboveClass(Y.class);
        assertSame(a[3], s.getTopActivity());
        s.finishTopActivity();
        s.finishAllAboveClass(Y.class);
        assertSame(a[1], s.getTopActivity());
        assertTrue(a[2].isFinishing());
        s.finishAllExceptRoot();
        assertEquals(1, s.getStackSize());
        assertSame(a[0], s.getTopActivity());

        a = fill();
        // The top's class Y is kept wherever it sits, leaving a[1] and a[3].
        s.finishAllExceptTopClass();
        assertEquals(2, s.getStackSize());
        assertSame(a[1], s.getPreviousActivity());
        assertTrue(a[0].isFinishing() && a[2].isFinishing());
        s.finishAllIfAny();
        assertEquals(0, s.getStackSize());
        assertTrue(a[3].isFinishing());
        // Finishing on an empty stack does nothing and the top is null.
        s.finishTopActivity();
        assertNull(s.getTopActivity());
    }
}
