package com.renratra.pnlclass.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.renratra.pnlclass.tflitetools.util.Md5Util;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Names the storage cache of downloaded files: one folder per type under the app's cache
 * directory, one file per url.
 */
public final class DownloadCache {

    private DownloadCache() {
    }

    /**
     * The external cache is used when storage is mounted, else the internal cache. The folder is
     * not created here; the downloader creates it before writing.
     */
    public static File getCacheDir(Context context, int type) {
        File storageDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = context.getExternalCacheDir();
        }
        if (storageDir == null) {
            storageDir = context.getCacheDir();
        }
        return new File(storageDir, "download" + File.separator + type);
    }

    /**
     * The file a url is cached in, whether or not it has been downloaded yet: the MD5 of the url,
     * plus the url's extension when it has one. Returns null for an empty url.
     */
    public static File getCacheFile(Context context, String url, int type) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        String name = Md5Util.md5Bytes(url.getBytes(StandardCharsets.UTF_8), 16);
        if (name == null) {
            return null;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (!TextUtils.isEmpty(extension)) {
            name = name + "." + extension;
        }
        return new File(getCacheDir(context, type), name);
    }
}
