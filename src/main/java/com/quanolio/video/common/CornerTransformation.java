/*
 * Scales a bitmap with Glide's center crop or fit center, then paints it through a shader into a
 * pooled ARGB_8888 bitmap that is clipped to a rounded rectangle. Radius and margin are converted
 * from dp to px once, in the constructor, using the system display density. The id string built
 * from all four settings drives equals, hashCode and the disk cache key, so two instances with the
 * same settings share cached results.
 */
package com.quanolio.video.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation: scales the image (scaleType 0 = center crop, else fit center), insets it
 * by marginDp and rounds the corners cornerType names (0 all, 1 top, 2 bottom, 3 left, 4 right)
 * by dpRadius.
 */
public class CornerTransformation extends BitmapTransformation {
    /**
     * Pixel values converted from dp with the system density; for example, 8 dp on a density-3
     * screen gives 24 px.
     */
    private final int radius;
    private final int margin;
    private final int cornerType;
    private final int scaleType;

    public CornerTransformation(int dpRadius, int marginDp, int cornerType, int scaleType) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        this.radius = Math.round(dpRadius * density);
        this.margin = Math.round(marginDp * density);
        this.cornerType = cornerType;
        this.scaleType = scaleType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Any scaleType other than 0 uses fit center, which may leave one side smaller than
        // requested, so every later size comes from source rather than from outWidth and
        // outHeight.
        Bitmap source = scaleType == 0 ? TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
                : TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
        int w = source.getWidth(), h = source.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        // Alpha is needed because the corners and margin outside the rounded path are never
        // painted.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        int t = cornerType;
        // A corner gets the radius only for the cornerType values that include it: top-left for 0,
        // 1 and 3; top-right for 0, 1 and 4; bottom-right for 0, 2 and 4; bottom-left for 0, 2 and
        // 3. Any other value leaves all four corners square.
        float r = radius, tl = t == 0 || t == 1 || t == 3 ? r : 0, tr = t == 0 || t == 1 || t == 4 ? r : 0;
        float br = t == 0 || t == 2 || t == 4 ? r : 0, bl = t == 0 || t == 2 || t == 3 ? r : 0;
        // addRoundRect reads an x/y radius pair per corner, clockwise from top-left, so each value
        // appears twice.
        float[] radii = {tl, tl, tr, tr, br, br, bl, bl};
        Path path = new Path();
        // The margin insets every side, so a border margin px wide stays transparent around the
        // drawn image.
        path.addRoundRect(new RectF(margin, margin, w - margin, h - margin), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    /**
     * Built from the stored px values, so the same dp settings on screens of different density
     * give different keys.
     */
    private String id() {
        return getClass().getName() + radius + "_" + margin + "_" + cornerType + "_" + scaleType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransformation && ((CornerTransformation) o).id().equals(id());
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Feeds the same id that equals uses, so Glide's disk cache keeps results with different
        // radius, margin, corner or scale settings apart.
        messageDigest.update(id().getBytes(StandardCharsets.UTF_8));
    }
}
