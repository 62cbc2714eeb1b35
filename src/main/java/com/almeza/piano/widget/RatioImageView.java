/*
 * Keeps the image's height tied to its measured width by a width-to-height ratio, and darkens the
 * image while it is pressed. The ratio comes from the first attribute of the RatioImageView
 * styleable when inflated from XML, or from setRatio. onMeasure applies it, and onTouchEvent adds
 * a grey multiply filter on press and removes it on release or cancel.
 */
package com.almeza.piano.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.almeza.piano.R;

@SuppressLint("AppCompatCustomView")
public class RatioImageView extends ImageView {
    private float ratio = 0.0f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this two-argument constructor reads the styleable, and index 0 is the first attribute
     * declared in it. A missing attribute leaves the ratio at 0.
     */
    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        ratio = ta.getFloat(0, 0);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // A ratio of 0 keeps normal measuring. Otherwise the height is forced exactly, e.g. width
        // 600 with ratio 1.5 gives 400, and width 601 also gives 400 because the cast truncates
        // 400.67.
        if (ratio == 0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int newHeight = (int) (width / ratio);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
        }
    }

    /**
     * The new ratio is used at the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 判断按下时是否有图片, 若有就做按钮灰色效果
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    // mutate() gives this view its own drawable state, so the filter does not tint
                    // other views sharing the same drawable. Multiplying by grey darkens every
                    // pixel.
                    drawable.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Drawable whiteDrawable = getDrawable();
                if (whiteDrawable != null) {
                    whiteDrawable.mutate().clearColorFilter();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }

        // The tint does not consume the event. Clicks and long presses still go through the normal
        // ImageView handling.
        return super.onTouchEvent(event);
    }
}
