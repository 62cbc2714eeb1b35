/*
 * Draws a green circle of radius 10 for each entry in points, mirrored on both axes: x is (1 -
 * a()) times the width and y is (1 - b()) times the height. A height given through setHeight is
 * used for y; 0 means the view's own height. Nothing is drawn while points is null.
 */
package com.almeza.piano.module.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.List;

import org.tensorflow.lite.d.a.a.a;

public class PointsView extends View {

    List<a.c_2> points;
    Paint paint;

    @Override
    protected void onDraw(Canvas canvas) {
        if (points == null) {
            return;
        }

        int height = this.height;

        if (height == 0) {
            height = getHeight();
        }

        int width = getWidth();
        for (a.c_2 p : points) {
            // With a() at 0.25 in a view 400 pixels wide, the circle's centre lands at x = 300.
            canvas.drawCircle((1.0f - p.a()) * width, (1.0f - p.b()) * height, 10, paint);
        }
    }

    /**
     * 0 until setHeight is called; onDraw then uses getHeight instead.
     */
    private int height;

    public void setHeight(int height) {
        this.height = height;
    }

    {
        paint = new Paint();
        paint.setColor(Color.GREEN);
    }

    public PointsView(Context context) {
        super(context);
    }

    public PointsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PointsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PointsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
