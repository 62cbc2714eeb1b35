/*
 * Callbacks a detection view implements to receive a loaded key signature and piano config; as a
 * LifecycleOwner, it also offers its lifecycle.
 */
package com.almeza.piano.module.koto;

import androidx.lifecycle.LifecycleOwner;

import com.almeza.piano.bean.KeySignatureBean;
import com.almeza.piano.bean.PianoConfig;

public interface KotoDetectionContract {
    interface View extends LifecycleOwner {
        void onKeySignaturesLoaded(KeySignatureBean keySignature);
    	void onConfigLoaded(PianoConfig config);
    }
}
