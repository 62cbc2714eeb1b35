/*
 * Holds one pushed audio chunk: its 16-bit samples, the timestamp SpecXTask estimated for it and
 * the caller's offset.
 */
package com.renratra.pnlclass.specx.pitch;

class AudioChunk {

    private short[] samples;
    private long offset;
    private long timestamp;

    public AudioChunk(short[] samples, long timestamp, boolean end, long offset) {
        this.timestamp = timestamp;
        // Cloned, so later changes to the caller's array do not reach the queued chunk.
        this.samples = samples.clone();
        this.offset = offset;
    }

    public short[] getSamples() {
        return samples;
    }

    public long getOffset() {
        return offset;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
