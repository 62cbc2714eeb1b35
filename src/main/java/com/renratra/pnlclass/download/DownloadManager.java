/*
 * Builds one shared OkHttpClient lazily, on the first getInstance call, and returns that same
 * client afterwards, with a 15 s connect and 30 s read timeout.
 */
package com.renratra.pnlclass.download;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the OkHttpClient shared by every Downloader that is not given its own client.
 */
public class DownloadManager {

    private static volatile DownloadManager instance;

    private final OkHttpClient okHttpClient;

    private DownloadManager() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static DownloadManager getInstance() {
        // The second null check under the lock stops two racing threads from each building a
        // client, and volatile lets threads that skip the lock see a fully built instance.
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
