/*
 * Receives a parsed PianoConfig and exposes a lifecycle for cancelling work.
 */
package com.almeza.piano.module.piano;

import androidx.lifecycle.LifecycleOwner;

import com.almeza.piano.bean.PianoConfig;

public interface PianoDetectionContract$View extends LifecycleOwner {

    void showPianoConfig(PianoConfig pianoConfig);

}
