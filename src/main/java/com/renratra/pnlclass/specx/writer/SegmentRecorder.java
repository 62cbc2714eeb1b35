/*
 * Receives recorder events and fans the audio out to one file writer per requested name.
 * onDataInfo has to arrive before audio: it resolves the record directory, creates a writer for
 * each non-empty name with the reported format, starts it and keeps it in encoders. onBuffer then
 * passes every buffer to every writer, and onErrorMessage logs the message and calls getFile on
 * each writer.
 */
package com.renratra.pnlclass.specx.writer;

import android.content.Context;
import android.text.TextUtils;

import com.renratra.pnlclass.melspec.PianoChecker;
import com.renratra.pnlclass.specx.RecordStorage;
import com.renratra.pnlclass.specx.diagnostics.TraceLogger;
import com.renratra.pnlclass.specx.recorder.RecorderCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 录制到指定路径的文件
 */
public class SegmentRecorder implements RecorderCallback {

    private Context context;

    private File outputDir;

    private List<String> fileNames;

    private String baseName;

    /**
     * Stays empty until onDataInfo, so buffers delivered earlier reach no writer.
     */
    private List<AudioSink> encoders = new ArrayList<>();

    public SegmentRecorder(Context context, List<String> fileNames, String baseName) {
        this.context = context;
        this.fileNames = fileNames;
        this.baseName = baseName;
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onState(int newState) {
        TraceLogger.logInfo("onRecordingStateChanged ","state"+newState);
    }

    @Override
    public void onVoiceChanged(boolean talking) {

    }

    @Override
    public void onBuffer(short[] buffer, int readCount, int overlapSize, PianoChecker pianoChecker) {
        for(AudioSink writer:encoders){
            writer.writeSamples(buffer,overlapSize);
        }
    }

    @Override
    public void onDataInfo(int sampleRate, int bitsPerSample, int channelCount) {
        outputDir = RecordStorage.getRecordDir(context);
        // Each call adds a further set of writers to encoders; earlier ones are kept.
        for(String filName:fileNames){
            // Names equal to the empty string get no writer.
            if(!TextUtils.equals(filName,"")){
                AudioSink writer = RecordWriterFactory.createWriter(outputDir,baseName,channelCount,sampleRate,bitsPerSample,filName);
                writer.start2();
                encoders.add(writer);
            }
        }
    }

    @Override
    public void onErrorMessage(String errorMessage) {
        TraceLogger.logInfo("record error",errorMessage);
        // The recording ends here, so each writer drains, closes its file and quits.
        for(AudioSink writer:encoders){
            writer.getFile();
        }
    }
}
