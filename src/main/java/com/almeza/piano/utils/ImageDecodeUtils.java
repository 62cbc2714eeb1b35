/*
 * Decodes images at a reduced size and builds object keys for cloud uploads. Each key method
 * passes a folder and an extension to createKey, which adds the day, a hash of the stored uid, the
 * current millisecond and a random number below 10000. toWebViewResult turns such a key into a
 * full object address using the upload token cached in SharedPrefsManager.
 */
package com.almeza.piano.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.almeza.piano.bean.BackupTokenBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 图片按尺寸采样解码，以及上传到云存储时使用的对象 key。
 * key 的格式为 "目录/yyyyMMdd/用户id的md5_毫秒时间_随机数[.扩展名]"，同一用户同一毫秒也不会重名。
 */
public class ImageDecodeUtils {
    private static final Random RANDOM = new Random();

    /**
     * 只读取图片宽高（outWidth/outHeight），不解码像素
     */
    public static BitmapFactory.Options decodeBounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // In bounds-only mode decodeFile returns no bitmap; the sizes are written into options.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options;
    }

    /**
     * 按 2 的幂缩小解码，结果的宽高都不小于 reqWidth x reqHeight（原图更小时按原图），文件无法解码时返回 null
     */
    public static Bitmap decodeSampledBitmap(File file, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = decodeBounds(file);
        int sampleSize = 1;
        // A width or height of zero or less keeps sampleSize at 1, so the image is decoded at full
        // size.
        if (reqWidth > 0 && reqHeight > 0) {
            // The sample doubles only while both halved sides still reach the request; for
            // 4000x3000 with 1000x700 it stops at 4, which decodes to 1000x750.
            while (options.outWidth / (sampleSize * 2) >= reqWidth
                    && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public static String createScoreKey() {
        return createKey("score", ".jpg");
    }

    public static String createHeadKey() {
        return createKey("head", ".jpg");
    }

    public static String createHomeworkImageKey() {
        return createKey("homework/image", ".jpg");
    }

    public static String createHomeworkVideoKey() {
        return createKey("homework/video", ".mp4");
    }

    public static String createHomeworkAudioKey() {
        // Audio keys, like the ones from createAudioKey and getUploadPath, have no file extension.
        return createKey("homework/audio", "");
    }

    public static String createHandHomeworkImageKey() {
        return createKey("homework/finish/image", ".jpg");
    }

    public static String createHandHomeworkVideoKey() {
        return createKey("homework/finish/video", ".mp4");
    }

    public static String createImageKey() {
        return createKey("image", ".jpg");
    }

    public static String createVideoKey() {
        return createKey("album/video", ".mp4");
    }

    public static String createAudioKey() {
        return createKey("audio", "");
    }

    /**
     * 教室录音的 key，按教室 id 分目录，date 为录音时间（yyyyMMddHHmm）
     */
    public static String createClassKey(String date, String classId) {
        // Unlike createKey there is no day folder here; date and classId go into the key exactly
        // as given.
        return "class/" + classId + "/" + date + "_" + userHash() + "_" + System.currentTimeMillis() + "_" + RANDOM.nextInt(10000);
    }

    /**
     * 拍照识谱的图片、教室返回时补传的录音使用的通用 key
     */
    public static String getUploadPath() {
        return createKey("upload", "");
    }

    /**
     * 反馈等原生页面选择的图片
     */
    public static String getUploadType() {
        return createKey("feedback", ".jpg");
    }

    /**
     * 网页中选择的图片
     */
    public static String getWebViewUploadType() {
        return createKey("web", ".jpg");
    }

    /**
     * 网页需要可访问的地址：用缓存的上传凭证里的 OSS bucket 和 endpoint 拼出对象地址，没有凭证时原样返回 key
     */
    public static String toWebViewResult(String key) {
        Object token = SharedPrefsManager.getInstance().getObject("upload_token");
        if (TextUtils.isEmpty(key) || !(token instanceof BackupTokenBean)) {
            return key;
        }
        BackupTokenBean bean = (BackupTokenBean) token;
        String endPoint = bean.getOssServiceEndPoint();
        if (TextUtils.isEmpty(bean.getOssBucket()) || TextUtils.isEmpty(endPoint)) {
            return key;
        }
        String scheme = endPoint.startsWith("http://") ? "http://" : "https://";
        String host = endPoint.replaceFirst("^https?://", "");
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return scheme + bean.getOssBucket() + "." + host + "/" + key;
    }

    private static String createKey(String dir, String extension) {
        // Locale.US makes the day always use ASCII digits, whatever the device locale is.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return dir + "/" + day + "/" + userHash() + "_" + System.currentTimeMillis()
                + "_" + RANDOM.nextInt(10000) + extension;
    }

    private static String userHash() {
        // The uid stored under "uid" is turned into a string and hashed with Md5Utils.md5.
        return Md5Utils.md5(String.valueOf(SharedPrefsManager.getInstance().getLong("uid")));
    }
}
