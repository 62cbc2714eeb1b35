/*
 * Handles a tap on a record's delete text by showing the adapter's shared delete dialog and wiring
 * its negative button to a new ConfirmClickListener. It holds the adapter, record and list
 * position, which the confirm step reads through these package-private fields.
 */
package com.almeza.piano.module.practice.adapter;

import android.view.View;

import com.almeza.piano.bean.HomeGrowRecordBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class DeleteClickListener
    implements View.OnClickListener
{

    final HomeGrowRecordAdapter adapter;
    final HomeGrowRecordBean bean;
    final int position;

    DeleteClickListener(HomeGrowRecordAdapter adapter, HomeGrowRecordBean bean, int position)
    {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        adapter.deleteDialog.show();
        // The negative listener is replaced on every tap, so the dialog always confirms the record
        // tapped most recently.
        adapter.deleteDialog.setNegativeListener(new ConfirmClickListener(this));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
