/*
 * Loads a TFLite model at most once per process. A ModelLoader first fetches the model info. On
 * success, a TFLiteLoader is configured with a cache directory and, when FeatureFlags allows it, a
 * remote source built from the model URL and version. The resulting buffer reaches the anonymous
 * callback in load, which hands it to org.tensorflow.lite.d.a.a.a.a. A null buffer, a thrown
 * Throwable and onError each set org.tensorflow.lite.d.a.a.a.i to null.
 */
package com.almeza.piano.module.camera;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.renratra.pnlclass.tflitetools.loader.ByteBufferInfo;
import com.renratra.pnlclass.tflitetools.loader.TFLiteLoader;
import com.renratra.pnlclass.tflitetools.loader.LoadOptions;
import com.almeza.piano.base.AppConfig;
import com.almeza.piano.bean.ModelInfoBean;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.utils.FileUtils;

import app.flags.FeatureFlags;
import app.model.ModelCallback;
import app.model.ModelLoader;

import java.io.File;

public class CameraModelLoader {

    /**
     * Set on the first call and never cleared, so later calls return at once even when that first
     * load ended in an error.
     */
    private static boolean initialized;

    public static void load(final Context context, final Lifecycle lifecycle) {
        if (initialized) {
            return;
        }

        // Set before the asynchronous loading starts, so a second call made while the first is
        // still running also returns early.
        initialized = true;
        loadModel(context, lifecycle, new TFLiteLoader.BufferLoadCallback() {
            @Override
            public void onBufferLoaded(ByteBufferInfo bufferInfo) {
                if (bufferInfo != null) {
                    try {
                        // Receives the context, a null argument, the CPU constant, 1 and the
                        // loaded buffer; the catch keeps any Throwable from escaping the loader
                        // callback.
                        org.tensorflow.lite.d.a.a.a.a(context, null, org.tensorflow.lite.d.a.a.a.a_2.CPU, 1, bufferInfo.getBuffer());
                    } catch (Throwable t) {
                        t.printStackTrace();
                        org.tensorflow.lite.d.a.a.a.i = null;
                    }
                } else {
                    org.tensorflow.lite.d.a.a.a.i = null;
                }
            }

            @Override
            public void onError(String error) {
                org.tensorflow.lite.d.a.a.a.i = null;
            }
        });
    }

    private static void loadModel(final Context context, final Lifecycle lifecycle, final TFLiteLoader.BufferLoadCallback callback) {
        ModelLoader modelLoader = new ModelLoader(context, lifecycle, new ModelCallback() {
            @Override
            public void onFailure(String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }

            @Override
            public void onSuccess(ModelInfoBean model) {
                // A null model or an empty model URL does not load anything and is reported to the
                // callback as the error "not update".
                if (model != null && !TextUtils.isEmpty(model.getModelUrl())) {
                    LoadOptions.Builder builder = new LoadOptions.Builder();
                    // The directory is the app cache path plus "cameralite"; mkdir creates only
                    // this last level, so the cache path itself has to exist already.
                    File cacheDir = new File(FileUtils.getCachePath(context) + File.separator + "cameralite");
                    if (!cacheDir.exists()) {
                        cacheDir.mkdir();
                    }
                    builder.setCacheDir(cacheDir);

                    // When the flag is off, the builder carries only the cache directory and no
                    // remote source is given to the loader.
                    if (FeatureFlags.isAllowed(context)) {
                        builder.setRemote(RetrofitClient.getOkHttpClient(),
                                AppConfig.apiUrl,
                                model.getModelUrl(),
                                model.getModelVersion(),
                                true);
                    }
                    TFLiteLoader.getInstance().load(context, lifecycle, builder.build(), callback, 1);
                } else if (callback != null) {
                    callback.onError("not update");
                }
            }
        });
        modelLoader.release();
    }
}
