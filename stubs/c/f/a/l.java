package c.f.a;

import android.app.Application;
import android.widget.Toast;

/**
 * Stand-in for the toast library's entry point, written from its callers in this project
 * (BaseApplication, BrowserActivity, PrivacyDialog, ShareActionJsApi).
 * One text toast for the app, shown through the strategy given to m().
 */
public final class l {

    private static Application application;
    private static Toast toast;
    private static c.f.a.n.d_2 style;
    private static d_2 strategy;

    private l() {
    }

    /**
     * Makes the app's toast. It is a text toast, so the strategy can setText on it.
     */
    public static void g(Application app) {
        application = app;
        toast = Toast.makeText(app, "", Toast.LENGTH_SHORT);
    }

    /**
     * Keeps the style the toasts are shown with.
     */
    public static void i(c.f.a.n.d_2 toastStyle) {
        style = toastStyle;
    }

    /**
     * Binds the app's toast to the strategy that shows every text.
     */
    public static void m(d_2 toastStrategy) {
        strategy = toastStrategy;
        strategy.a(toast);
    }

    /**
     * Where the toast shows: gravity and offsets in px.
     */
    public static void k(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public static void q(int resId) {
        q(application.getText(resId));
    }

    public static void q(CharSequence text) {
        // Needs m() first, as g() sets no strategy here; the library's init installs a default
        // one.
        strategy.b(text);
    }
}
