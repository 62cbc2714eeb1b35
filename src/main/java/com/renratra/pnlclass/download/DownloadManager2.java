package com.renratra.pnlclass.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renratra.pnlclass.download.listener.DownloadListener;
import com.renratra.pnlclass.download.network.Downloader;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queue of downloads run one after another on a background thread through Downloader. Files go to
 * the type-0 folder of DownloadCache, and the listener is called on the main thread.
 */
public class DownloadManager2 {

    public static final int ERROR_EMPTY_RESPONSE = 1;
    public static final int ERROR_EXCEPTION = 2;

    private static volatile DownloadManager2 instance;

    private final Context appContext;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadManager2(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static DownloadManager2 get(Context context) {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2(context);
                }
            }
        }
        return instance;
    }

    /**
     * Queues url and returns its request at once. The tag is kept on the request for the caller.
     */
    public DownloadRequest enqueue(int id, String tag, String url, DownloadListener listener) {
        File targetFile = DownloadCache.getCacheFile(appContext, url, 0);
        DownloadRequest request = new DownloadRequest(id, tag, url, targetFile);
        executor.execute(() -> execute(request, listener));
        return request;
    }

    private void execute(DownloadRequest request, DownloadListener listener) {
        if (request.isCancelled()) {
            return;
        }
        request.setStatus(DownloadRequest.STATUS_RUNNING);
        String path;
        try {
            // Mode 2 treats the url as complete. A null client falls back to DownloadManager's.
            Downloader downloader = new Downloader(null, request.getUrl(), DownloadCache.getCacheDir(appContext, 0),
                    null, 2, 0, null);
            downloader.setTargetFile(request.getTargetFile());
            // download(true) emits exactly one value: the file path, or "" when nothing was saved.
            path = downloader.download(true).blockingFirst("");
        } catch (Exception e) {
            request.setStatus(DownloadRequest.STATUS_FAILED);
            String message = e.getCause() != null ? e.getCause().toString() : e.toString();
            deliverError(request, listener, ERROR_EXCEPTION, message);
            return;
        }
        if (TextUtils.isEmpty(path)) {
            request.setStatus(DownloadRequest.STATUS_FAILED);
            deliverError(request, listener, ERROR_EMPTY_RESPONSE, "download failed: no file saved for " + request.getUrl());
        } else {
            request.setStatus(DownloadRequest.STATUS_SUCCESSFUL);
            File file = new File(path);
            mainHandler.post(() -> {
                if (listener != null && !request.isCancelled()) {
                    listener.onFinished(request, file);
                }
            });
        }
    }

    private void deliverError(DownloadRequest request, DownloadListener listener, int code, String message) {
        mainHandler.post(() -> {
            if (listener != null && !request.isCancelled()) {
                listener.onError(request, code, message);
            }
        });
    }
}
