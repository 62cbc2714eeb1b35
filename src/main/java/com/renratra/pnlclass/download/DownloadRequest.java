package com.renratra.pnlclass.download;

import com.renratra.pnlclass.download.listener.DownloadItem;

import java.io.File;

/**
 * One download queued on DownloadManager2. The status is one of the STATUS_* bits, so
 * matchesStatus can test it against a mask such as STATUS_SUCCESSFUL | STATUS_FAILED.
 */
public class DownloadRequest implements DownloadItem {

    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 1 << 1;
    public static final int STATUS_SUCCESSFUL = 1 << 2;
    public static final int STATUS_FAILED = 1 << 3;

    private final int id;
    private final String tag;
    private final String url;
    private final File targetFile;
    private volatile int status = STATUS_PENDING;
    private volatile boolean cancelled;

    DownloadRequest(int id, String tag, String url, File targetFile) {
        this.id = id;
        this.tag = tag;
        this.url = url;
        this.targetFile = targetFile;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Where the file is written. Null when no cache file could be named for the url, in which case
     * the downloader picks the name.
     */
    public File getTargetFile() {
        return targetFile;
    }

    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    /**
     * A cancelled request that has not started is skipped; one that is running still finishes its
     * transfer, but its listener is not called.
     */
    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean matchesStatus(int statusMask) {
        return (status & statusMask) != 0;
    }

    @Override
    public String toString() {
        return "DownloadRequest{id=" + id + ", tag=" + tag + ", url=" + url + ", status=" + status + "}";
    }
}
