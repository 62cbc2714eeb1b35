package com.almeza.piano.http.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Download target and callbacks: saveFile writes the streamed body to destFileDir/destFileName on
 * the calling (background) thread and reports progress on the main thread, at most every 100 ms
 * plus once at the end. total is -1 when the server sends no length.
 */
public abstract class ProgressCallBack<T> {
    private final String destFileDir;
    private final String destFileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProgressCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void onSuccess(T t);

    public abstract void progress(long progress, long total);

    public abstract void onError(Throwable e);

    /**
     * A failed write deletes the partial file and throws, so the download ends in onError.
     */
    public void saveFile(ResponseBody body) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        long total = body.contentLength();
        long done = 0;
        long posted = -1;
        long lastPostTime = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                long now = SystemClock.uptimeMillis();
                if (now - lastPostTime >= 100) {
                    lastPostTime = now;
                    posted = done;
                    postProgress(done, total);
                }
            }
            out.flush();
        } catch (IOException e) {
            file.delete();
            throw e;
        } finally {
            body.close();
        }
        if (posted != done) {
            postProgress(done, total);
        }
    }

    private void postProgress(long done, long total) {
        mainHandler.post(() -> progress(done, total));
    }
}
