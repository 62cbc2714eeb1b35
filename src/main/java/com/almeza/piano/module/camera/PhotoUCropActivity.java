/*
 * Adds custom buttons to uCrop's crop screen. After the base layout is built, it inflates a button
 * layout, places it below the toolbar at the right of the photo box and hides the toolbar. One
 * button closes the screen and the other crops and saves. Each click is also reported to
 * SensorsDataAutoTrackHelper.
 */
package com.almeza.piano.module.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.luck.picture.lib.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.yalantis.ucrop.UCropActivity;

/**
 * 隐藏顶部toolbar，添加自定义按钮
 */
public class PhotoUCropActivity extends UCropActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first so that the toolbar and photo box exist when they are looked up below.
        super.onCreate(savedInstanceState);
        View buttons = LayoutInflater.from(this).inflate(2131492929, null, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.toolbar);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ((RelativeLayout) findViewById(R.id.ucrop_photobox)).addView(buttons, params);

        //隐藏toolbar
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        findViewById(2131296489).setOnClickListener(v -> {
            closeActivity();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(2131296509).setOnClickListener(v -> {
            cropAndSaveImage();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
