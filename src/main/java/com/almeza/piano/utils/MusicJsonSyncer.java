/*
 * Keeps a cache folder of music files in step with a list of URLs. Each file is named after its
 * URL-encoded URL. Files whose names match no URL are deleted, and URLs that already have a file
 * are removed from the caller's list, which this method changes in place. The remaining URLs are
 * downloaded into ".tmp" files, and each is renamed to its final name on success.
 */
package com.almeza.piano.utils;

import android.text.TextUtils;

import com.almeza.piano.http.DownLoadManager;
import com.almeza.piano.http.download.ProgressCallBack;

import app.toast.AppContextHolder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class MusicJsonSyncer {
    public static void syncMusicFiles(long id, ArrayList<String> musicUrls) {
        // With label 1 the folder is musicJson/piano and id is ignored; otherwise, for example
        // with id 7, it is musicJson/guzheng/7 under the app cache dir.
        String downloadPath = AppContextHolder.getAppContext().getCacheDir().getPath() + File.separator + "musicJson" +
                File.separator + (UserCache.getMusicLabel() == 1 ? "piano" : ("guzheng" + File.separator + id));
        File musicDir = new File(downloadPath);
        // Nothing is synced or downloaded unless the folder exists or can be created.
        if (musicDir.exists() || musicDir.mkdirs()) {
            if (musicDir.isDirectory()) {
                File[] files = musicDir.listFiles();
                ArrayList<Integer> needDel = new ArrayList<>();
                ArrayList<String> existUrl = new ArrayList<>();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        boolean isUnDelete = false;
                        for (int j = 0; j < musicUrls.size(); j++) {
                            String musicUrl = musicUrls.get(j);
                            if (!TextUtils.isEmpty(musicUrl)) {
                                try {
                                    // The stored file name is the encoded URL; for example "a b/c"
                                    // encodes to "a+b%2Fc", since URLEncoder turns spaces into +
                                    // and / into %2F.
                                    String name = URLEncoder.encode(musicUrl, "UTF-8");
                                    if (TextUtils.equals(name, file.getName())) {
                                        isUnDelete = true;
                                        existUrl.add(musicUrl);
                                        break;
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (!isUnDelete) {
                            // Indexes are collected first and deleted after the scan; leftover
                            // ".tmp" files never match a URL, so they end up here.
                            needDel.add(i);
                        }
                    }
                    for (int i = 0; i < needDel.size(); i++) {
                        files[needDel.get(i)].delete();
                    }
                    for (int i = 0; i < existUrl.size(); i++) {
                        // What remains in musicUrls after this is exactly what needs downloading.
                        musicUrls.remove(existUrl.get(i));
                    }
                }
            }
            for (int i = 0; i < musicUrls.size(); i++) {
                String url = musicUrls.get(i);
                try {
                    String newUrl = URLEncoder.encode(url, "UTF-8");
                    downloadFile(url, downloadPath, newUrl);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void downloadFile(String url, String dirPath, String fileName) {
        // The file only gets its final name after a complete download, so a partial file is never
        // mistaken for a cached one by the name match.
        File tempFile = new File(dirPath, fileName + ".tmp");
        DownLoadManager.getInstance().load(url, new ProgressCallBack(tempFile.getParentFile().getAbsolutePath(), tempFile.getName()) {

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void progress(long progress, long total) {
            }

            @Override
            public void onSuccess(Object o) {
                File file = new File(dirPath, fileName);
                // The result of renameTo is ignored; on error the ".tmp" file stays and is deleted
                // on the next sync.
                tempFile.renameTo(file);
            }
        });
    }
}
