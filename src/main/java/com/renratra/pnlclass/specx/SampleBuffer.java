package com.renratra.pnlclass.specx;

/**
 * Window layout of the pitch model input, in mel frames of c() bins each (one frame per 512
 * samples). A window holds d() frames; the model output of the first b() and the last padRight
 * frames is context only, so each window reports e() frames and the next window starts e() frames
 * later. Also carries the silence detection settings handed to SpecX.muteReset.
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
    public void a(int frames, int padLeft, int padRight) {
        this.frames = frames;
        this.padLeft = padLeft;
        this.padRight = padRight;
    }

    /**
     * Silence threshold passed to SpecX.muteReset.
     */
    public int a() {
        return idleLimit;
    }

    /**
     * Context frames at the start of a window; also the index of the first reported frame.
     */
    public int b() {
        return padLeft;
    }

    /**
     * Mel bins per frame.
     */
    public int c() {
        return melBins;
    }

    /**
     * Frames per model window.
     */
    public int d() {
        return frames;
    }

    /**
     * Frames reported per window, and the step between windows.
     */
    public int e() {
        return frames - padLeft - padRight;
    }

    /**
     * Floats consumed per window: e() frames.
     */
    public int f() {
        return e() * melBins;
    }

    /**
     * Floats in one model window: d() frames.
     */
    public int g() {
        return frames * melBins;
    }

    /**
     * Whether silent windows are skipped (SpecX.muteReset clear mode).
     */
    public boolean h() {
        return idleMode;
    }

    @Override
    public String toString() {
        return "SampleBuffer{frames=" + frames + ", padLeft=" + padLeft + ", padRight=" + padRight
                + ", melBins=" + melBins + ", idleMode=" + idleMode + ", idleLimit=" + idleLimit + "}";
    }
}
