/*
 * Drives model loading and recording for a recognition view and forwards recorder events to it.
 * prepare must run before startRecognition: it builds a preloader whose observable loads the model
 * through RecognizeRecorder, with ModelLoadCallback feeding the result back. startRecognition
 * subscribes and, given a buffer, starts recording with it; a null buffer or an error falls back
 * to loading and starting in one step. The recorder is the shared SpecXRecordManager instance,
 * which reset, stopRecording and onDestroy stop, pause or release. The callbacks that forward to
 * the view check it for null, so events after onDestroy are dropped.
 */
package com.renratra.pnlclass.tfrecognize;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.renratra.pnlclass.specx.SpecXRecordManager;
import com.renratra.pnlclass.specx.recorder.AudioRecorder;
import com.renratra.pnlclass.specx.recorder.RecordEventListener;
import com.renratra.pnlclass.specx.recorder.RecordEventReporter;
import com.renratra.pnlclass.tflitetools.loader.ByteBufferInfo;
import com.almeza.piano.bean.CentralCInfoBean;
import com.almeza.piano.bean.TokenBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.TtsConfig;
import com.almeza.piano.utils.SharedPrefsManager;

import lib.utils.core.log.FileLogger;
import app.classroom.web.RecognizeJsInterface;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class RecognizePresenter implements IRecognizer, RecordEventListener {
    private final Context appContext;
    private RecognizeContract$View view;
    private RxPreLoader<ByteBufferInfo> modelLoader;
    private final int inputRate;
    private final int channels;
    private final float freqScale;
    private final SpecXRecordManager recognizer;

    /**
     * Gain is set only when a config is passed and its center C switch equals 1; otherwise setGain
     * is not called here.
     */
    public RecognizePresenter(Context context, RecognizeContract$View view, int inputRate, int channels, float freqScale, CentralCInfoBean cache) {
        // Keeping the application context avoids holding on to the caller's context.
        this.appContext = context.getApplicationContext();
        this.view = view;
        this.inputRate = inputRate;
        this.channels = channels;
        this.freqScale = freqScale;
        this.recognizer = SpecXRecordManager.getInstance(context);
        if (cache != null && cache.getCenterCSwitch() == 1) {
            recognizer.setGain(cache.getFreqOffsetScale());
        }
    }

    @Override
    public void prepare() {
        // The model level comes from the "gz_model_level" preference, defaulting to 1.
        int modelLevel = SharedPrefsManager.getInstance().getInt("gz_model_level", 1);
        // The load runs inside the observable's subscribe body, so it happens when the preloader
        // subscribes; ModelLoadCallback turns the loader's result into onNext/onComplete or
        // onError.
        this.modelLoader = RxPreLoader.create(Observable.create(emitter -> {
            RecognizeRecorder.loadModel(appContext, view.getLifecycle(), inputRate, channels, modelLevel
                    , new ModelLoadCallback(this, emitter));
        }));
    }

    @Override
    public void startRecognition(AudioRecorder.StatusCallback callback) {
        // modelLoader is assigned only in prepare, so calling this first throws
        // NullPointerException.
        modelLoader.subscribe(buffer -> {
            if (buffer != null) {
                NetworkUtils.putLog("3", "模型下载成功，开启录音");
                FileLogger.debug("RecognizePresenter", "##### load model success [" + buffer.toString() + "] start #####");
                RecognizeRecorder.startRecordWithModel(appContext, view.getLifecycle(), recognizer, buffer
                        , inputRate, channels, freqScale, this, null, callback);
            } else {
                NetworkUtils.putLog("3", "模型下载失败，重新下载");
                FileLogger.error("RecognizePresenter", "##### load model failed restart #####");
                // The level is read again so a changed preference is used for the retry;
                // loadAndStartRecord loads the model and starts recording once it arrives.
                int modelLevel = SharedPrefsManager.getInstance().getInt("gz_model_level", 1);
                RecognizeRecorder.loadAndStartRecord(appContext, view.getLifecycle(), recognizer, inputRate,
                        channels, freqScale, modelLevel, this, null, callback);
            }
        }, throwable -> {
            // The error path repeats the null-buffer fallback: log, reread the level, then load
            // and start in one step.
            NetworkUtils.putLog("3", "模型下载失败，重新下载");
            FileLogger.error("RecognizePresenter", "##### load model failed restart #####");
            int modelLevel = SharedPrefsManager.getInstance().getInt("gz_model_level", 1);
            RecognizeRecorder.loadAndStartRecord(appContext, view.getLifecycle(), recognizer, inputRate,
                    channels, freqScale, modelLevel, this, null, callback);
        });
    }

    @Override
    public File getRecordFile() {
        // The file returned by stopRecord is the result, so asking for the file also stops
        // recording.
        return recognizer != null ? recognizer.stopRecord() : null;
    }

    @Override
    public void onDestroy() {
        if (recognizer != null) {
            // Recording is stopped before the recorder is released.
            recognizer.stopRecord();
            recognizer.release();
        }
        this.view = null;
        // modelLoader is null if prepare never ran, hence the check before dispose.
        if (modelLoader != null) {
            modelLoader.dispose();
        }
    }

    @Override
    public void onError(String msg) {
        if (view != null) {
            view.onText(msg);
        }
    }

    @Override
    public void onState(int code) {
        if (view != null) {
            view.onProgress(code);
        }
    }

    @Override
    public void onStateMessage(int code, String msg) {
        // Unlike the view-forwarding callbacks, this one reports through RecordEventReporter and
        // never checks the view.
        RecordEventReporter.reportCodeMessage(this, code, msg);
    }

    @Override
    public void onFile(File file) {
        if (view != null) {
            view.onFile(file);
        }
    }

    @Override
    public long getDuration(File file) {
        // Returns 0 on any failure: a missing file, an unreadable source or a null duration string
        // (which makes parseLong throw) all land in the catch. The duration metadata value is in
        // milliseconds.
        long dur = 0;
        FileInputStream fis = null;
        MediaMetadataRetriever mmr = null;
        try {
            fis = new FileInputStream(file);
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(fis.getFD());
            String rate = mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            dur = Long.parseLong(rate);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each resource is closed in its own try so a failure releasing one does not skip
            // closing the other.
            if (mmr != null) {
                // release() declares IOException on newer platforms
                try {
                    mmr.release();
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
        return dur;
    }

    @Override
    public void reset() {
        // Same recorder teardown as onDestroy, but the view and the preloader are kept.
        if (recognizer != null) {
            recognizer.stopRecord();
            recognizer.release();
        }
    }

    @Override
    public void setCallback(AudioRecorder.StatusCallback callback) {
        if (recognizer != null) {
            // Resuming with the new callback lets recording continue after stopRecording paused
            // it.
            recognizer.resume(callback);
        }
    }

    @Override
    public void stopRecording() {
        if (recognizer != null) {
            recognizer.pause();
        }
    }

    @Override
    public void onSpectrum(long bufferSize, float[][] results, long start, long end, long time, long[] labels) {
        if (view != null) {
            // Only the buffer size, results and labels reach the view; start, end and time are not
            // forwarded.
            view.onResults(bufferSize, results, labels);
        }
    }

    @Override
    public void onDuration(long total, long current) {
        if (view != null) {
            view.onUpdate(total, current);
        }
    }

    @Override
    public void onFileList(List<String> files, int count) {
        if (view != null) {
            // The count argument is not passed on; only the file list is.
            view.onLabels(files);
        }
    }

    @Override
    public void onStats(long avg, long max, long p1, long p2, long p3) {
        if (view != null) {
            // Only the average reaches the view; max and the three other values are not forwarded.
            view.onTime(avg);
        }
    }

    @Override
    public void onTiming(long avg, long max) {
        if (view != null) {
            view.onRange(avg, max);
        }
    }

    @Override
    public void onBuffer(short[] buffer, int size) {
        RecordEventReporter.reportBuffer(this, buffer, size);
    }

    @Override
    public String getTrackJson() {
        return null;
    }

    @Override
    public void onException(Throwable e) {
        if (view != null) {
            view.onError(e);
        }
    }

    @Override
    public void onFlag(boolean flag) {
        if (view != null) {
            view.onToggle(flag);
        }
    }

    @Override
    public void onResult2(RecognizeJsInterface.ScriptCallback callback, String url, final String result) {
        // The token request runs on the IO scheduler and the result is handled on the main thread.
        // The final URL is built by formatting TtsConfig.ttsUrl with the app key, the token and
        // the passed url in that order, then handed to the script callback together with the
        // untouched result.
        RetrofitClient.getApiService()
                .getTTSToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<TokenBean>>(false) {
                    @Override
                    public void onResult(BaseResponse<TokenBean> t) {
                        TokenBean bean = t.getResult();
                        String url1st = String.format(TtsConfig.ttsUrl, bean.getAppKey(), bean.getToken(), url);
                        // the url carries the token, so it is not logged
                        FileLogger.debug("RecognizePresenter", "tts url ready");
                        callback.onResult(url1st, result);
                    }
                });
    }
}
