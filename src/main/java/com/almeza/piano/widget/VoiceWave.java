/*
 * Draws 25 vertical bars around the view's vertical middle, sized from the last level passed to
 * setDecibel. updateBars rebuilds the list with two heights per bar, derived from how far the
 * decibel value exceeds a threshold that depends on whether a wired headset is on. onDraw picks
 * one of four blends of those heights from the isRising, isFalling and isLooping flags and moves
 * the flags on at the last bar. Each redraw therefore steps one phase; nothing here triggers
 * another draw by itself.
 */
package com.almeza.piano.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VoiceWave extends View {

    /**
     * Empty until the first setDecibel; onDraw then draws nothing and leaves the flags unchanged.
     */
    private List<WaveBar> bars = new ArrayList<>();
    private Paint barPaint;
    private float scale = 1.0f;
    private boolean isRising;//是否上升
    private boolean isFalling;//是否下降
    private boolean isLooping;
    private boolean wiredHeadset;

    public VoiceWave(Context context) {
        this(context, null);
    }

    public VoiceWave(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceWave(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        initPaint();
    }

    private void initPaint() {
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStrokeWidth(7);
        barPaint.setColor(getContext().getResources().getColor(2131100117));
        barPaint.setStyle(Paint.Style.FILL);

        // Replaces the field's 1.0, so every bar height is scaled by 0.8.
        scale = 0.8f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final float density = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Bars are 10px apart, so the 25 of them span from 125px left of center to 115px right of
        // it.
        int left = getMeasuredWidth() / 2 - 125;

        //先平移到垂直中心位置
        canvas.translate(0, getMeasuredHeight() / 2);

        for (int i = 0; i < bars.size(); i++) {
            WaveBar bar = bars.get(i);

            if (isRising) {
                // A third of the way from B to A; A 120, B 30 and scale 0.8 give 24 + (96 - 24) /
                // 3 = 48.
                int heightrice = (int) (bar.getHeightB() * scale +
                        (bar.getHeightA() * scale - bar.getHeightB() * scale) / 3.0f);

                // The int is halved by integer division first: 48 gives 12, so the line runs from
                // +12 to -12 times density.
                canvas.drawLine(10 * i + left,
                        heightrice / 2 / 2.0f * density,
                        10 * i + left,
                        -heightrice / 2 / 2.0f * density,
                        barPaint);

                if (i == bars.size() - 1) {
                    isRising = false;
                }
            } else if (isFalling) {
                if (i == bars.size() - 1) {
                    isFalling = false;
                    // Falling runs twice per cycle: just after rising, isLooping is still set and
                    // leads to the full-height frame; after that frame it leads back to rising.
                    if (!isLooping) {
                        isRising = true;
                    }
                }
                int height = (int) (bar.getHeightA() * scale - (bar.getHeightA() * scale - bar.getHeightB() * scale) / 3.0f);

                canvas.drawLine(10 * i + left,
                        height / 2 / 2.0f * density,
                        10 * i + left,
                        -height / 2 / 2.0f * density,
                        barPaint);
            } else if (isLooping) {
                if (i == bars.size() - 1) {
                    isLooping = false;
                    isFalling = true;
                }

                canvas.drawLine(10 * i + left,
                        bar.getHeightA() * scale / 2.0f / 2.0f * density,
                        10 * i + left,
                        -bar.getHeightA() * scale / 2.0f / 2.0f * density,
                        barPaint);
            } else {
                canvas.drawLine(10 * i + left,
                        bar.getHeightB() * scale / 2.0f / 2.0f * density,
                        10 * i + left,
                        -bar.getHeightB() * scale / 2.0f / 2.0f * density,
                        barPaint);

                // Starts a six-draw cycle: B, a third up, two thirds up, full A, two thirds up, a
                // third up, then B again.
                if (i == bars.size() - 1) {
                    isLooping = true;
                    isFalling = true;
                    isRising = true;
                }
            }
        }
    }

    private void updateBars(int decibel) {

        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        wiredHeadset = audioManager.isWiredHeadsetOn();
        int valueThreshold;
        if (wiredHeadset) {
            valueThreshold = 70;
        } else {
            valueThreshold = 60;
        }
        // Each 30 above the threshold adds 100 to base; 75 without a headset gives 100 * 15 / 30 =
        // 50, making bar 13's second height 120.
        int tempHeight = (int) (100.0f * ((decibel - valueThreshold) / 30.0f));

        // Exactly at the threshold is not mute and gives base 0.
        boolean mute = decibel < valueThreshold;

        if (tempHeight < 0) {
            tempHeight = 0;
        }

        final int base = tempHeight;

        String info = "base:" + base;

        if (bars != null) {
            bars.clear();
        }

        // Bars 1, 2, 4, 22, 24 and 25 are fixed; the others use fixed heights when mute, otherwise
        // base plus an offset peaking at 70 on bar 13.
        bars.add(new WaveBar(1, 20, 30));
        bars.add(new WaveBar(2, 20, 30));
        bars.add(new WaveBar(3, mute ? 30 : base + 35, 20));
        bars.add(new WaveBar(4, 20, 30));
        bars.add(new WaveBar(5, 30, mute ? 20 : base + 20));
        bars.add(new WaveBar(6, mute ? 20 : base + 20, 30));
        bars.add(new WaveBar(7, 30, mute ? 20 : base + 20));
        bars.add(new WaveBar(8, mute ? 20 : base + 50, 30));
        bars.add(new WaveBar(9, 20, mute ? 30 : base + 30));
        bars.add(new WaveBar(10, mute ? 20 : base + 20, 30));
        bars.add(new WaveBar(11, 30, mute ? 20 : base + 50));
        bars.add(new WaveBar(12, mute ? 20 : base + 50, 30));
        bars.add(new WaveBar(13, 30, mute ? 20 : base + 70));
        bars.add(new WaveBar(14, mute ? 20 : base + 50, 30));
        bars.add(new WaveBar(15, 30, mute ? 20 : base + 50));
        bars.add(new WaveBar(16, mute ? 20 : base + 20, 30));
        bars.add(new WaveBar(17, 20, mute ? 30 : base + 30));
        bars.add(new WaveBar(18, mute ? 20 : base + 50, 30));
        bars.add(new WaveBar(19, 30, mute ? 20 : base + 20));
        bars.add(new WaveBar(20, mute ? 20 : base + 20, 30));
        bars.add(new WaveBar(21, 30, mute ? 20 : base + 20));
        bars.add(new WaveBar(22, 20, 30));
        bars.add(new WaveBar(23, mute ? 30 : base + 35, 20));
        bars.add(new WaveBar(24, 20, 30));
        bars.add(new WaveBar(25, 20, 30));
    }

    public void setDecibel(int volume) {
        updateBars(volume);
        postInvalidate();
    }

    private static class WaveBar implements Serializable {

        /**
         * heightA is drawn in the full-height phase, heightB at the start of each cycle.
         */
        int heightA;
        int heightB;

        public WaveBar(int april, int ab, int ba) {
            this.heightA = ab;
            this.heightB = ba;
        }

        public int getHeightA() {
            return heightA;
        }

        public int getHeightB() {
            return heightB;
        }
    }
}
