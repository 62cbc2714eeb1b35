/*
 * Draws a row of separately styled text spans, each with its own size, colour, typeface and
 * trailing spacing, in one view. setText stores the span list and requests layout. onMeasure then
 * prepares each span's paint, measures its bounds, and sums the widths while tracking the tallest
 * span. onDraw depends on those paints and bounds, advancing x span by span and choosing each
 * baseline from the span's vertical alignment.
 */
package com.almeza.piano.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.almeza.piano.R;

import java.util.List;

/**
 * @Desc 绘制TextView，可设置多功能样式
 */
public class CustomStyleTextView extends View {
    /**
     * 文字条目
     */
    private List<TextSpan> texts;
    /**
     * This is the tallest span height found in onMeasure. It is recomputed on every measure pass.
     */
    private int maxTextHeight;
    private float textSize;

    public CustomStyleTextView(Context context) {
        super(context);
        initTextSize(context);
    }

    public CustomStyleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTextSize(context);
    }

    public CustomStyleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextSize(context);
    }

    public void initTextSize(Context context) {
        // This size comes from a dimension resource; the spans are painted at their own sizes, and
        // this value only offsets baselines in onDraw.
        textSize = context.getResources().getDimension(R.dimen.f14);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (texts == null || texts.isEmpty()) {
            return;
        }
        // start the draw x coordinate
        int x = 0;
        // measure view height
        int measuredHeight = getMeasuredHeight();
        for (TextSpan textItem : texts) {
            if (textItem == null) {
                continue;
            }
            // start the draw y coordinate
            float y = textItem.bounds.height();
            // decide the y position by the vertical alignment
            if (textItem.verticalAlign == 0) {
                y = textItem.bounds.height();
            } else if (textItem.verticalAlign == 2) {
                // Bottom alignment puts the baseline one textSize below the tallest span's height,
                // whatever the height of this span.
                y = maxTextHeight + textSize * 1f;
            } else if (textItem.verticalAlign == 1) {
                // Centre alignment example: measured height 60, span height 20 and textSize 14
                // give a baseline of (60 + 20) / 2 - 14 = 26.
                y = ((measuredHeight + y) / 2) - textSize;
            }
            canvas.drawText(textItem.text, x, y, textItem.paint);
            // Advancing by measured text width plus spacing mirrors the width sum in onMeasure, so
            // the spans fill exactly the measured width.
            x += (textItem.bounds.width() + textItem.spacing);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (texts == null || texts.isEmpty()) {
            // With no spans, passing 0 specs makes the superclass measure with no size constraint.
            super.onMeasure(0, 0);
            return;
        }
        // calculate width
        int widthSize = 0;
        maxTextHeight = 0;
        for (TextSpan textItem : texts) {
            if (textItem == null) {
                continue;
            }
            if (textItem.paint == null) {
                textItem.paint = new Paint();
                textItem.paint.setStyle(Paint.Style.FILL);
                textItem.paint.setAntiAlias(true);
            }
            // Paint settings are reapplied on every measure pass, so field changes on a span
            // appear after the next layout.
            textItem.paint.setColor(textItem.color);
            textItem.paint.setTextSize(textItem.size);
            // An explicit typeface wins over bold; bold only applies DEFAULT_BOLD when typeface is
            // null.
            if (textItem.typeface != null) {
                textItem.paint.setTypeface(textItem.typeface);
            } else if (textItem.bold) {
                textItem.paint.setTypeface(Typeface.DEFAULT_BOLD);
            }
            if (textItem.bounds == null) {
                textItem.bounds = new Rect();
            }
            // text must be non-null because its length is read here; bounds are the tight ink box
            // of the string.
            textItem.paint.getTextBounds(textItem.text, 0, textItem.text.length(), textItem.bounds);
            widthSize += (textItem.bounds.width() + textItem.spacing);
            maxTextHeight = Math.max(maxTextHeight, textItem.bounds.height());
        }
        // The incoming measure specs are ignored: width is the sum of span widths plus spacings,
        // and height is the tallest span plus a fixed margin dimension.
        setMeasuredDimension(widthSize, (int) (maxTextHeight + getContext().getResources().getDimension(R.dimen.margin_value_13)));
    }

    /**
     * @Description 设置文字条目
     */
    public void setText(List<TextSpan> texts) {
        // A null list is ignored and keeps the spans already shown.
        if (texts == null) {
            return;
        }
        this.texts = texts;
        requestLayout();
    }

    /**
     * @Desc 设置条目样式属性
     */
    public static class TextSpan {
        /**
         * 文字大小
         */
        public float size;
        /**
         * 文字颜色
         */
        public int color;
        /**
         * 文字内容
         */
        public String text;
        /**
         * 文字间距
         */
        public float spacing;
        /**
         * 字体
         */
        public Typeface typeface;
        /**
         * 对齐方式：0 顶部，1 垂直居中，2 底部
         */
        public int verticalAlign = 1;
        /**
         * 是否加粗
         */
        public boolean bold = true;

        /**
         * Created lazily in onMeasure, so a span has no paint until the view has measured at least
         * once.
         */
        private Paint paint;
        private Rect bounds = new Rect();

        public TextSpan(float size, int color, String text, float spacing, Typeface typeface) {
            this.size = size;
            this.color = color;
            this.text = text;
            this.spacing = spacing;
            this.typeface = typeface;
        }
    }

}
