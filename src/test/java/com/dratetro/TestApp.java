/*
 * Calls ARouter.destroy() before MyApplication.onCreate, so each test's Application performs a
 * fresh router init.
 */
package com.dratetro;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Robolectric application (robolectric.properties: application=...). ARouter keeps its init state,
 * the Application and its route tables in static fields for the whole JVM, while Robolectric makes
 * a new Application for every test: reset ARouter first so that MyApplication's own init runs again.
 */
public class TestApp extends MyApplication {
    @Override
    public void onCreate() {
        ARouter.openDebug(); // destroy() only works in debug mode
        try {
            // destroy throws InitException when nothing was initialised yet, which only the first
            // Application in the JVM meets; it is ignored.
            ARouter.getInstance().destroy();
        } catch (InitException notInitialisedYet) {
            // first test in this JVM
        }
        super.onCreate();
    }
}
