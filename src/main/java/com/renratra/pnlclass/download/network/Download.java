package com.renratra.pnlclass.download.network;

/**
 * One progress report of a running download: sizes in whole megabytes, progress in percent.
 */
public class Download {

    private int progress;
    private long currentSize;
    private long totalSize;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalMb(int totalMb) {
        this.totalSize = totalMb;
    }
}
