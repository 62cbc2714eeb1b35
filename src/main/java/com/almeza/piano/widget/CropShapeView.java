/*
 * Draws a dimming mask over the whole view except a rounded-rectangle window. initAttributes reads
 * the colour, corner radius and four window edges from styled attributes and builds the initial
 * RectF and a fill paint. onDraw clips out the window and floods the remaining area with the
 * colour. setBounds and setBoundsByEdges move the window at runtime and trigger a redraw.
 */
package com.almeza.piano.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.almeza.piano.R;

/**
 * @Desc 裁剪遮罩：在圆角矩形区域之外绘制背景色
 */
public class CropShapeView extends View {
    private Paint paint;
    private int backgroundColor;
    private int cornerRadius;
    private RectF bounds;
    private int left;
    private int top;
    private int right;
    private int bottom;

    public CropShapeView(Context context) {
        this(context, null);
    }

    public CropShapeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropShapeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CropShapeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(@Nullable AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by raw index, so the indexes below must match the attribute order of
        // R.styleable.CropShapeView.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CropShapeView, defStyleAttr, 0);
        // The default mask colour is black at 0xCC alpha, about 80% opaque.
        backgroundColor = a.getColor(0, Color.parseColor("#CC000000"));
        cornerRadius = a.getDimensionPixelOffset(3, 0);
        left = a.getDimensionPixelOffset(2, 0);
        top = a.getDimensionPixelOffset(5, 0);
        right = a.getDimensionPixelOffset(4, 0);
        bottom = a.getDimensionPixelOffset(1, 0);
        a.recycle();

        // Edges are absolute view coordinates, not margins; with every edge defaulting to 0 the
        // window is empty and the mask covers the whole view.
        bounds = new RectF(left, top, right, bottom);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        if (width <= 0 || this.getHeight() <= 0) {
            return;
        }
        // Limiting the clip to the view area first keeps the following fill from spreading beyond
        // the view.
        canvas.clipRect(new Rect(0, 0, width, this.getHeight()));
        Path mPath = new Path();
        mPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW);
        // clipOutPath and clipPath with DIFFERENCE both remove the rounded window from the clip;
        // the branch picks the call suited to the running API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutPath(mPath);
        } else {
            canvas.clipPath(mPath, Region.Op.DIFFERENCE);
        }
        // drawColor fills only the clip that remains, which is everything outside the window.
        canvas.drawColor(backgroundColor);
    }

    public void setBounds(RectF bounds) {
        // Keeps the given RectF itself, so later changes to that object show up on the next
        // redraw.
        this.bounds = bounds;
        this.invalidate();
    }

    public void setBoundsByEdges(float left, float top, float right, float bottom) {
        setBounds(new RectF(left, top, right, bottom));
    }
}
