/*
 * Full-height popup with six scale choices, from 0.5 to 2.0, that closes itself 2.5 seconds after
 * being shown. showAtLocation starts a java.util.Timer. When the timer fires, its DismissTask runs
 * on the timer thread and posts message 0 to a Handler, which calls dismiss on the thread that
 * built the popup. Tapping a choice recolors the options and reports the scale, but it neither
 * closes the popup nor restarts the countdown. dismiss cancels the timer and clears pending
 * messages, so a queued tick is dropped.
 */
package com.almeza.piano.widget.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class TimedSizePopup extends PopupWindow implements View.OnClickListener {


    private Context context;
    private LayoutInflater inflater;
    private View contentView;
    private Timer timer;
    /**
     * Replaced on each showWithTimer call after the previous task is cancelled.
     */
    protected DismissTask dismissTask;
    private DismissHandler handler;
    private OnSizeSelectedListener listener;


    private TextView text10;
    private TextView text05;
    private TextView text075;
    private TextView text125;
    private TextView text15;
    private TextView text20;


    public TimedSizePopup(Context context) {
        super(context);
        this.context = context;
        // The no-argument Handler constructor binds the handler to the current thread's looper, so
        // the popup must be built on a thread that has one, normally the main thread, where
        // dismiss has to run.
        handler = new DismissHandler(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(2131493414, null);
        setContentView(contentView);
        // Height fills the parent, and width comes from a dimension resource.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        int width = DisplayUtils.getDimenPixelSize(2131165473);
        setWidth(width);
        text10 = (TextView) contentView.findViewById(R.id.text_1_0);
        text05 = (TextView) contentView.findViewById(R.id.text_0_5);
        text075 = (TextView) contentView.findViewById(R.id.text_0_75);
        text125 = (TextView) contentView.findViewById(R.id.text_1_25);
        text15 = (TextView) contentView.findViewById(R.id.text_1_5);
        text20 = (TextView) contentView.findViewById(R.id.text_2_0);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        text10.setOnClickListener(this);
        text05.setOnClickListener(this);
        text075.setOnClickListener(this);
        text125.setOnClickListener(this);
        text15.setOnClickListener(this);
        text20.setOnClickListener(this);
    }

    /**
     * Puts all six options back in the normal color; onClick calls this before highlighting one.
     */
    private void resetColors() {
        text10.setTextColor(context.getResources().getColor(2131100150));
        text05.setTextColor(context.getResources().getColor(2131100150));
        text075.setTextColor(
                context.getResources().getColor(2131100150));
        text125.setTextColor(context.getResources().getColor(2131100150));
        text15.setTextColor(context.getResources().getColor(2131100150));
        text20.setTextColor(context.getResources().getColor(2131100150));
    }

    /**
     * Restarts the countdown: the old timer is cancelled and a new one created, because a
     * cancelled java.util.Timer cannot schedule again. Example: calls at 0 s and 2 s close the
     * popup at 4.5 s, not at 2.5 s.
     */
    public void showWithTimer() {
        cancelTimer();
        timer = new Timer();
        dismissTask = new DismissTask();
        timer.schedule(dismissTask, 2500);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        cancelTimer();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A listener is required for a tap to do anything beyond analytics.
        if (listener != null) {
            resetColors();
            switch (v.getId()) {
                case R.id.text_1_0:
                    text10.setTextColor(context.getResources().getColor(2131100116));
                    listener.onSizeSelected(1.0f);
                    break;
                case R.id.text_0_5:
                    text05.setTextColor(context.getResources().getColor(2131100116));
                    listener.onSizeSelected(0.5f);
                    break;
                case R.id.text_0_75:
                    text075.setTextColor(
                            context.getResources().getColor(2131100116));
                    listener.onSizeSelected(0.75f);
                    break;
                case R.id.text_1_25:
                    text125.setTextColor(context.getResources().getColor(2131100116));
                    listener.onSizeSelected(1.25f);
                    break;
                case R.id.text_1_5:
                    text15.setTextColor(context.getResources().getColor(2131100116));
                    listener.onSizeSelected(1.5f);
                    break;
                case R.id.text_2_0:
                    text20.setTextColor(context.getResources().getColor(2131100116));
                    listener.onSizeSelected(2.0f);
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        showWithTimer();
    }

    /**
     * 取消计时器
     */
    public void cancelTimer() {
        // Works before any timer exists, since both fields start null, and it can be called
        // repeatedly.
        if (timer != null) {
            timer.cancel();
        }
        if (dismissTask != null) {
            dismissTask.cancel();
        }
    }

    public void setListener(OnSizeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the timer's signal onto the handler's thread and acts only on what == 0.
     */
    private class DismissHandler extends Handler {

        public DismissHandler(Context context) {
            WeakReference<Context> weakReference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                dismiss();
            }
        }
    }

    public class DismissTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the timer's background thread, so it only posts a message; the dismiss
            // happens in handleMessage.
            Message message = new Message();
            message.what = 0;
            handler.sendMessage(message);
        }
    }

    /**
     * Receives the tapped scale, from 0.5f to 2.0f.
     */
    public interface OnSizeSelectedListener {

        void onSizeSelected(float size);
    }
}
