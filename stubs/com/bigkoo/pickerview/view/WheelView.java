// Part of the stand-in for Android-PickerView (not served by Maven Central): one scrollable column of
// numbers, drawn row by row, that settles on a whole value after a drag or fling.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

/**
 * Keeps the selection in position, a row offset from min that is fractional only while moving. A
 * drag shifts it by the finger's travel divided by the row height, clamped to 0..max-min. Lifting
 * or cancelling flings the OverScroller in pixels, and computeScroll turns its offset back into
 * rows. When the fling ends, settle either starts a 150 ms scroll to the nearest whole row or,
 * once there, rounds position and calls the listener, so setValue and setRange never notify.
 */
class WheelView extends View {

    interface OnValueChangedListener {
        void onValueChanged(WheelView wheel, int value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private OnValueChangedListener listener;
    private int min;
    private int max;
    /** Selected row as a fraction while moving; a whole number when settled. */
    private float position;
    private float lastY;
    private String label = "";
    private int visibleCount = 5;
    private float lineSpacing = 1.6f;
    private int colorCenter;
    private int colorOut;

    WheelView(Context context) {
        super(context);
        scroller = new OverScroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    void setStyle(String label, int visibleCount, float lineSpacing, int colorCenter, int colorOut) {
        this.label = label == null ? "" : label;
        // An even count would leave the selection off centre, so it is rounded up to odd.
        this.visibleCount = Math.max(1, visibleCount | 1);
        this.lineSpacing = lineSpacing;
        this.colorCenter = colorCenter;
        this.colorOut = colorOut;
        requestLayout();
        invalidate();
    }

    void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    /** Sets the bounds and keeps the current value inside them, without notifying. */
    void setRange(int min, int max) {
        int value = getValue();
        this.min = min;
        this.max = Math.max(min, max);
        setValue(value);
    }

    void setValue(int value) {
        scroller.forceFinished(true);
        position = Math.max(min, Math.min(max, value)) - min;
        invalidate();
    }

    int getValue() {
        return min + Math.round(position);
    }

    private float itemHeight() {
        return paint.getTextSize() * lineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (paint.measureText(max + label) + paint.getTextSize());
        int height = (int) (itemHeight() * visibleCount);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int selected = Math.round(position);
        int half = visibleCount / 2 + 1;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2f;
        for (int row = selected - half; row <= selected + half; row++) {
            if (row < 0 || row > max - min) {
                continue;
            }
            float y = centerY + (row - position) * itemHeight;
            paint.setColor(row == selected ? colorCenter : colorOut);
            canvas.drawText((min + row) + label, centerX, y + baseline, paint);
        }
        paint.setColor(colorOut);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                position = Math.max(0, Math.min(max - min, position - (event.getY() - lastY) / itemHeight()));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                float itemHeight = itemHeight();
                scroller.fling(0, (int) (position * itemHeight), 0, -velocity, 0, 0, 0, (int) ((max - min) * itemHeight));
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        float itemHeight = itemHeight();
        if (scroller.computeScrollOffset()) {
            position = scroller.getCurrY() / itemHeight;
            if (scroller.isFinished()) {
                settle();
            }
            invalidate();
        } else if (position != Math.round(position)) {
            settle();
        }
    }

    private void settle() {
        float itemHeight = itemHeight();
        int from = (int) (position * itemHeight);
        int to = (int) (Math.round(position) * itemHeight);
        if (from != to) {
            scroller.startScroll(0, from, 0, to - from, 150);
            invalidate();
            return;
        }
        position = Math.round(position);
        if (listener != null) {
            listener.onValueChanged(this, getValue());
        }
    }
}
