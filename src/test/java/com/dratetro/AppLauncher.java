/*
 * Runs one app start and prints it: the launcher activity is set up, every id named in app.taps is
 * clicked on the dialog found right after setup, and the main looper is drained after each click.
 * Then any toast, the dialog if still showing, an activity that was started together with its
 * loaded page, and the launcher's open or closed state are printed.
 */
package com.dratetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratetro.web.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command (not a test of the suite): creates the Application, starts the
 * launcher activity as a phone does and prints what the screen shows. -Dapp.taps=id,id taps
 * views of the shown dialog by id name; a toast and the screen an activity starts are then shown too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent comes from the package manager's launcher entry, so it carries the same
        // action and category a home screen would send.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        print(activity);
        // Only the dialog present right after setup is tapped; a dialog opened by a tap is not
        // picked up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An unset property splits into one empty name, which the empty check skips, so no taps
        // happen.
        for (String name : System.getProperty("app.taps", "").split(",")) {
            if (name.isEmpty() || dialog == null) continue;
            System.out.println("> tap " + name);
            dialog.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName())).performClick();
            // Draining the main looper runs what the click posted, such as a dismiss or an
            // activity start, before the next tap.
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[dialog]");
            printViews(dialog.getWindow().getDecorView());
        }
        // Robolectric only records activity starts, so the recorded intent is built into a
        // BrowserActivity here to show what it displays.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            Activity opened = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();
            print(opened);
            System.out.println("  page: " + shadowOf(((BrowserActivity) opened).webView).getLastLoadedUrl());
        }
        // After consent the splash finishes itself and reports closed; while the dialog waits it
        // stays open.
        System.out.println(activity.getClass().getSimpleName() + (activity.isFinishing() ? " closed" : " open"));
    }

    private static void print(Activity activity) {
        System.out.println("[" + activity.getClass().getSimpleName() + "]");
        printViews(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first walk that prints non-empty texts; a view that is not visible returns before its
     * children, so whole hidden subtrees are skipped.
     */
    private static void printViews(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
