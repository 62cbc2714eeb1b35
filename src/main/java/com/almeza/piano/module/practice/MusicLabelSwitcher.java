/*
 * Contract for setting a music label and reporting the result through a callback.
 */
package com.almeza.piano.module.practice;

import com.almeza.piano.module.practice.callback.SwitchMusicCallback;

public interface MusicLabelSwitcher {
    void setMusicLabel2(int musicLabel, SwitchMusicCallback callback);
}
