package c.c.a;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RobolectricTestRunner;

import com.bumptech.glide.Glide;
import com.dratetro.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class TransitionOptionsTest {
    @Test public void glideLoadRunsTheGivenAnimator() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView iv = new ImageView(act);
        List<View> animated = new ArrayList<>();
        Glide.with(act).load(new ColorDrawable(0xFF00FF00)).override(8, 8)
                .transition(a_2.<Drawable>j(animated::add)).into(iv);
        for (int i = 0; i < 500 && iv.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(iv.getDrawable());
        assertEquals(List.of(iv), animated);
    }

    @Test public void dataBinderMapperBindsNothingAndNamesAll() {
        DataBinderMapperImpl m = new DataBinderMapperImpl();
        assertNull(m.getDataBinder(null, (View[]) null, 1));
        assertEquals(0, m.getLayoutId("layout/none_0"));
        assertEquals("_all", m.convertBrIdToString(0));
        assertEquals("_all", m.collectDependencies().get(0).convertBrIdToString(0));
    }
}
