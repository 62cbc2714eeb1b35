/*
 * Draws a rounded, shadowed bubble behind its children, with a triangular arrow drawn inside the
 * padding on one side. onSizeChanged places the bubble rectangle inside the padding and sets the
 * arrow's base point at the middle of the chosen edge, shifted by the offset. onDraw builds a
 * single path from the rectangle and the triangle and fills it. The padding on the arrow's side
 * sets the arrow size, and with zero padding on that side no bubble is drawn at all.
 */
package com.almeza.piano.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.almeza.piano.R;

public class BubbleLayout extends FrameLayout {
    private Paint paint;
    private Path path;
    private RectF bubbleRect;
    private Point arrowPoint;
    private int cornerRadius;
    private int arrowPosition;
    private int arrowOffset;

    public BubbleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by index into R.styleable.BubbleLayout: 0 background color, 1 corner
        // radius, 2 arrow position, 3 arrow offset, 4 shadow color, 5 shadow radius. The order in
        // that styleable must match these indexes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);
        int backgroundColor = typedArray.getColor(0, Color.WHITE);
        int shadowColor = typedArray.getColor(4, Color.parseColor("#999999"));
        int shadowRadius = typedArray.getDimensionPixelSize(5,
                (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 4, getResources().getDisplayMetrics())));
        int radius = typedArray.getDimensionPixelSize(1, 0);
        cornerRadius = radius;
        arrowPosition = typedArray.getInt(2, 4); // ArrowPosition.Bottom
        arrowOffset = typedArray.getDimensionPixelOffset(3, 0);
        typedArray.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(backgroundColor);
        // The shadow belongs to the fill paint, so it follows the whole outline, arrow included.
        paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        path = new Path();
        bubbleRect = new RectF();
        arrowPoint = new Point();
        // FrameLayout skips onDraw by default; clearing this flag lets the bubble be drawn.
        setWillNotDraw(false);
        // shadowLayer 需要软件绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void drawLeftArrow(Canvas canvas) {
        int padding = getPaddingLeft();
        if (padding == 0) {
            return;
        }
        // The rectangle and the triangle share one path, so they fill as one shape under one
        // shadow.
        path.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        // Half the padding sets the triangle size: with left padding 20, the base spans y-10 to
        // y+10 on the bubble edge and the tip sits 10 px to the left.
        path.moveTo(arrowPoint.x, arrowPoint.y - padding / 2);
        path.lineTo(arrowPoint.x - padding / 2, arrowPoint.y);
        path.lineTo(arrowPoint.x, arrowPoint.y + padding / 2);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawRightArrow(Canvas canvas) {
        int padding = getPaddingRight();
        if (padding == 0) {
            return;
        }
        path.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        path.moveTo(arrowPoint.x, arrowPoint.y - padding / 2);
        path.lineTo(arrowPoint.x + padding / 2, arrowPoint.y);
        path.lineTo(arrowPoint.x, arrowPoint.y + padding / 2);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawTopArrow(Canvas canvas) {
        int padding = getPaddingTop();
        if (padding == 0) {
            return;
        }
        path.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        path.moveTo(arrowPoint.x + padding / 2, arrowPoint.y);
        path.lineTo(arrowPoint.x, arrowPoint.y - padding / 2);
        path.lineTo(arrowPoint.x - padding / 2, arrowPoint.y);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The draw methods only append to the path, so it is reset on every draw.
        path.reset();
        // Before the first onSizeChanged the point is (0,0), so nothing is drawn; a point at 0 on
        // either axis is skipped as well.
        if (arrowPoint.x > 0 && arrowPoint.y > 0) {
            switch (arrowPosition) {
                case 1: // ArrowPosition.Left
                    drawLeftArrow(canvas);
                    break;
                case 2://ArrowPosition.Top
                    drawTopArrow(canvas);
                    break;
                case 3://ArrowPosition.Right
                    drawRightArrow(canvas);
                    break;
                case 4://ArrowPosition.Bottom
                    drawBottomArrow(canvas);
                    break;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 计算气泡区域
        bubbleRect.left = getPaddingLeft();
        bubbleRect.top = getPaddingTop();
        bubbleRect.right = w - getPaddingRight();
        bubbleRect.bottom = h - getPaddingBottom();

        // A position outside 1 to 4 leaves arrowPoint untouched, at (0,0) the first time, so
        // onDraw then draws nothing.
        switch (arrowPosition) {
            case 1://ArrowPosition.Left
                arrowPoint.x = getPaddingLeft();
                arrowPoint.y = h / 2;
                break;
            case 2://ArrowPosition.Top
                arrowPoint.x = w / 2;
                arrowPoint.y = getPaddingTop();
                break;
            case 3://ArrowPosition.Right
                arrowPoint.x = w - getPaddingRight();
                arrowPoint.y = h / 2;
                break;
            case 4://ArrowPosition.Bottom
                arrowPoint.x = w / 2;
                // Example for Bottom in a 300 by 120 view with bottom padding 20: the arrow base
                // centres at (150, 100) and its tip reaches y 110.
                arrowPoint.y = h - getPaddingBottom();
                break;

        }
        // 修正小三角的偏移位置
        if (arrowOffset != 0) {
            // The offset is applied after the base point has been recomputed for the new size.
            updateArrowOffset();
        }
    }

    /**
     * Adds the offset to the arrow point as it currently stands, without recomputing the edge
     * centre, then redraws. A later onSizeChanged recomputes the centre and applies the stored
     * offset once.
     */
    public void setTriangleOffset(int offset) {
        arrowOffset = offset;
        updateArrowOffset();
        invalidate();
    }


    private void drawBottomArrow(Canvas canvas) {
        int padding = getPaddingBottom();
        if (padding == 0) {
            return;
        }
        path.addRoundRect(bubbleRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        path.moveTo(arrowPoint.x + padding / 2, arrowPoint.y);
        path.lineTo(arrowPoint.x, arrowPoint.y + padding / 2);
        path.lineTo(arrowPoint.x - padding / 2, arrowPoint.y);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void updateArrowOffset() {
        switch (arrowPosition) {
            case 1: // ArrowPosition.Left
            case 3: //ArrowPosition.Right
                // Left and right arrows shift along y, top and bottom arrows along x, so a
                // positive offset moves the arrow down or to the right.
                arrowPoint.y += arrowOffset;
                break;
            case 2: //ArrowPosition.Top
            case 4: //ArrowPosition.Bottom
                arrowPoint.x += arrowOffset;
                break;
        }
    }
}
