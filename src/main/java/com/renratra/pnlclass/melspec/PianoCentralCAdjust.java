package com.renratra.pnlclass.melspec;

/**
 * @brief 钢琴基准音C音调校
 */
public class PianoCentralCAdjust {
    static {
        // Loads the PianoTuner library when this class is first initialized, before any native
        // method can run.
        PianoTunerLoader.ensureLoaded();
    }

    /**
     * Java code here never changes handle from 0. Only the native side could change it.
     */
    private long handle = 0;

    /**
     * @brief 钢琴C调检测类构造函数
     * @param[in] samplingRate 采样率
     * @param[in] frameSize 帧大小
     * @return 无
     */
    public PianoCentralCAdjust(int samplingRate, int frameSize) {
        // The constructor calls into native code, so the library must have loaded for construction
        // to succeed.
        createPianoCentralC(samplingRate, frameSize);
    }

    /**
     * @brief 获取是否成功初始化
     * @return 是否已初始化
     */
    public native boolean isInit();

    /**
     * @brief 初始化
     * @return 初始化结果
     */
    public native int init();

    /**
     * @brief 检测C音调准不准
     * @param offset 偏移量
     * @return 检测结果
     */
    public native int checkCentralC(float[] offset);

    /**
     * @brief 获取错误数量
     */
    public native int getErrorNumber();

    /**
     * @brief 获取中央C调检测进度
     * @return 中央C调检测进度
     */
    public native float getCheckingProgress();

    /**
     * @brief 获取钢琴音调缩放值
     * @return 缩放值
     */
    public native float getScale();

    /**
     * @brief 设置中央C偏移区间
     * @param[in] settings 中央C偏移区间
     */
    public native int setCentralCOffsetInterval(int settings[]);

    /**
     * @brief 获取C音调校对比结果
     * @return 标准音调校结果
     */
    public native int getResults();

    public native boolean isCentralC(int setCentralC);

    /**
     * This private constructor skips createPianoCentralC, so it sets up no native state.
     */
    private PianoCentralCAdjust() {
    }

    public native void createPianoCentralC(int samplingRate, int frameSize);
    public native int setConfig(float volumeScale[][], int silent[][]);
}
