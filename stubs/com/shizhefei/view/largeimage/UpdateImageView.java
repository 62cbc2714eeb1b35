// Stands in for com.shizhefei.view.largeimage.UpdateImageView (LargeImageView, not served by Maven Central):
// shows a possibly very large image scaled to the view's width. The image is decoded off the main thread,
// subsampled by the largest power of two that still covers the view's width, so memory stays near the
// view's own size.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;

public class UpdateImageView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();
    private BitmapDecoderFactory factory;
    private Bitmap bitmap;
    /** Width the current bitmap (or the decode in progress) was made for. */
    private int decodedForWidth;

    public UpdateImageView(Context context) {
        this(context, null);
    }

    public UpdateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpdateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImage(BitmapDecoderFactory factory) {
        this.factory = factory;
        this.bitmap = null;
        this.decodedForWidth = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        if (factory == null || width <= 0) {
            return;
        }
        if (decodedForWidth != width) {
            decode(factory, width);
        }
        if (bitmap != null) {
            // Scaled to the view's width; the height follows the image's aspect ratio.
            dst.set(0, 0, width, (int) ((long) bitmap.getHeight() * width / bitmap.getWidth()));
            canvas.drawBitmap(bitmap, null, dst, paint);
        }
    }

    private void decode(final BitmapDecoderFactory source, final int width) {
        decodedForWidth = width;
        new Thread(() -> {
            Bitmap result = null;
            BitmapRegionDecoder decoder = null;
            try {
                decoder = source.made();
                int sample = 1;
                while (decoder.getWidth() / (sample * 2) >= width) {
                    sample *= 2;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                result = decoder.decodeRegion(new Rect(0, 0, decoder.getWidth(), decoder.getHeight()), options);
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                if (decoder != null) {
                    decoder.recycle();
                }
            }
            final Bitmap decoded = result;
            post(() -> {
                // A newer setImage or a resize makes this result stale.
                if (source == factory && width == decodedForWidth) {
                    bitmap = decoded;
                    invalidate();
                }
            });
        }, "UpdateImageView-decode").start();
    }
}
