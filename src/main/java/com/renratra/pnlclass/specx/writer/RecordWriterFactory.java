/*
 * Picks the AudioSink for a file suffix and passes the other arguments, in the same order, to that
 * writer's constructor.
 */
package com.renratra.pnlclass.specx.writer;

import java.io.File;

public class RecordWriterFactory {


    public static AudioSink createWriter(File dir, String encoding, int bitDepth, int sampleRate, int bits, String type) {
        switch (type) {
            case "wav":
                return new WavEncoder(dir, encoding, bitDepth, sampleRate, bits, type);
            case "mp3":
                return new Mp3Encoder(dir, encoding, bitDepth, sampleRate, bits, type);
            case "aac":
                return new AacRecordThread(dir, encoding, bitDepth, sampleRate, bits, type);
            default:
                // Any other suffix throws before a writer or file is created; a null type throws
                // NullPointerException from the string switch.
                throw new IllegalArgumentException("not support this suffix:" + type);
        }

    }
}
