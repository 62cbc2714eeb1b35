/*
 * Drives a recording flow from one button whose meaning depends on state: in state 0 a tap
 * requests microphone and storage permissions and starts VoiceRecorder, in state 1 it stops
 * recording and stores the resulting duration and path, and in state 2 it hands them to the
 * RecordListener and dismisses. The button label is rewritten at each transition. show() resets to
 * state 0, so each time the dialog opens it begins a fresh take instead of resending an old
 * result. setRecordListener has to be called before the user can reach state 2.
 */
package com.almeza.piano.widget.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.utils.VoiceRecorder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.uber.autodispose.AutoDispose;
import app.toast.ToastUtils2;

public class AudioRecordDialog extends Dialog implements View.OnClickListener {
    private Button recordButton;
    /**
     * 0 means idle, 1 recording, 2 finished with a result waiting to be confirmed; onClick
     * switches on this value.
     */
    private int state = 0;
    private BaseVActivity activity;
    private VoiceRecorder recorder;
    private RecordListener recordListener;
    /**
     * Filled by the stop callback and read only when the user confirms in state 2.
     */
    private int duration;
    private String audioPath;

    public AudioRecordDialog(@NonNull Context context, BaseVActivity activity) {
        super(context, R.style.AppDialogTheme);
        this.activity = activity;
        setContentView(R.layout.layout_record);
        // Outside taps don't close the dialog, so a recording in progress ends only through the
        // button or the back key.
        setCanceledOnTouchOutside(false);
        recordButton = findViewById(R.id.btn_record);
        recordButton.setText("开始录音");
        state = 0;
        recordButton.setOnClickListener(this);
        recorder = new VoiceRecorder(activity, this);
    }

    public void setRecordListener(RecordListener listener) {
        recordListener = listener;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (state) {
            case 0:
                requestPermissionsAndStart();
                break;
            case 1:
                // The result arrives through onComplete, which moves to state 2 and puts the
                // length in the label, e.g. a 7-second take shows "(7s)". Because onFailure is
                // empty, a failed stop leaves state at 1 and the next tap tries to stop again.
                recorder.stopRecording(new VoiceRecorder.RecordListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int duration, String filePath) {
                        state = 2;
                        recordButton.setText("完成录音  (" + duration + "s)");
                        AudioRecordDialog.this.duration = duration;
                        AudioRecordDialog.this.audioPath = filePath;
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                break;
            case 2:
                // Sends the values saved by onComplete, then closes the dialog.
                recordListener.onRecordFinished(duration, audioPath);
                dismiss();
                break;
        }
        // Runs after every branch, so each tap is reported to SensorsData click tracking whatever
        // the state.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void show() {
        super.show();
        // Resetting after super.show() means a reopened dialog ignores any result from the
        // previous session.
        recordButton.setText("开始录音");
        state = 0;
    }

    /**
     * The subscription is scoped to the activity's ON_DESTROY; recording starts only when the
     * emitted result is granted, otherwise the prompt text goes to ToastUtils2.showShort.
     */
    private void requestPermissionsAndStart() {
        new RxPermissions(activity).requestEach(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this.activity, Lifecycle.Event.ON_DESTROY)
                ))
                .subscribe(permission -> {
                    if (permission.granted) {
                        // Start events go to a no-op callback; the dialog reacts to results only
                        // through the listener passed to stopRecording. One result comes per
                        // permission, and recording starts on the microphone's only.
                        if (Manifest.permission.RECORD_AUDIO.equals(permission.name)) {
                            recorder.startRecording(new EmptyRecordCallback(this));
                            state = 1;
                            recordButton.setText("停止录音");
                        }
                    } else {
                        // One denied permission, including a storage permission, shows this toast
                        // even when the microphone was granted and recording has started.
                        ToastUtils2.showShort("请打开录音和读写文件权限");
                    }
                });
    }

    /**
     * Receives the take's length in seconds and its file path when the user confirms in state 2.
     */
    public interface RecordListener {
        void onRecordFinished(int duration, String audioPath);
    }
}
