package app.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class ResUtils {


    /**
     * Holds the application context from init, so no Activity is kept alive. init must run before
     * any getter in this class.
     */
    private static Context context;

    /**
     * 按下/选中时使用 pressedColor，默认使用 normalColor
     *
     * @param normalColor  试试Color.parseColor("")
     * @param pressedColor 试试Color.parseColor("")
     * @return StateListDrawable
     */
    public static StateListDrawable createStateListDrawable(int normalColor, int pressedColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // States are matched in the order they were added. The pressed and checked entries must
        // come before the empty-state entry, because the empty-state entry matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(pressedColor));
        //默认，没有选择时候的颜色
        stateListDrawable.addState(new int[]{}, new ColorDrawable(normalColor));
        return stateListDrawable;
    }

    /**
     * 从左到右的三色线性渐变矩形
     *
     * @param startColor eg: Color.parseColor("#FDE290");
     * @param midColor   eg: Color.parseColor("#FDE290");
     * @param endColor   eg: Color.parseColor("#FDE290");
     */
    public static Drawable createGradientDrawable(int startColor, int midColor, int endColor) {
        // The three colors are spread evenly from left to right, with midColor at the centre.
        GradientDrawable drawable=new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[]{startColor,midColor,endColor});
        // 线性渐变
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // 矩形
        drawable.setShape(GradientDrawable.RECTANGLE);
        return drawable;
    }

    public static void init(Context context) {
        ResUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 获取Bitmap
     *
     * @param resId int
     * @return Bitmap
     */
    public static Bitmap getBitmap(int resId) {
        // Resource ids are positive, so 0 or less is treated as no resource.
        if (resId <= 0) {
            return null;
        }
        Drawable drawable = context.getResources().getDrawable(resId);
        // Only bitmap resources give a Bitmap; vector, shape or color drawables return null.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    /**
     * 获取Color
     *
     * @param resId int
     * @return int
     */
    public static int getColor(int resId) {
        if (resId <= 0) {
            // 0 is also the value of Color.TRANSPARENT, so callers cannot tell an invalid id from
            // a transparent color.
            return 0;
        }
        return context.getResources().getColor(resId);
    }


    /**
     * 根据颜色资源ID normalColorResId, pressedColorResId
     * 创建一个StateListDrawable
     */
    public static StateListDrawable createStateListDrawableFromColorRes(int normalColorResId, int pressedColorResId) {
        // Both ids go through getColor, so an invalid id becomes color 0.
        return createStateListDrawable(getColor(normalColorResId), getColor(pressedColorResId));
    }

    /**
     * 获取ColorStateList
     *
     * @param resId int
     * @return ColorStateList
     */
    public static ColorStateList getColorStateList(int resId) {
        if (resId <= 0) {
            return null;
        }
        return context.getResources().getColorStateList(resId);
    }

    /**
     * 获取Dimension值
     *
     * @param resId int
     * @return int
     */
    public static int getDimensionPixelSize(int resId) {
        if (resId <= 0) {
            return 0;
        }
        return context.getResources().getDimensionPixelSize(resId);
    }

    /**
     * 获取Drawable
     *
     * @param resId int
     * @return Drawable
     */
    public static Drawable getDrawable(int resId) {
        if (resId <= 0) {
            return null;
        }
        return context.getResources().getDrawable(resId);
    }


    /**
     * 根据正常和按下时的图片资源ID，创建一个stateListDrawable
     *
     * @param normalResId  正常情况下的 图片ID
     * @param pressedResId 按下/选中时的 图片ID
     * @return StateListDrawable
     */
    public static StateListDrawable createStateListDrawableFromRes(int normalResId, int pressedResId) {
        // An invalid id gives a null drawable for that state.
        Drawable normal = getDrawable(normalResId);
        Drawable pressed = getDrawable(pressedResId);
        StateListDrawable drawable = new StateListDrawable();
        //设置状态改变时候的图片
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{android.R.attr.state_checked}, pressed);
        //默认，没有选择时候的图片
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * 获取int
     *
     * @param resId int
     * @return int
     */
    public static int getInteger(int resId) {
        if (resId <= 0) {
            return 0;
        }
        return context.getResources().getInteger(resId);
    }

    /**
     * 获取String
     *
     * @param resId int
     * @return String
     */
    public static String getString(int resId) {
        if (resId <= 0) {
            return null;
        }
        return context.getResources().getString(resId);
    }

    /**
     * 在HSV空间按比例混合两种颜色
     *
     * @param color1 起始颜色
     * @param color2 目标颜色
     * @param ratio  混合比例
     * @return int
     */
    public static int blendColors(int color1, int color2, float ratio) {
        // Hue, saturation and value are each blended on their own. Ratio 0 gives color1 and ratio
        // 1 gives color2. Hue is interpolated without wrapping: hues 350 and 10 at ratio 0.5 give
        // 180, not 0.
        float[] color1F = new float[3];//用于保存颜色分量的数组
        Color.colorToHSV(color1, color1F);//将颜色分解为相应的分量
        float[] color2F = new float[3];
        Color.colorToHSV(color2, color2F);
        color2F[0] = interpolate(color1F[0], color2F[0], ratio);
        color2F[1] = interpolate(color1F[1], color2F[1], ratio);
        color2F[2] = interpolate(color1F[2], color2F[2], ratio);
        // HSVToColor returns an opaque color, so the alpha of both inputs is dropped.
        return Color.HSVToColor(color2F);//将修改后的值重新合成颜色
    }

    private static float interpolate(float a, float b, float proportion) {
        return a + (b - a) * proportion;
    }
}
