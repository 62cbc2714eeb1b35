package com.almeza.piano.widget.keyBoard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn piano keyboard of the 88 keys, key 0 being A0 and key 87 being C8. It shows the keys of
 * a range (all 88 by default) across its width, and paints pressed keys in the highlight colour.
 */
public class PianoKeyBoard extends View {
    public static final int KEY_COUNT = 88;

    /** Black keys are this part of a white key's width and height. */
    private static final float BLACK_WIDTH = 0.6f;
    private static final float BLACK_HEIGHT = 0.62f;

    private final boolean[] pressed = new boolean[KEY_COUNT];
    private int firstKey = 0;
    private int lastKey = KEY_COUNT - 1;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int whiteColor = Color.WHITE;
    private int blackColor = Color.parseColor("#222222");
    private int pressedColor = Color.parseColor("#FFB800");

    public PianoKeyBoard(Context context) {
        this(context, null);
    }

    public PianoKeyBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PianoKeyBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#999999"));
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    /** True for the black keys (C#, D#, F#, G#, A#). */
    public static boolean isBlackKey(int key) {
        switch ((key + 9) % 12) {
            case 1:
            case 3:
            case 6:
            case 8:
            case 10:
                return true;
            default:
                return false;
        }
    }

    /**
     * Shows keys first..last (inclusive, clamped to 0..87). A black key at either end is widened to
     * the neighbouring white key so the range starts and ends on white keys.
     */
    public void setKeyRange(int first, int last) {
        first = Math.max(0, Math.min(first, KEY_COUNT - 1));
        last = Math.max(first, Math.min(last, KEY_COUNT - 1));
        if (isBlackKey(first)) {
            first--;
        }
        if (isBlackKey(last)) {
            last++;
        }
        firstKey = first;
        lastKey = last;
        invalidate();
    }

    public int getFirstKey() {
        return firstKey;
    }

    public int getLastKey() {
        return lastKey;
    }

    public void setKeyPressed(int key, boolean isPressed) {
        if (key >= 0 && key < KEY_COUNT && pressed[key] != isPressed) {
            pressed[key] = isPressed;
            invalidate();
        }
    }

    public boolean isKeyPressed(int key) {
        return key >= 0 && key < KEY_COUNT && pressed[key];
    }

    public void releaseAllKeys() {
        for (int i = 0; i < KEY_COUNT; i++) {
            pressed[i] = false;
        }
        invalidate();
    }

    public void setPressedColor(int color) {
        pressedColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int whiteCount = 0;
        for (int k = firstKey; k <= lastKey; k++) {
            if (!isBlackKey(k)) {
                whiteCount++;
            }
        }
        if (whiteCount == 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float whiteWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) whiteCount;
        float half = linePaint.getStrokeWidth() / 2;

        int index = 0;
        for (int k = firstKey; k <= lastKey; k++) {
            if (isBlackKey(k)) {
                continue;
            }
            rect.set(left + index * whiteWidth, top, left + (index + 1) * whiteWidth, bottom);
            fillPaint.setColor(pressed[k] ? pressedColor : whiteColor);
            canvas.drawRect(rect, fillPaint);
            rect.inset(half, half);
            canvas.drawRect(rect, linePaint);
            index++;
        }

        float blackWidth = whiteWidth * BLACK_WIDTH;
        float blackBottom = top + (bottom - top) * BLACK_HEIGHT;
        index = 0;
        for (int k = firstKey; k <= lastKey; k++) {
            if (!isBlackKey(k)) {
                index++;
                continue;
            }
            // A black key sits on the border before the white key that follows it.
            float center = left + index * whiteWidth;
            rect.set(center - blackWidth / 2, top, center + blackWidth / 2, blackBottom);
            fillPaint.setColor(pressed[k] ? pressedColor : blackColor);
            canvas.drawRect(rect, fillPaint);
        }
    }
}
