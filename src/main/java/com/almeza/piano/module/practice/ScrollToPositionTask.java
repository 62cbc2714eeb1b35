/*
 * Holds a MusicDetailActivity and a list position; when run, it smooth-scrolls that activity's
 * rlMusic list to the position.
 */
package com.almeza.piano.module.practice;

class ScrollToPositionTask implements Runnable {
    final MusicDetailActivity activity;
    final int position;

    ScrollToPositionTask(MusicDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        this.activity.rlMusic.smoothScrollToPosition(this.position);
    }
}
