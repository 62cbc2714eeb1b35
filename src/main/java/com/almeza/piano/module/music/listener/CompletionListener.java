/*
 * Single-method callback that CusJzvdPlay.onCompletion() calls right after super.onCompletion()
 * returns.
 */
package com.almeza.piano.module.music.listener;

public interface CompletionListener {
    void onCompletion();
}
