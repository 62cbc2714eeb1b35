/*
 * Receives what PianoAudioRecorder produces: state changes, the start notice, format info,
 * voice-change flags, PCM chunks with the pitch checker, and error messages.
 */
package com.renratra.pnlclass.specx.recorder;

import com.renratra.pnlclass.melspec.PianoChecker;

public interface RecorderCallback {

    public void onState(int state);
    public void onStarted();
    public void onDataInfo(int sampleRate, int encodingFormat, int bufferSize);
    public void onVoiceChanged(boolean speaking);
    public void onBuffer(short[] buffer, int bufferSize, int requestSize, PianoChecker checker);
    public void onErrorMessage(String message);
}
