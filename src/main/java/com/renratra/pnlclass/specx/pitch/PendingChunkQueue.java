/*
 * Double-buffered chunk queue: producers append to next under the lock while the consumer walks
 * current, and swap makes the filled list current and hands the old one back, emptied, as next.
 */
package com.renratra.pnlclass.specx.pitch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class PendingChunkQueue {

    private List<AudioChunk> current = new CopyOnWriteArrayList<>();
    private List<AudioChunk> next = new CopyOnWriteArrayList<>();
    private Lock lock = new ReentrantLock();

    public void add(AudioChunk item) {
        lock.lock();
        next.add(item);
        lock.unlock();
    }

    public int nextSize() {
        return next.size();
    }

    public void clear() {
        lock.lock();
        current.clear();
        next.clear();
        lock.unlock();
    }

    public void swap() {
        lock.lock();
        List<AudioChunk> tmp = current;
        current = next;
        next = tmp;
        // This empties the list that was current, so the consumer must be done with it first.
        next.clear();
        lock.unlock();
    }

    public List<AudioChunk> getCurrent() {
        return current;
    }
}
