/*
 * Confirmation screen shown after search feedback is submitted; its only behaviour is the close
 * button.
 */
package com.almeza.piano.module.feedback;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SearchFeedBackSuccessActivity extends BaseVActivity {




    @Override
    public void initViews() {
        // Finishes first, then reports the click to Sensors Data tracking.
        findViewById(R.id.btn_close).setOnClickListener(v -> {
           finish();
           SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_feedback_success;
    }
}
