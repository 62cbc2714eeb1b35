/*
 * Static helpers that fetch model info, load a TFLite model buffer and start recording with it,
 * plus cached central config and model info. loadModelInner is the shared path: ModelLoader
 * fetches info for the channel count and level; on success it builds options that download the
 * remote model into a per-instrument cache folder unless a local model is forced or the feature
 * check disallows it, and on failure only the model source is set. Both outcomes pass the options
 * and the caller's callback to TFLiteLoader. loadModel passes the callback straight through,
 * loadAndStartRecord wraps it to start the recorder, and startRecordWithModel starts with an
 * already loaded buffer.
 */
package com.renratra.pnlclass.tfrecognize;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.renratra.pnlclass.specx.SpecXRecordManager;
import com.renratra.pnlclass.specx.recorder.AudioRecorder;
import com.renratra.pnlclass.specx.recorder.RecordEventListener;
import com.renratra.pnlclass.tflitetools.loader.ByteBufferInfo;
import com.renratra.pnlclass.tflitetools.loader.LoadOptions;
import com.renratra.pnlclass.tflitetools.loader.TFLiteLoader;
import com.almeza.piano.base.AppConfig;
import com.almeza.piano.bean.CentralCInfoBean;
import com.almeza.piano.bean.ModelInfoBean;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.SharedPrefsManager;

import lib.utils.core.log.FileLogger;
import app.flags.FeatureFlags;
import app.model.ModelCallback;
import app.model.ModelLoader;

import java.io.File;

public class RecognizeRecorder {
    /**
     * Both fields are static, so every caller in the process sees the same config and model info.
     */
    private static CentralCInfoBean centralConfig;
    private static ModelInfoBean modelInfo;

    public static void setCentralConfig(CentralCInfoBean bean) {
        RecognizeRecorder.centralConfig = bean;
    }

    public static CentralCInfoBean getCentralConfig() {
        return centralConfig;
    }

    public static ModelInfoBean getCachedModelInfo() {
        return getModelInfo(null);
    }

    /**
     * Besides the in-memory field, the bean is persisted under "model_info:" plus its version so
     * getModelInfo can recover it by version when the field is null.
     */
    public static void setModelInfo(@Nullable ModelInfoBean bean) {
        modelInfo = bean;
        if (bean != null) {
            SharedPrefsManager.getInstance().putObject("model_info:" + bean.getModelVersion(), bean);
        }
    }

    /**
     * The in-memory field wins; preferences are consulted only when it is null and id is
     * non-empty, e.g. id "v2" reads key "model_info:v2". A missing or non-ModelInfoBean entry
     * falls through to the field, which is then null. getCachedModelInfo passes null, so it never
     * reaches preferences.
     */
    public static ModelInfoBean getModelInfo(String id) {
        if (RecognizeRecorder.modelInfo == null) {
            if (!TextUtils.isEmpty(id)) {
                Object object = SharedPrefsManager.getInstance().getObject("model_info:" + id);
                // instanceof is already false for null, so the first test adds nothing to the
                // outcome.
                if (object != null && object instanceof ModelInfoBean) {
                    return (ModelInfoBean) object;
                }
            }
        }
        return RecognizeRecorder.modelInfo;
    }

    public static void loadModel(Context context, Lifecycle lifecycle, int inputRate, int channels, int modelLevel, TFLiteLoader.BufferLoadCallback callback) {
        String channelId = FeatureFlags.getChannelId(context);
        loadModelInner(context, lifecycle, callback, channelId, inputRate, channels, modelLevel);
    }

    public static void loadAndStartRecord(Context context, Lifecycle lifecycle, SpecXRecordManager recognizer, int inputRate,
                                          int channels, float freqScale, int modelLevel, RecordEventListener listener, String file,
                                          AudioRecorder.StatusCallback statusCallback) {
        String channelId = FeatureFlags.getChannelId(context);
        boolean isAvailable = FeatureFlags.isAvailable(context);
        // A single channel forces scale 1.0: channels 1 with freqScale 1.5 gives 1.0, while
        // channels 2 keeps 1.5.
        float freqScaleVar = channels == 1 ? 1.0f : freqScale;
        loadModelInner(context, lifecycle, new TFLiteLoader.BufferLoadCallback() {
            @Override
            public void onBufferLoaded(ByteBufferInfo bufferInfo) {
                if (bufferInfo != null) {
                    FileLogger.debug("RecognizeRecorder", "onLoadSuccess: " + bufferInfo.toString());
                    // The first argument is 1 when the feature check reports available, else 0;
                    // channel id and availability were read before loading began.
                    recognizer.startRecord(isAvailable ? 1 : 0, inputRate, channels, freqScaleVar, listener, file, bufferInfo.getBuffer(), statusCallback);
                } else {
                    // A null buffer notifies the listener and the status callback, each only if
                    // present, with status 2.
                    if (listener != null) {
                        listener.onError("onLoadSuccess but TFLiteByteBufferInfo is null ???");
                    }
                    if (statusCallback != null) {
                        statusCallback.onStatus(2, "tflite is null");
                    }
                    FileLogger.error("RecognizeRecorder", "onLoadSuccess but TFLiteByteBufferInfo is null ???");
                }
            }

            @Override
            public void onError(String msg) {
                // The listener gets the fixed text "onLoadFailed"; the actual message only goes to
                // the log.
                FileLogger.error("RecognizeRecorder", "onLoadFailed: " + msg);
                if (listener != null) {
                    listener.onError("onLoadFailed");
                }
                if (statusCallback != null) {
                    statusCallback.onStatus(2, "tflite load failed");
                }
            }
        }, channelId, inputRate, channels, modelLevel);
    }

    public static void startRecordWithModel(Context context, Lifecycle lifecycle, SpecXRecordManager recognizer,
                                            ByteBufferInfo tfLiteByteBufferInfo, int inputRate, int channels, float freqScale,
                                            RecordEventListener listener, String file, AudioRecorder.StatusCallback statusCallback) {
        boolean isAvailable = FeatureFlags.isAvailable(context);
        if (tfLiteByteBufferInfo != null) {
            FileLogger.debug("RecognizeRecorder", "onLoadSuccess: " + tfLiteByteBufferInfo.toString());
            // Applies the same mono rule as loadAndStartRecord, forcing scale 1.0 when channels is
            // 1.
            recognizer.startRecord(isAvailable ? 1 : 0, inputRate, channels, channels == 1 ? 1.0f : freqScale, listener, file, tfLiteByteBufferInfo.getBuffer(), statusCallback);
        } else {
            // The tag-4 log is always written on a null buffer; the tag-5 log below only when a
            // status callback exists.
            NetworkUtils.putLog("4", "模型下载成功，但是模型数据是空，通知H5");
            if (listener != null) {
                listener.onError("onLoadSuccess but TFLiteByteBufferInfo is null ???");
            }
            if (statusCallback != null) {
                NetworkUtils.putLog("5", "模型下载成功，但是模型数据是空，通知H5开启收音失败成功");
                statusCallback.onStatus(2, "tflite is null");
            }
            FileLogger.error("RecognizeRecorder", "onLoadSuccess but TFLiteByteBufferInfo is null ???");
        }
    }

    private static void loadModelInner(Context context, Lifecycle lifecycle, TFLiteLoader.BufferLoadCallback callback, String modelSource, int inputRate, int channels, int modelLevel) {
        new ModelLoader(context, lifecycle, new ModelCallback() {
            @Override
            public void onSuccess(ModelInfoBean result) {
                LoadOptions.Builder builder = new LoadOptions.Builder();
                // download the remote model unless a local model is forced
                if (!SharedPrefsManager.getInstance().getBooleanOrDefault("is_use_local_model", false) && FeatureFlags.isAllowed(context)) {
                    builder.setRemote(RetrofitClient.getOkHttpClient(), AppConfig.apiUrl, result.getModelUrl(), result.getModelVersion(), true);
                    // The cache folder depends on the channel count: 1 gives lite/piano under the
                    // app cache dir, any other count gives lite/guzheng.
                    String mcsKey = channels == 1 ? "piano" : "guzheng";
                    builder.setCacheDir(new File(context.getCacheDir(), "lite" + File.separator + mcsKey));
                }
                // The model source is the channel id from loadModel or loadAndStartRecord; an
                // empty one is not set. It is passed with true here and false on the failure path.
                if (!TextUtils.isEmpty(modelSource)) {
                    builder.setModelSource(modelSource, true);
                }
                TFLiteLoader.getInstance().load(context,lifecycle, builder.build(),
                        callback, channels);
            }

            @Override
            public void onFailure(String message) {
                // When model info cannot be fetched, the options carry no remote URL and no cache
                // folder, only the model source if one exists.
                LoadOptions.Builder builder = new LoadOptions.Builder();
                if (!TextUtils.isEmpty(modelSource)) {
                    builder.setModelSource(modelSource, false);
                }
                TFLiteLoader.getInstance().load(context,lifecycle, builder.build(), callback, channels);
            }
        }).loadModel(channels, modelLevel);
    }
}
