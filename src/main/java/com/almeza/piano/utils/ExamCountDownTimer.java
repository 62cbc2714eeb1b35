/*
 * Wraps a new platform CountDownTimer for each run. stopTime holds the expected end on the
 * elapsedRealtime clock, so pause can derive the remaining time. Public state changes are
 * synchronized on this object.
 */
package com.almeza.piano.utils;

import android.os.CountDownTimer;
import android.os.SystemClock;

/**
 * 可暂停的倒计时（android.os.CountDownTimer 不能暂停）。pause() 记下剩余时间，resume() 从剩余时间继续。
 */
public abstract class ExamCountDownTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    private CountDownTimer timer;
    private long remaining;
    private long stopTime;
    private boolean paused;

    public ExamCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.remaining = millisInFuture;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * 从头开始计时
     */
    public synchronized ExamCountDownTimer start() {
        paused = false;
        // Always runs the full millisInFuture; an earlier pause's remaining time is ignored.
        run(millisInFuture);
        return this;
    }

    public synchronized void cancel() {
        paused = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public synchronized void pause() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            // Example: start with 60000 and pause after 20000 ms, and stopTime minus now is 40000,
            // which resume runs. max keeps a late pause at 0.
            remaining = Math.max(0, stopTime - SystemClock.elapsedRealtime());
            paused = true;
        }
    }

    /**
     * 只有被 pause() 暂停的计时才会继续
     */
    public synchronized void resume() {
        // After cancel, or after a finish, paused is false, so resume does nothing.
        if (paused) {
            paused = false;
            run(remaining);
        }
    }

    private void run(long millis) {
        // Cancels any running timer so that calling start twice never leaves two timers ticking.
        if (timer != null) {
            timer.cancel();
        }
        stopTime = SystemClock.elapsedRealtime() + millis;
        timer = new CountDownTimer(millis, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                ExamCountDownTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Clearing timer under the lock makes a pause after the finish a no-op.
                synchronized (ExamCountDownTimer.this) {
                    timer = null;
                }
                ExamCountDownTimer.this.onFinish();
            }
        };
        timer.start();
    }
}
