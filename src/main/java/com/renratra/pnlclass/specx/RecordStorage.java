/*
 * Returns the record subdirectory of the external cache when external storage is mounted on Froyo
 * or later, otherwise of the internal cache; the directory itself is not created here.
 */
package com.renratra.pnlclass.specx;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class RecordStorage {

    public static File getRecordDir(Context context) {
        File storageDir = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
                && Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            storageDir = context.getExternalCacheDir();
        }
        if (storageDir == null || !storageDir.exists()) {
            storageDir = context.getCacheDir();
        }
        return new File(storageDir, "record");
    }
}
