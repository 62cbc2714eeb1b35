/*
 * Growable circular float queue: write appends, read removes from the front and peek copies
 * without removing. Going by the code, size() returns the number of free slots and freeSpace()
 * returns the number of stored floats. write grows the array first whenever the data would fill
 * it, so a slot stays empty and equal read and write positions mean empty.
 */
package com.renratra.pnlclass.specx.pitch;

public class FloatRingBuffer {

    /**
     * Replaced by a larger array in grow; stored floats run from readPos to writePos, wrapping
     * past the end to index 0.
     */
    private float[] buffer;
    private int writePos;
    private int readPos;

    public FloatRingBuffer(int size) {
        buffer = new float[size];
    }

    public void clear() {
        writePos = readPos = 0;
    }

    public int freeSpace() {
        return buffer.length - size();
    }

    public int size() {
        // Unwrapped: with 8 slots, readPos 2 and writePos 5, 3 floats are stored and 5 slots are
        // free.
        if (readPos <= writePos) return buffer.length - (writePos - readPos);
        // Wrapped: readPos 6 and writePos 2 leave slots 2 to 5 free, so 4.
        return readPos - writePos;
    }

    public int peek(float[] dest, int offset, int len) {
        return read(dest, offset, len, true);
    }

    public int write(float[] src, int offset, int len) {
        if (isEmpty(src) || len == 0) {
            return 0;
        }
        if (offset < 0 || len < 0 || (offset + len) > src.length) {
            throw new IllegalArgumentException(String.format("params error , offset = %s,length = %s,data.length = %s", offset, len, src.length));
        }
        int freeSpace = size();
        // Grows when the write would leave no empty slot: with 8 slots and 4 free, writing 4 calls
        // grow(9), which doubles the capacity to 16.
        if (len >= freeSpace) {
            grow(buffer.length + (len - freeSpace) + 1);
        }
        if (readPos <= writePos) {
            int t = Math.min(buffer.length - writePos, len);
            System.arraycopy(src, offset, buffer, writePos, t);
            writePos += t;
            if (len > t) {
                System.arraycopy(src, offset + t, buffer, 0, len - t);
                writePos = len - t;
            }
        } else {
            // When wrapped, the free space is the gap before readPos, which the grow step made
            // larger than len.
            System.arraycopy(src, offset, buffer, writePos, len);
            writePos += len;
        }
        return len;
    }

    public int read(float[] dest, int offset, int len, boolean peek) {
        if (isEmpty(dest) || len == 0) {
            return 0;
        }
        if ((offset < 0) || (len < 0) || (offset >= dest.length)) {
            throw new IllegalArgumentException(String.format("params error , offset = %s,length = %s,buff.length = %s", offset, len, dest.length));
        }
        // Clipped to the stored count, to len and to the room after offset in dest; 0 when empty.
        int size = Math.min(freeSpace(), len);
        size = Math.min(dest.length - offset, size);
        if (size > 0) {
            if (readPos <= writePos) {
                System.arraycopy(buffer, readPos, dest, offset, size);
                if (!peek) {
                    readPos += size;
                }
            } else {
                int t = Math.min(buffer.length - readPos, size);
                System.arraycopy(buffer, readPos, dest, offset, t);
                if (!peek) {
                    readPos += t;
                }
                if (t < size) {
                    System.arraycopy(buffer, 0, dest, offset + t, size - t);
                    if (!peek) {
                        readPos = size - t;
                    }
                }
            }
        }
        return size;
    }

    private boolean isEmpty(float[] data) {
        return data == null || data.length == 0;
    }

    private int grow(int desiredLength) {
        if (desiredLength <= buffer.length) return buffer.length;
        int newCapacity = buffer.length;
        while (newCapacity < desiredLength) newCapacity *= 2;
        float[] newBuffer = new float[newCapacity];
        if (readPos == writePos) {
            readPos = writePos = 0;
            buffer = newBuffer;
        } else if (readPos < writePos) {
            int t = freeSpace();
            System.arraycopy(buffer, readPos, newBuffer, 0, t);
            readPos = 0;
            writePos = t;
            buffer = newBuffer;
        } else {
            // Wrapped data is unrolled: the tail from readPos, then the head before writePos, both
            // packed from index 0.
            int t = buffer.length - readPos;
            System.arraycopy(buffer, readPos, newBuffer, 0, t);
            System.arraycopy(buffer, 0, newBuffer, t, writePos);
            writePos = t + writePos;
            readPos = 0;
            buffer = newBuffer;
        }
        return buffer.length;
    }
}
