/*
 * A dialog with a transparent background that lets the user pick one of two modes, held as the int
 * 1 or 4 and seeded from UserCache.getMusicLabel(). Tapping either card changes the pending mode
 * and redraws the two selection marks. The confirm button hands the pending mode to the registered
 * listener without dismissing, while the close icon only dismisses. show() reloads the mode from
 * UserCache every time, so a choice made during an earlier showing is replaced by the cached
 * value.
 */
package com.almeza.piano.module.practice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.almeza.piano.R;
import com.almeza.piano.utils.UserCache;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ModeSelectDialog extends Dialog {

    ImageView iconModeOne;
    ImageView iconModeTwo;
    /**
     * Pending selection: 1 for the first card, 4 for the second; any other cached value is drawn
     * as the second card, because updateIcons tests only for 1.
     */
    private int mode = UserCache.getMusicLabel();
    private OnModeSelectListener listener;

    public ModeSelectDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mode_select);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView card1 = findViewById(R.id.card_mode_one);
        iconModeOne = findViewById(R.id.icon_mode_one);
        ImageView card2 = findViewById(R.id.card_mode_two);
        iconModeTwo = findViewById(R.id.icon_mode_two);
        ImageView closeIcon = findViewById(R.id.img_close);
        TextView btnConfirm = findViewById(R.id.btn_play);
        // Draws the starting marks from mode before any click can change it.
        updateIcons();
        card1.setOnClickListener(v -> {
            // Re-tapping the card that is already selected skips the redraw but still records the
            // click event.
            if (mode == 1){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            mode = 1;
            updateIcons();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        card2.setOnClickListener(v -> {
            if (mode == 4){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            mode = 4;
            updateIcons();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        closeIcon.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Confirm reports the mode but leaves the dialog open; the listener decides what happens
        // next.
        btnConfirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onModeSelected(mode);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    @Override
    public void show() {
        // 每次回弹，刷新当前所选模式
        mode = UserCache.getMusicLabel();
        updateIcons();
        super.show();
    }

    /**
     * 更新选中状态
     */
    private void updateIcons() {
        // On the first show() this runs before Dialog.show() has called onCreate, so the icons are
        // still null; onCreate then draws them itself.
        if (iconModeOne == null) {
            return;
        }

        if (mode == 1) {
            // 选中前者，显示前者的选中框，隐藏后者的选中框
            iconModeOne.setVisibility(View.VISIBLE);
            iconModeTwo.setVisibility(View.GONE);
        } else {
            // 选中后者，显示后者的选中框，隐藏前者的选中框
            iconModeOne.setVisibility(View.GONE);
            iconModeTwo.setVisibility(View.VISIBLE);
        }
    }

    public void setOnModeSelectListener(OnModeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnModeSelectListener {
        void onModeSelected(int mode);
    }
}
