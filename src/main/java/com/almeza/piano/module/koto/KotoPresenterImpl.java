/*
 * Runs the detection screen's background work and reports results to its view. Key signatures are
 * fetched through the API service on an IO thread and delivered on the main thread. The config is
 * first downloaded into the cache directory, then read and parsed with Gson off the main thread.
 * The parsed config reaches the view only while the view has not reached ON_DESTROY. Saving key
 * signatures posts a parameter map and leaves any error handling to the base observer.
 */
package com.almeza.piano.module.koto;

import androidx.lifecycle.Lifecycle;

import com.google.gson.Gson;
import com.almeza.piano.bean.KeySignatureBean;
import com.almeza.piano.bean.PianoConfig;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.DownLoadManager;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.http.download.ProgressCallBack;

import app.toast.ToastUtils2;
import app.toast.AppContextHolder;
import com.uber.autodispose.AutoDispose;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class KotoPresenterImpl implements KotoPresenter {

    /**
     * Receives results. It also serves as the lifecycle owner that AutoDispose watches in
     * fileGetContent.
     */
    private final KotoDetectionContract.View view;

    public KotoPresenterImpl(KotoDetectionContract.View view) {
        this.view = view;
    }

    @Override
    public void keySignatures() {
        RetrofitClient.getApiService().keySignatures()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<KeySignatureBean>>() {
                    @Override
                    public void onResult(BaseResponse<KeySignatureBean> response) {
                        // A null or unsuccessful response only shows a toast, so the view keeps
                        // whatever key signatures it had before.
                        if (response != null && response.isSuccess()) {
                            view.onKeySignaturesLoaded(response.getResult());
                        } else {
                            ToastUtils2.showShort("");
                        }
                    }

                    @Override
                    public void onRequestError(BaseResponse<KeySignatureBean> response) {
                        // The base observer's error handling runs before the screen's own toast.
                        super.onRequestError(response);
                        ToastUtils2.showShort("");
                    }
                });
    }

    @Override
    public void fileGetContent(String fileUrl) {
        // The file has a fixed name in the cache directory. Deleting an old copy first means the
        // parse in onSuccess can only read the file this download wrote.
        File configFile = new File(
                AppContextHolder.getAppContext().getCacheDir().getPath(),
                "koto_config.txt");
        if (configFile.exists()) {
            configFile.delete();
        }
        // The directory and name handed to the callback must match configFile, because onSuccess
        // reads configFile and not anything the callback reports.
        DownLoadManager.getInstance().load(fileUrl, new ProgressCallBack(configFile.getParentFile().getAbsolutePath(), "koto_config.txt") {
            @Override
            public void onSuccess(Object obj) {
                // Reading and parsing are wrapped in an Observable so they run on the IO
                // scheduler. Any exception is routed to the error consumer instead of escaping.
                Observable.<PianoConfig>create(e -> {
                            try {
                                // 读取配置文件内容
                                String jsonStr = readFileToString(configFile);
                                Gson gson = new Gson();
                                // If reading failed, readFileToString returns null and Gson
                                // returns null for it. RxJava then rejects the null in onNext and
                                // takes the error path, so the view gets nothing.
                                PianoConfig pianoConfig = gson.fromJson(jsonStr, PianoConfig.class);
                                e.onNext(pianoConfig);
                                e.onComplete();
                            } catch (Exception ex) {
                                e.onError(ex);
                            }
                        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(
                                com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(view, Lifecycle.Event.ON_DESTROY)
                        ))
                        .subscribe(config -> {
                            if (view != null) {
                                view.onConfigLoaded(config);
                            }
                        }, throwable -> {
                            // Read and parse failures are only printed; the view is not told.
                            throwable.printStackTrace();
                        });
            }

            @Override
            public void progress(long progress, long total) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void saveKeySignatures2(HashMap<String, Object> map) {
        RetrofitClient.getApiService().saveKeySignatures(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>(false) {
                    @Override
                    public void onRequestError(BaseResponse response) {
                        super.onRequestError(response);
                    }

                    @Override
                    public void onResult(BaseResponse response) {
                    }
                });
    }

    /**
     * Reads the file line by line and joins the lines without separators, which leaves JSON
     * meaning unchanged. Decoding uses the platform default charset. Any failure while opening or
     * reading is printed and yields null rather than a partial string.
     */
    private String readFileToString(File file) {
        String fileStr = null;
        FileInputStream fis = null;
        InputStreamReader ir = null;
        StringBuilder build = new StringBuilder();
        try {
            fis = new FileInputStream(file);
            ir = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(ir);
            String line = br.readLine();
            while (line != null) {
                build.append(line);
                line = br.readLine();
            }
            fileStr = build.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally, whether or not reading failed. A failed close is
            // printed and does not change the returned value.
            if (ir != null) {
                try {
                    ir.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileStr;
    }
}
