package com.renratra.pnlclass.specx.writer;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * Sink for recorded PCM. SegmentRecorder calls start2 once and then writeSamples for every
 * captured buffer.
 */
public interface AudioSink {

    /**
     * 开始任务
     */
    void prepare();

    void start2();

    /**
     * 设置编码结束锁
     *
     * @param finishLatch 结束锁
     */
    void setFinishLatch(CountDownLatch finishLatch);

    /**
     * 设置输出文件信息
     *
     * @param outputDir  输出目录
     * @param outputName 输出文件名称
     */
    void open(File outputDir, String outputName);

    /**
     * 写数据
     *
     * @param data        数据
     * @param pcmCount pcm的数据长度
     */

    void writeSamples(short[] data, int pcmCount);

    /**
     * 写下录制结束的数据标记
     */
    void stop2();


    void release();

    File getFile();

    File getRecordedFile();

    void flush();

}
