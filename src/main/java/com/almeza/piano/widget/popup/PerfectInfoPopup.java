/*
 * Popup with a notice TextView whose dismiss also removes dismissTask from handler, so a queued
 * run of it never fires afterwards.
 */
package com.almeza.piano.widget.popup;

import android.os.Handler;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.almeza.piano.R;

public class PerfectInfoPopup extends PopupWindow {

    @BindView(R.id.tv_pop_notice)
    TextView tvPopNotice;

    Handler handler;
    Runnable dismissTask;

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers a popup dismissed before any handler was assigned.
        if (handler != null){
            handler.removeCallbacks(dismissTask);
        }
}
}
