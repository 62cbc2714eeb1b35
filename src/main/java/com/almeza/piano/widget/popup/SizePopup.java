/*
 * Popup listing five scale choices (0.5, 0.75, 1.0, 1.25 and 1.5). It reports the tapped choice to
 * an OnTextSizeSelectedListener, marks it with a highlight color and closes. selectSize lets the
 * caller mark the current value without a callback. Both paths first clear every option's color,
 * so at most one option stays highlighted. Width comes from a dimension resource, and the caller
 * sets the height through setPopupHeight.
 */
package com.almeza.piano.widget.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SizePopup extends PopupWindow implements View.OnClickListener {


    private final Context context;
    private final TextView text10;
    private final TextView text05;
    private final TextView text075;
    private final TextView text125;
    private final TextView text15;

    private OnTextSizeSelectedListener listener;

    public SizePopup(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View mMenuView = inflater.inflate(2131493415, null);
        setContentView(mMenuView);
        // Width is read from a dimension resource, so it follows the device's density.
        int width = DisplayUtils.getDimenPixelSize(2131165698);
        this.setWidth(width);
        text10 = mMenuView.findViewById(R.id.text_1_0);
        text05 = mMenuView.findViewById(R.id.text_0_5);
        text075 = mMenuView.findViewById(R.id.text_0_75);
        text125 = mMenuView.findViewById(R.id.text_1_25);
        text15 = mMenuView.findViewById(R.id.text_1_5);
        setBackgroundDrawable(new BitmapDrawable());
        text10.setOnClickListener(this);
        text05.setOnClickListener(this);
        text075.setOnClickListener(this);
        text125.setOnClickListener(this);
        text15.setOnClickListener(this);
    }

    public void setPopupHeight(int height) {
        this.setHeight(height);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Without a listener a tap changes nothing, not even the highlight, and the popup stays
        // open; the click is still reported to analytics.
        if (listener != null) {
            resetColors();
            // Each case highlights its option, reports its scale and closes; for example, tapping
            // text_0_75 reports 0.75f.
            switch (v.getId()) {
                case R.id.text_1_0:
                    highlight(text10);
                    if (listener != null) {
                        listener.onTextSizeSelected(1.0f);
                    }
                    dismiss();
                    break;
                case R.id.text_0_5:
                    highlight(text05);
                    if (listener != null) {
                        listener.onTextSizeSelected(0.5f);
                    }
                    dismiss();
                    break;
                case R.id.text_0_75:
                    highlight(text075);
                    if (listener != null) {
                        listener.onTextSizeSelected(0.75f);
                    }
                    dismiss();
                    break;
                case R.id.text_1_25:
                    highlight(text125);
                    if (listener != null) {
                        listener.onTextSizeSelected(1.25f);
                    }
                    dismiss();
                    break;
                case R.id.text_1_5:
                    highlight(text15);
                    if (listener != null) {
                        listener.onTextSizeSelected(1.5f);
                    }
                    dismiss();
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Exact float comparison works here because all five values are exactly representable in
     * binary. Any other value, such as 1.1f, clears every highlight and marks none.
     */
    public void selectSize(float size) {
        resetColors();
        TextView textView = null;
        if (size == 0.5f) {
            textView = text05;
        } else if (size == 0.75f) {
            textView = text075;
        } else if (size == 1.0f) {
            textView = text10;
        } else if (size == 1.25f) {
            textView = text125;
        } else if (size == 1.5f) {
            textView = text15;
        }
        // highlight ignores null, which covers sizes that are not in the list.
        highlight(textView);
    }

    /**
     * Paints one option in the selection color; callers reset the others first.
     */
    private void highlight(TextView textView) {
        if (textView != null) {
            textView.setTextColor(context.getResources().getColor(2131099823));
        }
    }

    /**
     * The normal color is fetched once and applied to all five options.
     */
    private void resetColors() {
        int color = context.getResources().getColor(2131100150);
        text10.setTextColor(color);
        text05.setTextColor(color);
        text075.setTextColor(color);
        text125.setTextColor(color);
        text15.setTextColor(color);
    }

    /**
     * Replacing the listener affects only later taps.
     */
    public void setListener(OnTextSizeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTextSizeSelectedListener {
        void onTextSizeSelected(float size);
    }
}
