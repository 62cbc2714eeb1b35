/*
 * Shows a centered image dialog with a close image and a confirm image, and reports which one was
 * tapped to a ChoiceListener together with the stored mode. The mode is read once in onCreate to
 * pick the confirm image, and the same value is passed back to both callbacks. Every click is also
 * reported to the Sensors analytics helper.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.almeza.piano.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 带确认/关闭图片按钮的选择弹框
 */
public class ChoiceImageDialog extends Dialog implements View.OnClickListener {

    private ImageView closeButton,confirmButton;
    /**
     * Value 1 shows the confirm image; any other value, including the default 0, shows the preview
     * image.
     */
    private int mode;
    private ChoiceListener listener;

    public interface ChoiceListener{
        void onConfirm(int mode);
        void onClose(int mode);
    }

    /**
     * This constructor never sets mode or listener.
     */
    protected ChoiceImageDialog(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_choice_image);
        closeButton = findViewById(R.id.iv_dialog_close);
        confirmButton = findViewById(R.id.iv_confirm);

        if (mode == 1){
            confirmButton.setImageResource(R.mipmap.ic_dialog_popup_confirm);
        }else {
            confirmButton.setImageResource(R.mipmap.ic_dialog_popup_preview);
        }

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();

        // Width is 90% of the screen width, truncated to an int: a 1080-pixel-wide screen gives
        // 972.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
        win.setAttributes(lp);
        win.setGravity(Gravity.CENTER);
        setCancelable(true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_confirm:
                // With no listener set, taps do nothing except the tracking call below.
                if (listener != null){
                    listener.onConfirm(mode);
                }
                break;
            case R.id.iv_dialog_close:
                if (listener != null){
                    listener.onClose(mode);
                }
                break;
            default:
                break;

        }
        // Runs for every clicked view, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
