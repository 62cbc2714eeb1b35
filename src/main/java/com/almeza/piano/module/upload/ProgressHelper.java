/*
 * Static progress notifier with an empty body, so the listener is never called and nothing
 * happens.
 */
package com.almeza.piano.module.upload;

import androidx.annotation.MainThread;

public final class ProgressHelper {

    @MainThread
    public static void notifyProgress(ProgressListener listener, String key,
                                      double percent) {
    }

}
