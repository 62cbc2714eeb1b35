/*
 * Shows a full-screen dialog with two radio options for a plan code, c1 and C4, pre-checked from
 * the code passed in. Changing the check updates selectedCode, and the close button hands the
 * current code to the SelectListener before dismissing, so the choice is only delivered on close.
 * The context must be an Activity, since onCreate reads the screen size through its window
 * manager.
 */
package com.almeza.piano.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.almeza.piano.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PlanSelectDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private SelectListener listener;
    /**
     * The constructor overwrites this default with its argument, which may be null or a code
     * matching neither option, in which case neither button starts checked.
     */
    private String selectedCode = "c1";
    private RadioGroup optionGroup;
    private RadioButton option1Button;
    private RadioButton option2Button;
    private ImageView closeButton;

    private Context context;

    /**
     *
     * @param selectedCode 当前选中的code
     */
    public PlanSelectDialog(@NonNull Context context, String selectedCode) {
        super(context, R.style.dialog_style_no_title);
        this.context = context;
        this.selectedCode = selectedCode;
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Other ids leave selectedCode unchanged.
        if (checkedId == R.id.rb_1) {
            selectedCode = "c1";
        } else if (checkedId == R.id.rb_2) {
            selectedCode = "C4";
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the close button reports the selection; back cancels without calling the listener.
        if (v.getId() == R.id.iv_dialog_close) {
            if (listener != null) {
                listener.onSelected(selectedCode);
            }
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_try_plan_select);

        //铺满屏幕
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window size equals the activity's display metrics.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        getWindow().setAttributes(params);

        setCancelable(true);

        bindViews();
    }

    private void bindViews() {
        // close
        closeButton = findViewById(R.id.iv_dialog_close);
        closeButton.setOnClickListener(this);
        // 选项
        option1Button = findViewById(R.id.rb_1);
        // Buttons are checked before the group listener is attached, so this initial state does
        // not trigger onCheckedChanged.
        option1Button.setChecked(isSameOption("c1"));
        option2Button = findViewById(R.id.rb_2);
        option2Button.setChecked(isSameOption("C4"));
        optionGroup = findViewById(R.id.rg_select);
        optionGroup.setOnCheckedChangeListener(this);
    }

    private boolean isSameOption(String code) {
        // Empty or null codes never match, and equals is case-sensitive, so for example "C1" would
        // not check the first button.
        if (!TextUtils.isEmpty(selectedCode) && !TextUtils.isEmpty(code)) {
            return selectedCode.equals(code);
        }
        return false;
    }

    public interface SelectListener {

        void onSelected(String selectedCode);
    }
}
