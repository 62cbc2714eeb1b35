/*
 * Static helpers that each take a RecordEventListener and the values of one kind of recording
 * event. Every method body is empty, so a call returns without touching the listener, and a null
 * listener raises no error. The class holds no state, and callers need no instance.
 */
package com.renratra.pnlclass.specx.recorder;

import java.util.List;

public final class RecordEventReporter {

    public static void reportBuffer(RecordEventListener bus, short[] buffer, int length) {
    }
    public static void reportDuration(RecordEventListener bus, long processTime, long weight) {
    }
    public static void reportFileList(RecordEventListener bus, List<String> value, int weight) {
    }
    public static void reportFlag(RecordEventListener bus, boolean flag) {
    }
    public static void reportCode(RecordEventListener bus, int code) {
    }
    public static void reportCodeMessage(RecordEventListener bus, int code, String val) {
    }
    public static void reportTiming(RecordEventListener bus, long commTime, long receiveTime) {
    }
    public static void reportStats(RecordEventListener bus, long melVectorCount, long countMap, long hi, long countInvoke, long countSize) {
    }
    public static void reportException(RecordEventListener bus, Throwable e) {
    }
    public static void reportMessage(RecordEventListener bus, String message) {
    }
}
