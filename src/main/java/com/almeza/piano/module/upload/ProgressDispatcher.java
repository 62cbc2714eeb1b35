/*
 * Static progress dispatcher with an empty body, so a call neither invokes the callback nor has
 * any other effect.
 */
package com.almeza.piano.module.upload;

import androidx.annotation.MainThread;

public final class ProgressDispatcher {

    @MainThread
    public static void dispatchProgress(ProgressCallback callback, String key,
                                        double percent) {
    }

}
