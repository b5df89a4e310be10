/*
 * Changes how the pt unit converts to pixels by overwriting xdpi, since Android turns pt into px
 * as value × xdpi / 72. adaptWidth and adaptHeight choose an xdpi that makes a design's full width
 * or height in pt span the real screen. resetToSystemDensity makes 1pt equal 1dp. ptToPx and
 * pxToPt convert with whatever xdpi is current. setXdpi writes the value to the given Resources,
 * to the application Resources and, by reflection, to DisplayMetrics fields inside the Resources
 * object, caching those fields on first use. setContext must run before anything that reads
 * appContext.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class ScreenAdapter {
    private static Context appContext;
    private static List<Field> metricsFields;

    public static void init() {
        resetDefaults();
    }

    public static int ptToPx(final float pt) {
        // Example: after adaptWidth with widthPixels 1080 and designWidth 360, xdpi is 216, so
        // 10pt gives 10 × 216 / 72 = 30px. Adding .5 before the int cast rounds positive values to
        // nearest.
        float px = pt * appContext.getResources().getDisplayMetrics().xdpi;
        px = px / POINTS_PER_INCH;
        return (int) (px + .5);
    }

    public static int pxToPt(final float px) {
        // Inverse of ptToPx under the same xdpi, rounded the same way.
        float pt = px * POINTS_PER_INCH / appContext.getResources().getDisplayMetrics().xdpi;
        return (int) (pt + .5);
    }

    public static Resources adaptHeight(final Resources resources, final int designHeight) {
        return adaptHeightWithNavBar(resources, designHeight, false);
    }


    public static Resources adaptHeightWithNavBar(final Resources resources, final int designHeight,
                                                  final boolean includeNavBar) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        float height = dm.heightPixels;
        // With includeNavBar, the navigation bar's height is added, so the design height spans
        // heightPixels plus the bar.
        if (includeNavBar) {
            height = height + getNavigationBarHeight(resources);
        }
        // Example: 1920px over a 640pt design gives 1920 × 72 / 640 = 216.
        float xdpi = height * POINTS_PER_INCH / designHeight;
        setXdpi(resources, xdpi);
        return resources;
    }


    public static Resources adaptWidth(final Resources resources, final int designWidth) {
        float xdpi = resources.getDisplayMetrics().widthPixels * POINTS_PER_INCH / designWidth;
        setXdpi(resources, xdpi);
        return resources;
    }

    public static Resources resetToSystemDensity(final Resources resources) {
        // Setting xdpi to density × 72 makes pt to px equal value × density, the same as dp.
        float xdpi = Resources.getSystem().getDisplayMetrics().density * POINTS_PER_INCH;
        setXdpi(resources, xdpi);
        return resources;
    }

    private static void setXdpi(final Resources resources, final float xdpi) {
        resources.getDisplayMetrics().xdpi = xdpi;

        // The application Resources is updated as well, so ptToPx and pxToPt use the same scale.
        appContext.getResources().getDisplayMetrics().xdpi = xdpi;

        cacheMetricsFields(resources, xdpi);
    }

    private static final float POINTS_PER_INCH = 72f;

    private static DisplayMetrics getMetricsField(final Resources resources,
                                                  final Field field) {
        try {
            return (DisplayMetrics) field.get(resources);
        } catch (Exception e) {
            return null;
        }
    }

    private static int getNavigationBarHeight(final Resources resources) {
        int result = 0;
        // Looks up the framework dimen by name. An id of 0 means it does not exist, and the bar
        // counts as 0px.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        if (resourceId != 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static Runnable createInitTask() {
        // Wraps init for callers that run setup as a task. setContext must already have run when
        // the task executes.
        return () -> init();
    }

    private static void applyXdpiToFields(final Resources resources, final float xdpi) {
        // Uses the fields cached from the first Resources class scanned. A field that does not
        // belong to this object throws on get; the error is logged and that field is skipped.
        for (Field field : metricsFields) {
            DisplayMetrics dms;
            try {
                dms = (DisplayMetrics) field.get(resources);
                if (dms != null) {
                    dms.xdpi = xdpi;
                }
            } catch (Exception e) {
                Log.e("AdaptScreenUtils", "applyMetricsFields: " + e);
            }
        }
    }

    private static void cacheMetricsFields(final Resources resources, final float xdpi) {
        // Only the first call scans; the list is never rebuilt afterwards.
        if (metricsFields == null) {
            metricsFields = new ArrayList<Field>();
            Class<?> klass = resources.getClass();
            Field[] fields = klass.getDeclaredFields();
            while (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    // Accepts any field whose declared type can hold a DisplayMetrics, including
                    // wider types. Values that are not DisplayMetrics fail the cast in
                    // getMetricsField, come back null and are skipped.
                    if (field.getType().isAssignableFrom(DisplayMetrics.class)) {
                        field.setAccessible(true);
                        DisplayMetrics dms = getMetricsField(resources, field);
                        if (dms != null) {
                            metricsFields.add(field);
                            dms.xdpi = xdpi;
                        }
                    }
                }
                // Walks up the class hierarchy to Object, so fields declared in superclasses are
                // found too.
                klass = klass.getSuperclass();
                if (klass == null) {
                    break;
                }
                fields = klass.getDeclaredFields();
            }
        } else {
            applyXdpiToFields(resources, xdpi);
        }
    }

    public static void setContext(Context context) {
        // Stores the application context, never the passed context itself, so the static field
        // does not keep an activity alive.
        appContext = context.getApplicationContext();
    }

    private static void resetDefaults() {
        // Writes the system Resources' own xdpi back through setXdpi. This spreads it to the
        // application Resources and fills the field cache.
        setXdpi(Resources.getSystem(), Resources.getSystem().getDisplayMetrics().xdpi);
    }
}
