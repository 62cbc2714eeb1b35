/*
 * Runs when the delete dialog's negative button is pressed: it closes the shared dialog, asks the
 * adapter to delete the record and position held by the given DeleteClickListener, then reports
 * the click to the auto-track helper.
 */
package com.almeza.piano.module.practice.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class ConfirmClickListener implements View.OnClickListener {

    final DeleteClickListener deleteClickListener;

    ConfirmClickListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        deleteClickListener.adapter.deleteDialog.dismiss();
        deleteClickListener.adapter.deleteRecord(deleteClickListener.bean,deleteClickListener.position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
