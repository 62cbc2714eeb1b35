/*
 * Fills each row of a Bluetooth device list with three things: the device name, a signal-strength
 * icon, and a status-driven look. The look is a background colour plus either a progress spinner
 * or a check mark. The layout is item_ble.
 */
package com.almeza.piano.module.piano.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.renratra.pnlclass.bean.BleInfo;
import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;

public class BleAdapter extends CommonBaseAdapter<BleInfo> {

    @Override
    protected void convert(ViewHolder holder, BleInfo item, int position) {
        holder.setText(R.id.name_tv, item.getName());
        // The signal is bucketed: up to 3 is weak, above 3 up to 6 is medium, above 6 is strong.
        // For example, 4.5 gives medium and 7 gives strong.
        int resId;
        if (item.getSignal() <= 3f) {
            resId = R.mipmap.ic_ble_signal_weak;
        } else if (item.getSignal() <= 6f) {
            resId = R.mipmap.ic_ble_signal_medium;
        } else {
            resId = R.mipmap.ic_ble_signal_strong;
        }
        ((AppCompatImageView) holder.getView(R.id.battery_iv)).setImageResource(resId);
        AppCompatImageView checkIv = holder.getView(R.id.check_iv);
        ProgressBar progressBar = holder.getView(R.id.progress);
        // The row's root is cast to RelativeLayout, so item_ble must use one as its root.
        RelativeLayout itemView = (RelativeLayout) holder.getConvertView();
        // Status 0 gives a transparent row with both indicators hidden. Every other status gets
        // the light grey background, with 1 showing the spinner and 2 the check mark.
        if (item.getStatus() == 0) {
            itemView.setBackgroundColor(Color.parseColor("#00000000"));
            progressBar.setVisibility(View.INVISIBLE);
            checkIv.setVisibility(View.INVISIBLE);
        } else {
            if (item.getStatus() == 1) {
                progressBar.setVisibility(View.VISIBLE);
                checkIv.setVisibility(View.INVISIBLE);
            } else if (item.getStatus() == 2) {
                progressBar.setVisibility(View.INVISIBLE);
                checkIv.setVisibility(View.VISIBLE);
            }
            itemView.setBackgroundColor(Color.parseColor("#FFF9F9F9"));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_ble;
    }

    /**
     * Protected, so only this package or subclasses can create it.
     */
    protected BleAdapter() {
        super(null, null, false);
    }

}
