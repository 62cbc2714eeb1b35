package com.renratra.pnlclass.download.listener;

import com.renratra.pnlclass.download.DownloadRequest;

import java.io.File;

/**
 * Download listener
 */
public interface DownloadListener {

    /**
     * Called when a download finished.
     */
    void onFinished(DownloadRequest downloadRequest, File downloadFile);

    /**
     * Called when a download failed.
     */
    void onError(DownloadRequest downloadRequest, int errorCode, String errorMsg);

}
