/*
 * Downloads a configuration file into the app cache as piano_config.txt, parses it off the main
 * thread, and hands the result to the view. loadConfig first deletes any earlier copy and then
 * starts the download. When the download succeeds, readFile turns the file into one string, Gson
 * maps that string to a PianoConfig, and the result is delivered on the main thread. The
 * subscription is scoped to the view's lifecycle, so it is disposed at ON_DESTROY. Download errors
 * and progress reports are ignored.
 */
package com.almeza.piano.module.piano;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.google.gson.Gson;
import com.almeza.piano.bean.PianoConfig;
import com.almeza.piano.http.DownLoadManager;
import com.almeza.piano.http.download.ProgressCallBack;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.toast.AppContextHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConfigLoaderImpl implements ConfigLoader {

    /**
     * Receives the parsed config; its lifecycle also scopes the parsing subscription.
     */
    private final PianoDetectionContract$View view;

    public ConfigLoaderImpl(PianoDetectionContract$View view) {
        this.view = view;
    }

    @Override
    public void loadConfig(String config) {

        // A null or empty source returns at once, so nothing is downloaded and the view gets no
        // callback.
        if (TextUtils.isEmpty(config)) {
            return;
        }

        final File configFile = new File(AppContextHolder.getAppContext().getCacheDir().getPath(), "piano_config.txt");
        // Deletes the previous copy before a new one is written under the same name; the result of
        // delete is not checked.
        if (configFile.exists()) {
            configFile.delete();
        }
        // The callback is given the cache directory and the same file name, which is why onSuccess
        // reads configFile and ignores its data argument.
        DownLoadManager.getInstance().load(config, new ProgressCallBack(configFile.getParentFile().getAbsolutePath(), "piano_config.txt") {
            @Override
            public void onSuccess(Object data) {
                Observable<PianoConfig> observable = Observable.create(observableEmitter -> {
                    // Any exception from reading or parsing is caught and passed on as onError, so
                    // it ends in printStackTrace on the main thread.
                    try {
                        String configString = readFile(configFile);
                        PianoConfig pianoConfig = new Gson().fromJson(configString, PianoConfig.class);
                        observableEmitter.onNext(pianoConfig);
                        observableEmitter.onComplete();
                    } catch (Exception e) {
                        observableEmitter.onError(e);
                    }
                });
                // Reading runs on the io scheduler, delivery happens on the main thread, and
                // AutoDispose stops delivery once the view reaches ON_DESTROY.
                observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(config -> {
                            if (view != null) {
                                view.showPianoConfig(config);
                            }
                        }, Throwable::printStackTrace);
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void progress(long progress, long total) {

            }
        });
    }

    /**
     * Joins all lines with no separators, so the lines "{" and "\"a\":1}" become "{\"a\":1}". It
     * returns null if opening or reading throws.
     */
    private String readFile(File fileName) {
        String result = null;
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader;
        //读取流
        try {
            fileInputStream = new FileInputStream(fileName);
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String content = "";
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                content += line;
            }
            result = content;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {

                // Closing the reader also closes the stream it wraps, so the later close of
                // fileInputStream is a harmless repeat.
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
