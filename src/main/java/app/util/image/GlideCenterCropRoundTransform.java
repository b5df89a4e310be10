/*
 * Glide transformation that center-crops an image to the target size, then paints it through a
 * shader as a rounded rectangle. Radius and corner type form its identity for Glide's memory and
 * disk caches, so instances with equal values share cached results.
 */
package app.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide 居中裁剪后圆角
 */
public class GlideCenterCropRoundTransform extends BitmapTransformation {
    private static final String ID = "app.util.image.GlideCenterCropRoundTransform";

    /**
     * ALL is the only value. transform rounds all four corners regardless, and the value only
     * takes part in equality and the cache key.
     */
    public enum CornerType {
        ALL
    }

    private final float radius;
    private final CornerType cornerType;

    public GlideCenterCropRoundTransform(float radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The crop already has the target size, so the result matches it. pool.get returns a
        // cleared bitmap, which leaves transparent pixels outside the corners.
        Bitmap result = pool.get(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(cropped, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // One radius on both axes gives circular corners: a 200 by 100 result with radius 16 is
        // cut to a quarter circle of 16 px at each corner.
        canvas.drawRoundRect(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCenterCropRoundTransform
                && ((GlideCenterCropRoundTransform) o).radius == radius
                && ((GlideCenterCropRoundTransform) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return (ID + radius + cornerType).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + cornerType).getBytes(CHARSET));
    }
}
