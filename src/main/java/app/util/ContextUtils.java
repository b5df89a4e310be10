/*
 * Static access to the Application for code without a Context. init hands it to AppUtils and
 * ResUtils, and the getters and dpToPx read it back through them, so init must run first.
 * getScreenWidth is the exception and uses the context it is given.
 */
package app.util;

import android.app.Application;
import android.content.Context;

public class ContextUtils {

    /**
     * Hands the application to AppUtils and ResUtils, which hold it for the getters below.
     */
    public static void init(Application application) {
        AppUtils.setApplication(application);
        ResUtils.init(application);
    }

    public static Context getContext() {
        return AppUtils.getApplication();
    }

    public static Application getApplication() {
        return AppUtils.getApplication();
    }

    /**
     * Return whether the string is null or white space.
     */
    public static boolean isBlank(String s) {
        return AppUtils.isBlank(s);
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getColor(int resId) {
        return ResUtils.getColor(resId);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
