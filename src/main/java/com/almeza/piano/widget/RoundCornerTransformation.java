/*
 * Draws the source bitmap through a clamped shader into a new bitmap of the same size, as one
 * rounded rectangle, then recycles the source.
 */
package com.almeza.piano.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the corners of the loaded bitmap.
 */
public class RoundCornerTransformation implements Transformation {
    private static final float DEFAULT_RADIUS_DP = 4f;

    private final float radius;

    public RoundCornerTransformation() {
        // Converts 4 dp with the system display density, so no Context is needed. At density 3 the
        // radius is 12 px.
        this(DEFAULT_RADIUS_DP * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * @param radius corner radius in pixels of the bitmap
     */
    public RoundCornerTransformation(float radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // getConfig can return null, so ARGB_8888 is the fallback.
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), config);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(output);
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        if (output != source) {
            // Picasso expects a transformation to recycle the source when it returns a different
            // bitmap.
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        // The radius is part of the key, so Picasso keeps separate cache entries for different
        // radii.
        return "round_corner_" + radius;
    }
}
