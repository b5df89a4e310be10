/*
 * Asks the package manager of the application stored by ContextUtils.init for another app's
 * launcher intent, found by package name.
 */
package app.util;

import android.content.Intent;

public class LauncherUtils {

    /**
     * @return 应用的启动Intent，没有启动Activity时为null
     */
    public static Intent getLaunchIntent(String pkg) {
        return AppUtils.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
    }
}
