// Stands in for me.majiajie.pagerbottomtabstrip.internal.RoundMessageView (PagerBottomTabStrip, not served
// by Maven Central): a tab badge. A positive number is drawn in a red circle ("99+" above 99); otherwise a
// small red dot shows while setHasMessage(true); otherwise nothing is drawn.
package me.majiajie.pagerbottomtabstrip.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RoundMessageView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int messageNumber;
    private boolean hasMessage;

    public RoundMessageView(Context context) {
        this(context, null);
    }

    public RoundMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMessageNumber(int number) {
        this.messageNumber = number;
        invalidate();
    }

    public void setHasMessage(boolean hasMessage) {
        this.hasMessage = hasMessage;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (18 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (messageNumber > 0) {
            paint.setColor(Color.RED);
            canvas.drawCircle(cx, cy, Math.min(cx, cy), paint);
            paint.setColor(Color.WHITE);
            Paint.FontMetrics fm = paint.getFontMetrics();
            String text = messageNumber > 99 ? "99+" : String.valueOf(messageNumber);
            canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, paint);
        } else if (hasMessage) {
            paint.setColor(Color.RED);
            canvas.drawCircle(cx, cy, Math.min(4 * density, Math.min(cx, cy)), paint);
        }
    }
}
