/*
 * Changes an activity's status bar through window flags and decor-view system UI flags: a solid
 * color with content below the bar, a transparent bar with content under it, and dark or light
 * icons. Each method reads the current flags and changes only its own bits, so setStatusBarDark
 * combines with either mode. The color mode clears the fullscreen-layout bit that the transparent
 * mode sets.
 */
package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class StatusBarUtils {

    private static final StatusBarUtils INSTANCE = new StatusBarUtils();

    public static StatusBarUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 设置状态栏颜色，内容回到状态栏下方
     */
    public void setStatusBarColor(int colorRes, Activity activity) {
        Window window = activity.getWindow();
        // A status bar color only shows when the window draws the bar backgrounds and the
        // translucent flag is off, so both flags are set before the color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        View decor = window.getDecorView();
        // Clearing the fullscreen-layout bit moves content back below the bar after
        // setTransparentStatusBar. The stable-layout bit that call added stays set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * @param dark true 时状态栏文字和图标为深色（适用于浅色状态栏）
     */
    public void setStatusBarDark(boolean dark, Activity activity) {
        // The light-status-bar flag exists only from API 23, so older devices keep their icons
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
