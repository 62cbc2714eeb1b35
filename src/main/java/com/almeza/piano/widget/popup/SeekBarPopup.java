/*
 * Popup holding a vertical seek bar whose touch gestures are forwarded to one
 * OnProgressChangeListener. The dragging flag is set between the start and stop tracking callbacks
 * and gates progress events, so only changes made while the user drags reach the listener; values
 * set through setProgress stay silent. Width comes from a dimension resource, while the caller
 * sets the height through setPopupHeight.
 */
package com.almeza.piano.widget.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.almeza.piano.R;
import com.almeza.piano.utils.DisplayUtils;
import com.almeza.piano.widget.seekbar.VerticalSeekBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SeekBarPopup extends PopupWindow {
    private final VerticalSeekBar seekBar;

    private OnProgressChangeListener listener;
    private boolean dragging = false;

    public SeekBarPopup(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View mMenuView = inflater.inflate(2131493416, null);
        this.setContentView(mMenuView);

        seekBar = (VerticalSeekBar) mMenuView.findViewById(R.id.seekBar);
        this.setWidth(DisplayUtils.getDimenPixelSize(2131165678));
        this.setBackgroundDrawable(new BitmapDrawable());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: setProgress(40) while not dragging moves the thumb without a callback,
                // while the same change during a drag reports 40.
                if (dragging && listener != null) {
                    listener.onProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
                if (listener != null) {
                    listener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Cleared before notifying, so any progress change triggered from inside the stop
                // callback is not forwarded.
                dragging = false;
                if (listener != null) {
                    listener.onStopTrackingTouch(seekBar);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    public void setPopupHeight(int height) {
        this.setHeight(height);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    /**
     * Null is accepted and simply stops forwarding, while the drag gating keeps running.
     */
    public void setListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(int progress);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
