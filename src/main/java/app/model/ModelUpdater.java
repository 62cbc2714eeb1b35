/*
 * Singleton that asks the server for the current model and, when info comes back, downloads the
 * model file into the app cache through TFLiteLoader. start runs one check: it builds a
 * ModelLoader with no lifecycle, reads the stored level and requests a model for the user's music
 * label. Success and failure at both the info step and the download step are only passed to log.
 */
package app.model;

import android.content.Context;

import com.renratra.pnlclass.tflitetools.loader.FileInfo;
import com.renratra.pnlclass.tflitetools.loader.TFLiteLoader;
import com.almeza.piano.base.AppConfig;
import com.almeza.piano.bean.ModelInfoBean;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.UserCache;

import java.io.File;

public class ModelUpdater {

    private void checkModelUpdate(Context context) {
        ModelLoader modelLoader = new ModelLoader(context, null, new ModelCallback() {
            @Override
            public void onSuccess(ModelInfoBean modelInfo) {
                if (modelInfo != null) {
                    log("getNewModelSuccess: url " + modelInfo.getModelUrl() + "MD5 " + modelInfo.getModelVersion());
                    // Label 1 maps to piano; any other label, for example 2, falls into the
                    // guzheng directory.
                    String partName = modelInfo.getMusicLabel() == 1 ? "piano" : "guzheng";
                    // For label 1 the target is <cacheDir>/lite/piano.
                    File cache = new File(context.getCacheDir(), "lite" + File.separator + partName);
                    TFLiteLoader tfLiteLoader = TFLiteLoader.getInstance();
                    // The model version is passed alongside the URL; the log line above prints it
                    // as MD5.
                    tfLiteLoader.loadRemote(context, cache, RetrofitClient.getOkHttpClient(), AppConfig.apiUrl, modelInfo.getModelUrl(), modelInfo.getModelVersion(), 1, new TFLiteLoader.FileLoadCallback() {
                        @Override
                        public void onFileLoaded(FileInfo fileInfo) {
                            log("onDownLoadSuccess: file " + fileInfo.toString());
                        }

                        @Override
                        public void onError(String errorMsg) {
                            log("onDownLoadFailed: error " + errorMsg);
                        }
                    });

                }
            }

            @Override
            public void onFailure(String errorMsg) {
                log("getNewModelFailed: error " + errorMsg);
            }
        });

        // The level comes from the gz_model_level preference, default 1, and is used whatever
        // music label the user has.
        int gzVersion = SharedPrefsManager.getInstance().getInt("gz_model_level", 1);
        modelLoader.loadModel(UserCache.getMusicLabel(), gzVersion);
    }

    private ModelUpdater() {

    }

    /**
     * JVM class initialisation runs once, on the first getInstance call, so only one instance is
     * created even when first calls happen at the same time.
     */
    private static class Holder {
        private static final ModelUpdater instance = new ModelUpdater();
    }

    public static ModelUpdater getInstance() {
        return ModelUpdater.Holder.instance;
    }


    /**
     * Each call starts a new, independent request, and nothing stops checks from overlapping.
     */
    public void start(Context context) {
        checkModelUpdate(context);
    }


    private void log(String msg) {
    }


}
