/*
 * A transparent full-screen guide overlay placed around a target view. newInstanceAt records the
 * view's size and on-screen position as fragment arguments, onCreate copies them into fields, and
 * onCreateView uses those fields to place a tips container and set the crop shape's bounds. Any
 * tap on the overlay dismisses it, onStart stretches the window to the whole screen, and the
 * remaining overrides only forward lifecycle events to the analytics helper.
 */
package com.almeza.piano.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.almeza.piano.utils.StatusBarUtils;
import com.almeza.piano.widget.CropShapeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 相片识别结果引导页
 */
public class PhotoRecognitionResultGuideDialog extends DialogFragment {

    /**
     * These hold the target geometry in pixels, and all of them stay 0 when the arguments are
     * absent or lack the width key.
     */
    private int width;
    private int height;
    private int left;
    private int top;

    /**
     * Call this after the view has been laid out, because before that its size and position read
     * as 0.
     */
    public static PhotoRecognitionResultGuideDialog newInstanceAt(View view) {
        Bundle bundle = new Bundle();
        int[] location = new int[2];
        // Screen coordinates include the status bar, so the stored vertical value subtracts its
        // height; a view at y 500 with a 60 px status bar stores 440.
        view.getLocationOnScreen(location);
        PhotoRecognitionResultGuideDialog dialog = new PhotoRecognitionResultGuideDialog();
        bundle.putInt("width", view.getWidth());
        bundle.putInt("height", view.getHeight());
        bundle.putInt("", location[0]);
        bundle.putInt("", location[1] - StatusBarUtils.getStatusBarHeight(view.getContext()));
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载style
        setStyle(DialogFragment.STYLE_NO_TITLE, 2131886309);
        Bundle bundle = getArguments();
        // The width key acts as the guard: without it, all four fields keep their default of 0.
        if (null != bundle && bundle.containsKey("width")) {
            width = bundle.getInt("width", 0);
            height = bundle.getInt("height", 0);
            left = bundle.getInt("", 0);
            top = bundle.getInt("", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 去掉dialog的标题，需要在setContentView()之前
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setDimAmount(0f);
        View root = inflater.inflate(2131493032, container, false);
        // The whole root view is a dismiss target, so a tap anywhere on the guide closes it.
        root.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        View tipsContainer = root.findViewById(2131297374);
        CropShapeView cropShapeView = root.findViewById(2131296608);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsContainer.getLayoutParams();
        // When the container has no params yet, this falls back to wrap-content params.
        if (null == layoutParams) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With left 40, top 440, width 300 and height 100, this gives side margins of 40, a top
        // margin of 440, a full-width container 100 px tall, and crop bounds of (40, 440, 340,
        // 540).
        layoutParams.leftMargin = left;
        layoutParams.rightMargin = left;
        // A negative top is clamped to 0 for the margin only, while the crop bounds below still
        // use the raw value.
        layoutParams.topMargin = top > 0 ? top : 0;

        layoutParams.width = -1;
        // A height of 0 falls back to wrap-content.
        layoutParams.height = height != 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        cropShapeView.setBoundsByEdges(left, top, left + width, top + height);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The dialog window exists by onStart, and the transparent background together with
        // match-parent width and height make the overlay cover the whole screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    /**
     * This and the following overrides call super, then report the lifecycle event to the
     * analytics SDK without changing dialog behavior.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
