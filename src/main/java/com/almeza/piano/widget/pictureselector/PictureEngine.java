package com.almeza.piano.widget.pictureselector;

import android.util.Log;

import com.almeza.piano.utils.GlideImageEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

/**
 * Engine that PictureSelector asks the application for (through IApp) when a screen was rebuilt
 * and lost the engine or result listener it was opened with.
 */
public class PictureEngine implements PictureSelectorEngine {
    private static final String TAG = "PictureEngine";

    @Override
    public ImageEngine createEngine() {
        return GlideImageEngine.getInstance();
    }

    /**
     * The screen that asked for the result no longer exists, so the result can only be logged.
     */
    @Override
    public OnResultCallbackListener<LocalMedia> getResultCallbackListener() {
        return new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                Log.i(TAG, "onResult: " + (result == null ? 0 : result.size()) + " item(s) with no receiver");
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "onCancel");
            }
        };
    }
}
