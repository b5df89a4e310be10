/*
 * Checks the lifecycle of the base MVP screens under Robolectric. Creating an activity or fragment
 * typed with presenter P gives it a P whose model is an M, whose view is the screen and whose
 * context is the activity. All of these are set before onAttached runs. Destroying the screen
 * clears the presenter, detaches the view and model, and releases the model; for activities it
 * also drops the screen from ActivityStack.
 */
package com.ixbevia.baselib.base;

import static org.junit.Assert.*;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import org.robolectric.RobolectricTestRunner;

import app.base.mvp.*;
import app.util.ActivityStack;
import com.dratetro.R;
import com.ixbevia.baselib.base.mvp.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MvpTest {
    public static class M implements Model {
        /**
         * Set only by release(), so the test can tell that the model was released on destroy.
         */
        boolean released;
        public <T> void load(T p, LoadingView.Callback c) {}
        public void release() { released = true; }
    }
    public static class P extends BasePresenter<DataView, M> {
        /**
         * True when the model was already in place as onAttached ran, which shows the model is
         * made before the presenter is attached.
         */
        boolean modelAtAttach;
        public <T> void showLoading(T p, boolean s) {}
        @Override public void onAttached() { modelAtAttach = model != null; }
    }
    public static class A extends BaseMVPActivity<P> {
        /**
         * Any real layout works; the splash one lets setup() inflate.
         */
        public int getLayoutId() { return R.layout.app_activity_splash; }
        public <T> void showLoading(T p, boolean s) {}
    }
    @SuppressWarnings("rawtypes")
    public static class Raw extends BaseMVPActivity {
        public int getLayoutId() { return R.layout.app_activity_splash; }
        public <T> void showLoading(T p, boolean s) {}
    }
    public static class F extends BaseMVPFragment<P> {
        public <T> void showLoading(T p, boolean s) {}
    }

    @Test public void activityGetsPresenterAndModelUntilDestroyed() {
        ActivityController<A> c = Robolectric.buildActivity(A.class).setup();
        A a = c.get();
        // Kept in locals, because destroy clears these fields on the screen and the presenter.
        P p = a.presenter;
        M m = p.model;
        assertTrue(p.modelAtAttach);
        assertSame(a, p.view);
        // The context is the activity itself.
        assertSame(a, p.context);
        assertTrue(ActivityStack.getInstance().isTopActivity(a));
        c.destroy();
        // After destroy the activity drops its presenter, and the presenter drops its view and its
        // model after releasing it.
        assertNull(a.presenter);
        assertNull(p.view);
        assertNull(p.model);
        assertTrue(m.released);
        assertFalse(ActivityStack.getInstance().containsActivity(a));
        // no type argument: no presenter, no crash
        assertNull(Robolectric.buildActivity(Raw.class).setup().destroy().get().presenter);
    }

    @Test public void fragmentGetsPresenterAndModelUntilDestroyed() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = host.getSupportFragmentManager();
        F f = new F();
        // commitNow moves the fragment to its host's state at once, so the presenter exists on the
        // next line.
        fm.beginTransaction().add(f, "f").commitNow();
        P p = f.presenter;
        M m = p.model;
        assertTrue(p.modelAtAttach);
        assertSame(f, p.view);
        // A fragment's context is its host activity, not the fragment.
        assertSame(host, p.context);
        // Removing the fragment destroys it, which clears the presenter and releases the model.
        fm.beginTransaction().remove(f).commitNow();
        assertNull(f.presenter);
        assertNull(p.model);
        assertTrue(m.released);
    }
}
