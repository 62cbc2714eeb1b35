/*
 * Callbacks for recording events: spectrum matrices with counts, raw buffers, durations, produced
 * files, flags, state codes and messages, errors, timings, counters and exceptions.
 */
package com.renratra.pnlclass.specx.recorder;

import java.io.File;
import java.util.List;

public interface RecordEventListener {
    void onSpectrum(long commTime, float[][] matrix, long matrixRecordCount, long melVectorCount, long countMap, long[] countSize);
    void onBuffer(short[] buffer, int length);
    void onDuration(long commTime, long hi);
    void onFileList(List<String> files, int recorderType);
    void onFile(File file);
    void onFlag(boolean flag);
    void onState(int state);
    void onStateMessage(int state, String message);
    void onError(String message);
    void onTiming(long countStart, long countEnd);
    void onStats(long melVectorCount, long countMap, long hi, long countInvoke, long countSize);
    void onException(Throwable throwable);
}
