/*
 * Implements VoiceRecorder.RecordListener with three callbacks that do nothing, for starting a
 * recording when only the later stop result matters.
 */
package com.almeza.piano.widget.dialog;

import com.almeza.piano.utils.VoiceRecorder;

class EmptyRecordCallback implements VoiceRecorder.RecordListener {
    EmptyRecordCallback(AudioRecordDialog dialog) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int duration, String filePath) {
    }

    @Override
    public void onFailure() {
    }
}
