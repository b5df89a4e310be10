/*
 * Static helpers taking a SimpleTitleBar.Builder; every method body is empty, so calls return
 * without any effect.
 */
package app.dialog;

import com.ixbevia.baselib.widget.SimpleTitleBar;

public final class TitleBarUtils {


    public static void setTitleBarViewId(SimpleTitleBar.Builder builder, int rootView) {
    }

    public static void bindTitleBar(SimpleTitleBar.Builder builder) {
    }

    public static void setTitleBarContent(SimpleTitleBar.Builder builder, String tv) {
    }

}
