package com.renratra.pnlclass.specx.recorder;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

/**
 * startRecording publishes buffers to the listener. startRecordingToFile also splits the recording
 * into files of segmentSeconds each.
 */
public interface AudioRecorder {

    /**
     * Single method, so a lambda can be passed as the status callback.
     */
    @FunctionalInterface
    interface StatusCallback {
        void onStatus(int rawStatus, String description);
    }
    /**
     * 开始录制声音
     * <br>
     * 开始录制会将录制数据发布出去
     *
     * @param context        如果需要需要需要麦克风权限，需要传入 上下文
     * @param statusCallback 状态回调，若要程序状态反馈需要传入，否则会不知到底发声什么
     */
    void startRecording(Context context, StatusCallback statusCallback);

    /**
     * 开始录制声音段
     * <br>
     * 开始录制会将录制数据切分  进行一段段录音，然后返回文件结果，
     *
     * @param context        - 上下文，录音需要上下文申请权限和是生成目录
     * @param path          - 录制生成文件
     * @param segmentSeconds - 生成段大小
     * @param statusCallback - 状态回到
     */
    void startRecordingToFile(Context context, String path, int segmentSeconds, StatusCallback
            statusCallback);

    /**
     * 停止录制
     */
    void stopRecording();

    /**
     * 释放资源
     */
    void release();

    /**
     * 销毁
     */
    void destroy();

    /**
     * 是否在录制中
     *
     * @return 是否在录制中
     */
    boolean isRecording();

    /**
     * 设置录音回调
     * @param callback 事件回到监听器
     */
    void setListener(RecorderCallback callback);

    void setVolume(float scale);

    /**
     * 同步录制模式使用
     * @param finishLatch 任务完成同步器
     */
    void setFinishLatch(CountDownLatch finishLatch);

}
