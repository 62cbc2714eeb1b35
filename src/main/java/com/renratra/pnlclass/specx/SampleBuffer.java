package com.renratra.pnlclass.specx;

/**
 * Window layout of the pitch model input, in mel frames of getMelBins() bins each (one frame per
 * 512 samples). A window holds getFrames() frames; the model output of the first getPadLeft() and
 * the last padRight frames is context only, so each window reports getStepFrames() frames and the
 * next window starts getStepFrames() frames later. Also carries the silence detection settings
 * handed to SpecX.muteReset.
 */
public class SampleBuffer {

    private int frames = 8;
    private int padLeft = 3;
    private int padRight = 3;
    private int melBins = 229;
    private boolean idleMode = true;
    private int idleLimit = -60;

    /**
     * Sets the frames per window and the context frames skipped at its start and its end.
     */
    public void setWindow(int frames, int padLeft, int padRight) {
        this.frames = frames;
        this.padLeft = padLeft;
        this.padRight = padRight;
    }

    /**
     * Silence threshold passed to SpecX.muteReset.
     */
    public int getIdleLimit() {
        return idleLimit;
    }

    /**
     * Context frames at the start of a window; also the index of the first reported frame.
     */
    public int getPadLeft() {
        return padLeft;
    }

    /**
     * Mel bins per frame.
     */
    public int getMelBins() {
        return melBins;
    }

    /**
     * Frames per model window.
     */
    public int getFrames() {
        return frames;
    }

    /**
     * Frames reported per window, and the step between windows.
     */
    public int getStepFrames() {
        return frames - padLeft - padRight;
    }

    /**
     * Floats consumed per window: getStepFrames() frames.
     */
    public int getStepSize() {
        return getStepFrames() * melBins;
    }

    /**
     * Floats in one model window: getFrames() frames.
     */
    public int getWindowSize() {
        return frames * melBins;
    }

    /**
     * Whether silent windows are skipped (SpecX.muteReset clear mode).
     */
    public boolean isIdleMode() {
        return idleMode;
    }

    @Override
    public String toString() {
        return "SampleBuffer{frames=" + frames + ", padLeft=" + padLeft + ", padRight=" + padRight
                + ", melBins=" + melBins + ", idleMode=" + idleMode + ", idleLimit=" + idleLimit + "}";
    }
}
