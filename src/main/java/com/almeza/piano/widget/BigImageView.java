/*
 * Shows part of a large image. On each draw it decodes only the region in visibleRect through a
 * BitmapRegionDecoder and stretches it into the padded viewRect. Scroll and fling callbacks from
 * the GestureDetector pass raw screen coordinates to moveImage, which shifts visibleRect by the
 * finger's travel and clamps it to the image bounds. onMeasure resets the region to the top-left
 * corner at the view's size, and nothing is drawn while regionDecoder is null.
 */
package com.almeza.piano.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class BigImageView extends View implements GestureDetector.OnGestureListener {
    /**
     * Image size in pixels, compared with the view size to decide whether each axis may pan.
     */
    private int imageWidth, imageHeight;
    /**
     * Last raw finger position; onDown and onLongPress reset it so the next move is measured from
     * there.
     */
    private int lastX = 0;
    private int lastY = 0;
    private BitmapFactory.Options decodeOptions;
    private GestureDetector gestureDetector;
    private BitmapRegionDecoder regionDecoder;
    private final Rect visibleRect = new Rect();
    private final Rect viewRect = new Rect();
    /**
     * visibleRect is in scaled units; onDraw divides each edge by scale, so with scale 2 a left
     * edge of 400 reads image column 200.
     */
    private float scale = 1.0f;
    private final Rect tempRect = new Rect();

    public BigImageView(Context context) {
        super(context);
        initViews(context, null);
    }

    public BigImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public BigImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // onDown must return true, or GestureDetector does not deliver the later scroll and fling
        // callbacks.
        lastX = (int) e.getRawX();
        lastY = (int) e.getRawY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (regionDecoder != null) {
            // 按比例缩放绘制区域
            tempRect.left = (int) (visibleRect.left / scale);
            tempRect.top = (int) (visibleRect.top / scale);
            tempRect.right = (int) (visibleRect.right / scale);
            tempRect.bottom = (int) (visibleRect.bottom / scale);
            // A new bitmap sized to tempRect is decoded on every draw, and drawBitmap stretches it
            // to fill viewRect.
            Bitmap bitmap = regionDecoder.decodeRegion(tempRect, decodeOptions);
            canvas.drawBitmap(bitmap, null, viewRect, null);
        }
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // 获取手指的当前位置
        int x = (int) e2.getRawX();
        int y = (int) e2.getRawY();
        // Raw coordinates measure travel on the screen, independent of where this view sits.
        moveImage(x, y);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        lastX = (int) e.getRawX();
        lastY = (int) e.getRawY();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 获取手指的当前位置
        int x = (int) e2.getRawX();
        int y = (int) e2.getRawY();
        // A fling pans only to the finger's last position; the velocities are not used.
        moveImage(x, y);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // 设置默认区域
        visibleRect.left = 0;
        visibleRect.top = 0;
        // Every measure pass puts the region back at the image's top-left corner, dropping any
        // earlier panning.
        visibleRect.right = width;
        visibleRect.bottom = height;

        // 重新计算实际绘制区域
        viewRect.left = getPaddingLeft();
        viewRect.top = getPaddingTop();
        viewRect.right = width - getPaddingRight();
        viewRect.bottom = height - getPaddingBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's return value decides whether this view keeps receiving the rest of the
        // gesture.
        return gestureDetector.onTouchEvent(event);
    }

    private void moveImage(int x, int y) {
        // The region moves opposite to the finger, so the content follows the finger.
        int dx = x - lastX;
        int dy = y - lastY;

        if (imageWidth > getWidth()) {
            visibleRect.offset(-dx, 0);
            // Example: image 2000 wide, view 1080, region 900..1980. A 50 px finger move to the
            // left gives 950..2030, which is clamped to 920..2000.
            if (visibleRect.right > imageWidth) {
                visibleRect.right = imageWidth;
                visibleRect.left = imageWidth - getWidth();
            }
            if (visibleRect.left < 0) {
                visibleRect.left = 0;
                visibleRect.right = getWidth();
            }
            invalidate();
        }

        if (imageHeight > getHeight()) {
            visibleRect.offset(0, -dy);
            if (visibleRect.bottom > imageHeight) {
                visibleRect.bottom = imageHeight;
                visibleRect.top = imageHeight - getHeight();
            }
            if (visibleRect.top < 0) {
                visibleRect.top = 0;
                visibleRect.bottom = getHeight();
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
    }

}
