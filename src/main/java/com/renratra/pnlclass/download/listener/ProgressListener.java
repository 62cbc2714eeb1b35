package com.renratra.pnlclass.download.listener;

import androidx.annotation.Nullable;

import com.renratra.pnlclass.download.DownloadRequest;

/**
 * Progress listener
 */
public interface ProgressListener {

    /**
     * Called when progress changed.
     *
     * @param request download request
     * @param downSize current downloaded size
     * @param totalSize total size
     */
    void onProgress(@Nullable DownloadRequest request, long downSize, long totalSize);
}
