/*
 * Turns files downloaded for offline classroom use into WebView responses. The item list is read
 * once at construction from a preference key chosen by music label: 1 means piano, anything else
 * means guzheng. Items map an exact remote URL to a relative path under the cache directory's
 * instrument folder, inside classroom_web. Music files are found by their URL-encoded name in a
 * musicJson folder. Every response built here has status 200 and allows any origin.
 */
package app.classroom.web;

import android.text.TextUtils;

import com.almeza.piano.bean.OffLineWebBean;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.utils.SharedPrefsManager;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import app.toast.AppContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OfflineCache {
    /**
     * Null when no saved bean exists; findItem treats that the same as an empty list.
     */
    private ArrayList<OffLineWebBean.Item> items;

    public OfflineCache() {
        loadItems();
    }

    private void loadItems() {
        int musicLabel = UserCache.getMusicLabel();
        String key = musicLabel == 1 ? "key_piano_classroom_download_data" : "key_guzheng_classroom_download_data";
        OffLineWebBean bean = (OffLineWebBean) SharedPrefsManager.getInstance().getObject(key);
        if (bean != null) {
            items = bean.getItems();
        }
    }

    private OffLineWebBean.Item findItem(String url) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                OffLineWebBean.Item item = items.get(i);
                // Exact string comparison: callers must remove the query and decode the URL first,
                // or no item matches.
                if (item.getRemoteUrl().equals(url)) {
                    return item;
                }
            }
        }
        return null;
    }

    public boolean hasItem(String url) {
        return findItem(url) != null;
    }

    public boolean hasMusicFile(String fileStr, String musicId) {
        return findMusicFile(fileStr, musicId) != null;
    }

    /**
     * Returns null if no item matches, the item's path is empty, the file cannot be opened, or the
     * item has no mime type.
     */
    public WebResourceResponse openResource(String url) {
        OffLineWebBean.Item item = findItem(url);
        if (item != null && !TextUtils.isEmpty(item.getPath())) {
            FileInputStream fileInputStream;
            try {
                int musicLabel = UserCache.getMusicLabel();
                String baseFilePath = AppContextHolder.getAppContext().getCacheDir().getPath() + File.separator + (musicLabel == 1 ? "piano" : "guzheng");
                fileInputStream = new FileInputStream(baseFilePath + File.separator + "classroom_web" + File.separator + item.getPath());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            String mimeType = item.getMimeType();
            if (mimeType == null) {
                return null;
            }

            WebResourceResponse response = new WebResourceResponse(mimeType, "utf-8", fileInputStream);
            response.setStatusCodeAndReasonPhrase(200, "");
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", mimeType);
            headers.put("Access-Control-Allow-Origin", "*");
            response.setResponseHeaders(headers);
            return response;
        }
        return null;
    }

    /**
     * Finds the file by scanning the directory listing for a name equal to the URL-encoded
     * fileStr. Returns null if encoding fails, the directory is missing, or nothing matches.
     */
    public File findMusicFile(String fileStr, String musicId) {
        String encodeStr = null;
        try {
            encodeStr = URLEncoder.encode(fileStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(encodeStr)) {
            return null;
        }
        int musicLabel = UserCache.getMusicLabel();
        String baseFilePath = AppContextHolder.getAppContext().getCacheDir().getPath() + File.separator + "musicJson" + File.separator + (musicLabel == 1 ? "piano" : "guzheng" + File.separator + musicId);
        File baseFile = new File(baseFilePath);
        if (!baseFile.exists()) {
            return null;
        }
        if (baseFile.isDirectory()) {
            File[] files = baseFile.listFiles();
            if (files != null) {
                for (File item : files) {
                    if (item != null) {
                        if (item.getName().equals(encodeStr)) {
                            return item;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * fileName is expected to be the encoded name that findMusicFile matched. The stream is opened
     * from the rebuilt base directory plus that name, and the mime type is always text/plain.
     */
    public WebResourceResponse openMusicResponse(String fileStr, String musicId, String fileName) {
        File musicFileFile = findMusicFile(fileStr, musicId);
        if (musicFileFile != null && !TextUtils.isEmpty(musicFileFile.getPath())) {
            FileInputStream fileInputStream;
            try {
                int musicLabel = UserCache.getMusicLabel();
                String baseFilePath = AppContextHolder.getAppContext().getCacheDir().getPath() + File.separator + "musicJson" + File.separator + (musicLabel == 1 ? "piano" : "guzheng" + File.separator + musicId);
                fileInputStream = new FileInputStream(baseFilePath + File.separator + fileName);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            String mimeType = "text/plain";
            WebResourceResponse response = new WebResourceResponse(mimeType, "utf-8", fileInputStream);
            response.setStatusCodeAndReasonPhrase(200, "");
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", mimeType);
            // Marks the response as served offline. Listing the header in
            // Access-Control-Expose-Headers lets page scripts read it on cross-origin responses.
            headers.put("Valrolor-Mode", "offLine");
            headers.put("Access-Control-Allow-Origin", "*");
            headers.put("Access-Control-Expose-Headers", "Valrolor-Mode");
            response.setResponseHeaders(headers);
            return response;
        }
        return null;
    }

}
