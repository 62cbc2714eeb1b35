/*
 * Records microphone audio to an AAC file and drives a decibel meter in a dialog while recording.
 * startRecording and stopRecording each queue work on one single-thread executor, so a stop runs
 * after any earlier start. The listener is called on that executor thread, not the UI thread. Once
 * recording starts, updateDecibel reschedules itself on the handler every 200 ms and pushes the
 * level to the dialog's VoiceWave on the UI thread until the recorder is released.
 */
package com.almeza.piano.utils;

import android.media.MediaRecorder;
import android.os.Handler;

import com.almeza.piano.R;
import com.almeza.piano.base.App;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.widget.VoiceWave;
import com.almeza.piano.widget.dialog.AudioRecordDialog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoiceRecorder {
    private MediaRecorder recorder;
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the recorder;
     * every meter update after the first runs there.
     */
    private final Handler handler = new Handler();
    private Runnable updateTask;
    private int amplitudeScale = 1;
    //  刷新间隔，毫秒
    private int updateIntervalMs = 200;

    private File outputFile;
    private ExecutorService executor;
    /**
     * Wall-clock times taken after start and after stop; their difference gives the reported
     * length.
     */
    private long startTime, stopTime;
    public interface RecordListener {
        void onStart();
        void onFailure();
        void onComplete(int seconds, String path);
    }

    private AudioRecordDialog dialog;
    private BaseVActivity activity;
    public VoiceRecorder(BaseVActivity activity, AudioRecordDialog dialog) {
        updateTask = () -> updateDecibel();
        this.dialog = dialog;
        executor = Executors.newSingleThreadExecutor();
        this.activity = activity;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void updateDecibel() {
        // Reads the field once so the null check and the calls use the same object. A null
        // recorder, or an IllegalStateException from a stopped recorder, ends the polling loop
        // because nothing is rescheduled.
        MediaRecorder current = recorder;
        if (current != null) {
            // 设置Decibel值.
            int i;
            try {
                i = current.getMaxAmplitude();   // 振幅最大值
            } catch (IllegalStateException e) {
                return;
            }
            i /= amplitudeScale;  // 人工缩放

            /**
             * 计算出 'i' 的分贝: decibel = 20 Log [ i ]
             */
            int decibel = 0;
            // Amplitudes of 1 or less show 0 dB; for example, 1000 gives 20 × log10(1000) = 60.
            if(i>1)
                decibel = (int) (20 * Math.log10(i));

            String str_dec = "分贝值：" + decibel;

            double finalAmplitude = decibel;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((VoiceWave) dialog.findViewById(R.id.voice_wave)).setDecibel((int) finalAmplitude);
                }
            }) ;

            // 定时器模式,延迟后再次调用本方法.
            this.handler.postDelayed(updateTask, updateIntervalMs);
        }
    }


    /**
     * 停止录音
     */
    public void stopRecording(RecordListener listener){
        // 切换到线程池线程执行操作
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // 关闭录音通道
                if (!stopMediaRecorder()) {
                    outputFile = null;
                    if (listener != null) {
                        listener.onFailure();
                    }
                } else {
                    if (listener != null) {
                        // Reports whole seconds, truncated: 3,700 ms between start and stop
                        // reports 3.
                        int seconds = (int) (stopTime - startTime) / 1000;
                        listener.onComplete(seconds, outputFile.getAbsolutePath());
                    }
                }

                // Released after either outcome. This also ends the meter loop at its next tick,
                // since the recorder field is then null.
                releaseRecorder();
            }
        });
    }


    /**
     * 关闭录音通道
     *
     * @return 成功关闭录音返回true, 否则false
     */
    private boolean stopMediaRecorder() {
        try {
            // stop throws a RuntimeException when no valid audio was received, for example when
            // called right after start, and a null recorder throws here as well. Both cases are
            // reported as failure.
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
        stopTime = System.currentTimeMillis();
        return true;
    }


    /**
     * 开启录音
     */
    public void startRecording(RecordListener listener){
        // 切换到子线程执行操作
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // 确保之前的MediaRecorder资源已释放
                releaseRecorder();

                // 开启录音通道
                try {
                    if (!startMediaRecorder()) {
                        outputFile = null;
                        if (listener != null) {
                            listener.onFailure();
                        }
                    } else {
                        if (listener != null) {
                            listener.onStart();
                        }
                    }
                } catch (IOException e) {
                    // An IOException from prepare is reported through onFailure, and the
                    // recorder is released.
                    e.printStackTrace();
                    releaseRecorder();
                    outputFile = null;
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }
        });

    }

    private boolean startMediaRecorder() throws IOException {
        // Builds a new recorder. The setters run in the order MediaRecorder requires: source,
        // format, encoder settings and output file, then prepare and start.
        recorder = new MediaRecorder();

        //设置保存录音文件的位置
        File file = new File(FileUtils.getRecordCachePath(App.getInstance()));

        // Names the file with the MD5 of the current millisecond time plus .aac, inside the record
        // cache folder. A failure to create the file is only logged, and recording goes on.
        String startTimeStr = String.valueOf(System.currentTimeMillis());
        String fileName = Md5Utils.md5(startTimeStr);
        String fileNameType = fileName + ".aac";
        outputFile = new File(file, fileNameType);

        com.blankj.utilcode.util.LogUtils.d(outputFile.getAbsolutePath());

        try {
            outputFile.createNewFile();
        }catch (IOException e) {
            e.printStackTrace();
        }
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);


        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioSamplingRate(44100);  // 音频采样率
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);  // 音频编码格式
        recorder.setAudioEncodingBitRate(96000);  // 设置编码比特率
        recorder.setOutputFile(outputFile.getAbsolutePath());

        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                String str_what = "what:" + what;
                String str_extra = "extra:" + extra;
            }
        });

        recorder.prepare();
        recorder.start();   // Recording is now started

        // The first meter update runs here on the executor thread. startTime is taken after start,
        // so the measured length begins slightly after recording does.
        updateDecibel();

        startTime = System.currentTimeMillis();
        return true;
    }
}
