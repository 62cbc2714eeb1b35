/*
 * Downloads one HTTP resource to disk through a Retrofit service built on an OkHttp client and
 * reports the outcome as an RxJava Observable. The constructor fixes the source, the mode and the
 * destination directory. On subscription, download() picks the endpoint by mode, executes the call
 * and streams the body into a temporary file that is renamed into place. The target name comes
 * from setTargetFile when it is set, otherwise it is guessed from the URL and the response
 * headers. While copying, throttled progress snapshots are posted to the main thread for the
 * progress listener.
 */
package com.renratra.pnlclass.download.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.renratra.pnlclass.download.DownloadManager;
import com.renratra.pnlclass.download.listener.ProgressListener;

import io.reactivex.Observable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Downloader {

    private final OkHttpClient client;
    /**
     * Bound to the main looper so progress callbacks run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String baseUrl;
    private final String path;
    private final File saveDir;
    private final DownloadService service;
    private final String tag;
    // 1 - 拼接baseUrl请求
    // 其他 - 直接访问链接
    private final int mode;

    /**
     * Whole megabytes of the expected body size, recomputed on each read; stays 0 when the length
     * is unknown (-1), because the division truncates toward zero.
     */
    private int totalMb;
    /**
     * Explicit destination; when null, resolveTargetFile derives a name under saveDir.
     */
    private File targetFile;

    private ProgressListener listener;

    public Downloader(String baseUrl, String path, File saveDir, String tag, int mode, int readTimeOut, @Nullable OkHttpClient okHttpClient){
        this.baseUrl = baseUrl;
        this.path = path;
        this.saveDir = saveDir;
        this.tag = tag;
        this.mode = mode;

        // A null client falls back to the shared one from DownloadManager.
        if (okHttpClient == null) {
            okHttpClient = DownloadManager.getInstance().getOkHttpClient();
        }

        this.client = okHttpClient;
        // Must come after the client assignment, since createService reads this.client.
        this.service = createService();
    }

    private DownloadService createService(){
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(TextUtils.isEmpty(baseUrl)?"https://api.tutor-app.example":baseUrl)
                .build()
                .create(DownloadService.class);
    }

    public void setTargetFile(@Nullable File targetFile) {
        this.targetFile = targetFile;
    }

    public String getTag() {
        return tag;
    }

    /**
     * The explicit target wins; otherwise the name is guessed from the request URL, the
     * Content-Disposition header and the response MIME type, with a random UUID used when nothing
     * is found.
     */
    private File resolveTargetFile(ResponseBody response, String contentDisposition, final String url) {
        if (targetFile != null) {
            return targetFile;
        }

        String fileName = URLUtil.guessFileName(url, contentDisposition, response.contentType() == null ? null : response.contentType().toString());
        if (TextUtils.isEmpty(fileName)){
            fileName = UUID.randomUUID().toString();
        }
        // String.replace drops every ".bin" occurrence, not only the suffix; "song.bin" becomes
        // "song".
        if (fileName.endsWith(".bin")){
            fileName = fileName.replace(".bin", "");
        }

        return new File(saveDir, fileName);
    }

    public File getSaveDir() {
        return saveDir;
    }

    /**
     * Nothing is requested until subscription, and the HTTP call then blocks the subscribing
     * thread; exceptions it throws reach subscribers through onError. Each successful path emits
     * one string and then completes.
     */
    public Observable<String> download(boolean returnPath){

        // Fails before any network call when the save directory can't be created; a null saveDir
        // skips this check.
        if(saveDir!=null && !saveDir.exists() && !saveDir.mkdirs()){
            return Observable.error(new FileNotFoundException(saveDir.getAbsolutePath() + " mkdirs failed"));
        }else {
            return Observable.create(emitter -> {

                        Call<ResponseBody> call;
                        // Mode 1 resolves path against the base URL; any other value treats path
                        // as the URL itself.
                        if (mode == 1){
                            call = service.fetchByPath(path);
                        }else {
                            call = service.streamUrl(path);
                        }

                        // Copy of the request, kept only to read the URL used for guessing a file
                        // name.
                        Request request = call.request().newBuilder().build();

                        Response<ResponseBody> response = call.execute();

                        String contentDisposition = response != null ? response.headers().get("Content-Disposition") : null;

                        // Retrofit leaves body() null for non-2xx responses, so those also end
                        // with an empty string.
                        if (response != null && response.body() != null){
                            // Without returnPath the empty string is emitted before the file is
                            // written, so subscribers see it before the download finishes.
                            if (!returnPath){
                                emitter.onNext("");
                                saveResponseBody(response.body(), contentDisposition,request.url().toString());
                            }else {
                                File file = saveResponseBody(response.body(), contentDisposition,request.url().toString());
                                if (file != null && file.exists()){
                                    emitter.onNext(file.getAbsolutePath());
                                }else{
                                    emitter.onNext("");
                                }
                            }
                        }else {
                            emitter.onNext("");
                        }

                        emitter.onComplete();
                    }

            );
        }
    }

    /**
     * Passes no request to the listener and does nothing when no listener is set.
     */
    private void sendProgress(Download download){

        if (download == null) {
            return;
        }
        if(listener != null) {
            handler.post(() -> listener.onProgress(null, download.getCurrentSize(), download.getTotalSize()));
        }

        String.format("sendProgress: progress:%d,current:%d,total:%d", download.getProgress(), download.getCurrentSize(), download.getTotalSize());
    }

    /**
     * Returns the final file only when the copy completes and the rename succeeds; a null body, an
     * I/O error or a failed rename all yield null.
     */
    private File saveResponseBody(ResponseBody body, String contentDisposition, final String url) {
        File file = null;
        if (body == null) return file;

        File newFile = null;
        InputStream is = null;
        byte[] buf = new byte[4096];
        int len = 0;
        FileOutputStream fos = null;
        File tmpFile = null;
        // Progress interval in milliseconds.
        final long time = 1000;

        long total = body.contentLength();
        long sum = 0;

        try {
            newFile = resolveTargetFile(body, contentDisposition, url);
            // Writing to a .tmp sibling keeps a partial download from appearing under the final
            // name.
            tmpFile = new File(newFile.getAbsolutePath() + ".tmp");
            is = new BufferedInputStream(body.byteStream(), 4096 * 2);
            fos = new FileOutputStream(tmpFile);

            // Thresholds are measured from this fixed start, not from the last report. With
            // progress at n, a snapshot goes out once more than n seconds have passed, giving
            // reports near 1 s, 2 s and 3 s; after a long stall, one report is sent and the next
            // may follow on the very next read.
            long last_time = System.currentTimeMillis();
            int progress = 1;
            while ((len = is.read(buf)) != -1) {
                sum += len;

                Double dTotalMb = Math.pow(1024, 2);

                // Example: with contentLength 5,242,880 and 2,621,440 bytes read, totalMb is 5,
                // the rounded current size is 3 (2.5 rounds up) and the percentage is 50.
                totalMb = (int) (total / dTotalMb);

                Double sumMb = Math.pow(1024, 2);
                int sumMb_int = (int) Math.round(sum / sumMb);
                // An unknown (-1) or zero length gives 0 percent instead of a division by zero.
                int total_int = total > 0 ? (int)  (sum * 100 / total) : 0;

                long duration = System.currentTimeMillis() - last_time;
                if (duration > (time * progress)){

                    // send progress
                    Download download = new Download();
                    download.setTotalMb(totalMb);

                    download.setCurrentSize(sumMb_int);
                    download.setProgress(total_int);
                    sendProgress(download);
                    progress++;
                }

                fos.write(buf, 0, len);
            }

            // On a false result the .tmp file stays on disk and null is returned.
            boolean result = tmpFile.renameTo(newFile);

            file = result ? newFile: null;
            return file;
        }catch(Exception e) {
            e.printStackTrace();
            // The partial file is removed, and file stays null for the final return.
            if (tmpFile != null){
                tmpFile.delete();
            }
        }finally{
            // Runs after the return inside try as well, so the streams are closed on every path.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null) {
                    is.close();
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

}
