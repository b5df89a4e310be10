/*
 * Static wrappers over ARouter that build a Postcard for a route path and call navigation() on it.
 * Depending on what is registered at the path, that call starts an activity or returns the
 * fragment or service found there. Every method except navigateWithBundle returns early when the
 * path is empty.
 */
package app.router;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixbevia.baselib.route.RouteService;

public class RouteNavigator {

    public static Postcard getPostcard(String path) {
        return ARouter.getInstance().build(path);

    }

    /**
     * The result is cast without a check to the caller's type, so a path that resolves to
     * something else fails with a ClassCastException instead of returning null.
     */
    public static <F extends Fragment> F navigateToFragment(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return (F) getPostcard(path)
                .navigation();
    }

    public static <T extends RouteService> T navigateToService(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return (T) ARouter.getInstance().build(path)
                .navigation();
    }

    public static void navigateTo(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        getPostcard(path)
                .navigation();
    }

    /**
     * Passes the bundle's extras to the target. Unlike the other methods it does not check the
     * path, so callers such as UrlSchemeHandler must pass a real route.
     */
    public static void navigateWithBundle(String path, Bundle bundle) {
        getPostcard(path)
                .with(bundle)
                .navigation();
    }

    public static Object navigateForObject(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return getPostcard(path)
                .navigation();
    }


}
