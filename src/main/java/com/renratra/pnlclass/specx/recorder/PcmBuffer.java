/*
 * Regroups PCM sample arrays of any length into arrays of exactly bufferSize samples. append
 * queues each incoming array, trimmed to len, at the tail and adds its length to size.
 * takeFullChunk returns one bufferSize array from the head once size reaches bufferSize, splitting
 * or joining queued arrays as needed, and leftovers wait for later calls. No method is
 * synchronized, so callers on different threads need their own lock.
 */
package com.renratra.pnlclass.specx.recorder;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Objects;

public class PcmBuffer {

    private final int bufferSize;

    private final LinkedList<short[]> chunks = new LinkedList<>();

    /**
     * 构造器
     */
    public PcmBuffer(int expectedBufferSize) {
        if (expectedBufferSize <= 0) {
            throw new IllegalArgumentException("expectedBufferSize must > 0");
        }
        this.bufferSize = expectedBufferSize;
    }

    /**
     * Always equals the total length of the arrays in chunks.
     */
    private int size = 0;

    /**
     * 从队列里取出一段数据
     *
     * @return 从队列里取出一段数据
     */
    private short[] takeChunk() {
        // 生成最终结果的作为返回值的数组
        short[] result;
        // Caller must ensure size >= bufferSize; otherwise the queue runs dry and requireNonNull
        // throws.
        short[] first = Objects.requireNonNull(this.chunks.peekFirst());
        if (first.length == this.bufferSize) {
            // 第一个完全满足提高生成效率
            this.chunks.removeFirst();
            this.size -= this.bufferSize;
            // The queued array itself is returned, with no copy.
            return first;
        } else if (first.length > this.bufferSize) {
            // 复制一部分，切割为新的
            result = Arrays.copyOf(first, this.bufferSize);
            this.size -= this.bufferSize;
            short[] left = new short[first.length - bufferSize];
            System.arraycopy(first, bufferSize, left, 0, first.length - bufferSize);
            this.chunks.set(0, left);
            return result;
        } else {
            result = new short[this.bufferSize];
            // 把第一个整体拿走
            int left = this.bufferSize;
            // Example with bufferSize 4 and chunks [3 samples],[5 samples]: the first 3 are copied
            // and that array removed, left becomes 1, one sample is taken from the next array and
            // its other 4 become the new head.
            while (left > 0) {
                short[] tmp = Objects.requireNonNull(this.chunks.peekFirst());

                if (tmp.length <= left) {
                    System.arraycopy(tmp, 0, result, this.bufferSize - left, tmp.length);
                    this.chunks.removeFirst();
                    left -= tmp.length;
                } else {
                    System.arraycopy(tmp, 0, result, this.bufferSize - left, left);

                    short[] newChunk = new short[tmp.length - left];
                    System.arraycopy(tmp, left, newChunk, 0, tmp.length - left);

                    this.chunks.set(0, newChunk);
                    left = 0;
                }
            }
            this.size -= this.bufferSize;
            return result;
        }
    }

    /**
     * 添加数据
     */
    public void append(short[] data, int len) {
        // A non-positive len returns before the null check, so (null, 0) is accepted silently.
        if (len <= 0) {
            return;
        }
        if (data == null) {
            throw new NullPointerException("data is null");
        }
        if (data.length < len) {
            len = data.length;
        }
        if (data.length != len) {
            data = Arrays.copyOf(data, len);
        }
        // When len equals data.length the caller's array is queued itself, so later writes to it
        // change the queued samples.
        this.chunks.add(data);
        this.size += data.length;
    }

    /**
     * 获得队列缓冲大小
     */
    public int getSize() {
        return this.size;
    }

    /**
     * 尽量获得一个 bufferSize 长度的数据
     * <br>
     * 获得单次数据发布使用接口
     *
     * @return 数据块，不满足返回 null
     */
    public short[] takeFullChunk() {
        if (this.size >= this.bufferSize) {
            return this.takeChunk();
        } else {
            return null;
        }
    }

}
