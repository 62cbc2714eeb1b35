/*
 * Encodes queued PCM chunks to MP3 through LameUtil and writes the bytes to the inherited
 * bufferedStream. The constructor sets up the native encoder once before any encoding. encodeNext
 * takes one chunk from pendingChunks per call, and releaseEncoder writes the bytes the encoder
 * still holds at the end.
 */
package com.renratra.pnlclass.specx.writer;

import com.renratra.pnlclass.specx.jni.LameUtil;

import java.io.File;
import java.io.IOException;

class Mp3Encoder extends AudioFileRecordThread {

    private final byte[] mp3Buffer;

    public Mp3Encoder(File outputFile, String outputName, int bufferSize, int sampleRate, int channels, String finishDataValue) {
        super(outputFile, outputName, bufferSize, sampleRate, channels, finishDataValue);
        // Output space for one call, e.g. bufferSize 1024 gives 1024*2*1.25+7200 = 9760 bytes.
        mp3Buffer = new byte[(int) (bufferSize * 2 * 1.25 + 7200)];
        LameUtil.init(sampleRate,
                16, channels,
                32, 7);
    }

    /**
     * 释放编码器
     */
    @Override
    protected void releaseEncoder() {
        int flushResult = LameUtil.flush(mp3Buffer);
        if (flushResult > 0) {
            try {
                bufferedStream.write(mp3Buffer, 0, flushResult);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                LameUtil.close();
            }
        }
    }

    @Override
    protected int encodeNext() {
        if (pendingChunks.size() > 0) {
            AudioChunk chunk = pendingChunks.remove(0);
            short[] data = chunk.getSamples();
            int readSize = chunk.getCount();
            // The same sample array is passed as both channel inputs.
            int encodeSize = LameUtil.encode(data, data, readSize, mp3Buffer);

            if (encodeSize > 0) {
                try {
                    bufferedStream.write(mp3Buffer, 0, encodeSize);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Returns the chunk's sample count, or 0 when nothing was queued.
            return readSize;
        } else {
            return 0;
        }
    }
}
