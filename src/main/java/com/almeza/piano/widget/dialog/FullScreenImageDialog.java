/*
 * Shows an image that fills the window, chosen by the user's music label, and closes with its own
 * close button or back. Unlike the other dialogs here, layout, sizing and view binding all happen
 * in onCreate, so the views exist only after the dialog is first created when it is shown.
 */
package com.almeza.piano.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.almeza.piano.utils.UserCache;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FullScreenImageDialog extends Dialog {
    private TextView closeButton;
    private Context context;
    private ImageView imageView;

    public FullScreenImageDialog(@NonNull Context context) {
        super(context, 2131886869);
        this.context = context;

    }

    private void bindViews() {
        closeButton = findViewById(2131296795);
        imageView = findViewById(2131296766);
        // A music label of 4 selects one image resource; any other value selects the other.
        imageView.setImageResource(UserCache.getMusicLabel() == 4 ? 2131624241 : 2131624242);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493302);
        // The context must be an Activity: its display metrics give the pixel width and height
        // that size the window to the full screen.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = dm.widthPixels;
        attr.height = dm.heightPixels;
        getWindow().setAttributes(attr);
        setCancelable(true);
        bindViews();
    }
}
