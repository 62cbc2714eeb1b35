/*
 * Provides static helpers for app storage folders, file reads and writes, and saving images to the
 * system gallery. Most folders sit under getCacheDirPath, which is the external cache when usable
 * and the internal cache otherwise. Image saving takes two steps. First the bytes land in a
 * timestamped file under getPhotoPath, either from a DownLoadManager download or from a Base64
 * payload. Then saveImageToGallery inserts that file into MediaStore, asks the media scanner to
 * index it and shows a toast with the outcome. The stream helpers copy data in buffered chunks
 * until end of stream.
 */
package com.almeza.piano.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.ToastUtils;
import com.almeza.piano.http.DownLoadManager;
import com.almeza.piano.http.download.ProgressCallBack;

import app.toast.ToastUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * 用以操作文件的相关工具类，如：缓存的存取，图片的保存...
 *
 */

public class FileUtils {
    /**
     * 日志目录路径
     *
     * @param context
     * @return
     */
    public static String getLogPath(Context context) {
        // An existing entry is deleted first. File.delete only removes a directory when it is
        // empty, so a folder that still holds logs stays, and mkdirs leaves it in place.
        File file = new File(getCacheDirPath(context) + "/ai_log");
        if (file.exists()) {
            file.delete();
        }
        file.mkdirs();
        file.getAbsolutePath();
        return file.getAbsolutePath();
    }

    /**
     * 网络检测目录路径
     *
     * @param context
     * @return
     */
    public static String getInternetCheckPath(Context context) {
        // Uses the same delete-then-mkdirs steps as the log folder.
        File file = new File(getCacheDirPath(context) + "/AI_internet_check");
        if (file.exists()) {
            file.delete();
        }
        file.mkdirs();
        file.getAbsolutePath();
        return file.getAbsolutePath();
    }

    /**
     * 乐谱pdf目录路径
     *
     * @param context
     * @return
     */
    public static String getMusicPdfPath(Context context) {
        // Uses the same delete-then-mkdirs steps as the log folder.
        File file = new File(getCacheDirPath(context) + "/music_pdf");
        if (file.exists()) {
            file.delete();
        }
        file.mkdirs();
        file.getAbsolutePath();
        return file.getAbsolutePath();
    }

    /**
     * Get the external app files directory.
     *
     * @param context The context to use
     * @return The external files directory
     */
    public static String getExternalFilesPath(Context context) {
        // Switches to internal storage only when external storage is both unmounted and removable.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Environment.isExternalStorageRemovable()) {
            // special case where we use the internal storage instead
            return context.getFilesDir().getPath();
        }

        // getExternalFilesDir can return null when storage is unavailable. The code then tries the
        // external cache, and finally the internal files folder.
        File file = context.getExternalFilesDir(null);

        if (file != null) {
            return file.getPath();
        } else {
            file = context.getExternalCacheDir();

            if (file != null) {
                return file.getPath();
            }
        }

        return context.getFilesDir().getPath();
    }

    /**
     * Get the internal app cache directory.
     *
     * @param context The context to use
     * @return The internal cache directory
     */
    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }


    /**
     * 获取缓存路径
     */
    public static String getCacheDirPath(Context context) {
        String path;
        // External cache is used when available unless storage is both unmounted and removable,
        // the inverse of the check in getExternalFilesPath.
        if ((Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || !Environment.isExternalStorageRemovable())
                && context.getExternalCacheDir() != null) {
            path = context.getExternalCacheDir().getPath();
        } else {
            path = context.getCacheDir().getPath();
        }
        return path;
    }

    /**
     * 获取图片的存储路径
     *
     * @param context
     * @return
     */
    public static String getPhotoPath(Context context) {
        File file = new File(getCacheDirPath(context) + "/Ai_PL_Photo");

        // The photo folder is only created when missing. Saved images therefore stay between
        // calls, unlike the log and check folders.
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

    /**
     * 获取录音文件的临时存储路径
     *
     * @param context 上下文实例
     * @return 临时存储路径
     */
    public static String getRecordCachePath(Context context) {
        File file = new File(getCacheDirPath(context) + "/record_cache");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 获取视频文件的临时存储路径
     *
     */
    public static String getVideoCachePath(Context context) {
        File file = new File(getCacheDirPath(context) + "/video_cache");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 生成以时间戳命名的图片名称
     */
    public static String generateImageName() {
        // The name begins with "/" so it can be appended directly to a folder path. The
        // millisecond timestamp keeps the names of calls in different milliseconds apart.
        return "/WebImg_" + System.currentTimeMillis() + ".jpg";
    }

    public static void downloadImage(Context context, String url) {
        // A null or empty URL only shows a toast, and nothing is downloaded.
        if (TextUtils.isEmpty(url)) {
            ToastUtils2.showShort("未获取到图片");
            return;
        }
        final String fileName = FileUtils.generateImageName();
        // Must name the same folder and file that the callback is given, because onSuccess passes
        // this path to the gallery step.
        String imgPath = FileUtils.getPhotoPath(context) + fileName;
        DownLoadManager.getInstance().load(url, new ProgressCallBack<Object>(getPhotoPath(context), fileName) {
            @Override
            public void progress(long progress, long total) {

            }

            // Once the download lands, the file at imgPath is inserted into the gallery, which
            // shows its own toast.
            @Override
            public void onSuccess(Object ResponseBody) {
                //文件下载成功
                //保存图片
                FileUtils.saveImageToGallery(context, imgPath, fileName);
            }

            // A failed download only shows a toast, and the gallery is not touched.
            @Override
            public void onError(Throwable e) {
                ToastUtils2.showShort("图片保存失败");
            }
        });
    }

    /**
     * 保存经过Base64编码的图片到本地
     */
    public static boolean saveBase64Image(Context context, String imgString) {

        String fileName = FileUtils.generateImageName();
        String imgPath = FileUtils.getPhotoPath(context) + fileName;
        // Expects a data URI such as "data:image/png;base64,<payload>"; the piece after the first
        // comma is decoded, or the whole string when it has no comma.
        String[] d = imgString.split(",");//去掉data URI的前缀部分

        byte[] bytes = Base64.decode(d.length > 1 ? d[1] : d[0], Base64.DEFAULT);
        for (int i = 0; i < bytes.length; ++i) {
            if (bytes[i] < 0) {
                bytes[i] += 256;
            }
        }
        OutputStream os = null;
        try {
            // The file is closed before the gallery insert reads it. The method returns true even
            // when the gallery step fails, because that step reports failure only through a toast.
            os = new FileOutputStream(imgPath);
            os.write(bytes);
            os.flush();
            os.close();
            FileUtils.saveImageToGallery(context, imgPath, fileName);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Closes the stream on the failure path as well, so the file handle is released before
            // the toast.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
            ToastUtils2.showShort("图片保存失败");
        }
        return false;
    }

    /**
     * 创建路径对应的文件(不存在时)
     * @param filePath 文件路径
     * @return 文件对象
     */
    public static File createFile(String filePath) {
        // Returns the File even when createNewFile fails. It returns null only when the
        // constructor throws, for example on a null path.
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * read a file as byte
     */
    public static byte[] readStream(InputStream inputStream) throws Exception {
        // Chunk size is at least 2048 bytes, more when available() reports more; the loop reads to
        // end of stream, and both streams are closed only on success.
        byte[] buffer = new byte[Math.max(inputStream.available(), 2048)];
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        int len = 0;
        while ((len = (inputStream.read(buffer))) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inputStream.close();
        return outSteam.toByteArray();
    }

    /**
     * 解码base64的图片
     *
     * @param bitmapStr
     * @return
     */
    public static Bitmap decodeBase64Bitmap(String bitmapStr) {
        Bitmap bitmap = null;
        try {
            String[] d = bitmapStr.split(",");
            // Requires a comma, unlike saveBase64Image. A string without one throws on d[1], which
            // is caught, and the result is null. decodeByteArray also returns null for bytes it
            // cannot decode.
            byte[] jpgByte = Base64.decode(d[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(jpgByte, 0, jpgByte.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 保存图片到系统图库
     *
     * @param context 上下文实例
     * @param path    图片路径
     * @param name    图片名字
     */
    public static void saveImageToGallery(Context context, String path, String name) {
        // Shows toasts for both success and failure.
        saveImageToGalleryWithToast(context, path, name, true);
    }

    /**
     * 保存图片到系统图库
     *
     * @param context 上下文实例
     * @param path    图片路径
     * @param name    图片名字
     */
    public static void saveImageToGalleryWithToast(Context context, String path, String name, boolean showToast) {
        //把文件插入到系统图库
        File mFile = new File(path);
        try {
            // Copies the file into MediaStore with name as its title. A missing file throws
            // FileNotFoundException, which skips the scan step.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    mFile.getAbsolutePath(), name, null);
        } catch (FileNotFoundException e) {
            if (showToast) {
                ToastUtils2.showShort("图片保存失败");
            }
            e.printStackTrace();
            return;
        }
        // 通知图库更新
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, only this one path is handed to the media scanner.
            MediaScannerConnection.scanFile(context,
                    new String[]{mFile.getAbsolutePath()}, null, null);
        } else {
            Intent intent;
            // On older versions, a directory triggers a remount broadcast for all of external
            // storage, sent to the media provider's receiver. A single file gets a scan-file
            // broadcast instead.
            if (mFile.isDirectory()) {
                intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                intent.setClassName("com.android.providers.media", "com.android.providers.media.MediaScannerReceiver");
                intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
            } else {
                intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(mFile));
            }
            context.sendBroadcast(intent);
        }
        if (showToast) {
            ToastUtils2.showShort("图片保存成功");
        }
    }

    /**
     * 保存bitmap图片 保存至外部存储中
     */
    public static void saveBitmapToGallery(final Context context, final Bitmap mBitmap) {
        // Runs on its own thread so the JPEG compression and content-resolver I/O stay off the
        // caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues values = new ContentValues();
                    // The row is inserted with empty ContentValues, so no title or type is set by
                    // this code.
                    Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri == null || TextUtils.isEmpty(uri.toString())) {
                        ToastUtils.showShort("保存失败！");
                    } else {
                        OutputStream os = context.getContentResolver().openOutputStream(uri);
                        boolean saved;
                        try {
                            // Writes JPEG at quality 90. compress returns false when it cannot
                            // write. The stream is closed in finally before the toast.
                            saved = mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                        } finally {
                            if (os != null) {
                                os.close();
                            }
                        }
                        if (saved) {
                            ToastUtils.showShort("保存成功！");
                        } else {
                            ToastUtils.showShort("保存失败！");
                        }
                    }
                } catch (Exception e) {
                    // Exceptions here are only printed, with no toast.
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Writes content to path as UTF-8, replacing what the file held.
     */
    public static File writeToFile(String content, String path) {
        // Encodes as UTF-8 and returns null in the same cases as writeStreamToFile.
        return writeStreamToFile(path, new java.io.ByteArrayInputStream(content.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    /**
     * 将文件流写入指定路径
     *
     * @param path  目标文件
     * @param input 流
     * @return 文件
     */
    public static File writeStreamToFile(String path, InputStream input) {
        byte[] bytes = new byte[2048];
        int done;
        // Returns null for an empty path or a null stream, and also when the copy fails.
        if (TextUtils.isEmpty(path) || input == null) {
            return null;
        } else {
            File file = new File(path);
            OutputStream output = null;
            try {
                // Creates missing parent folders so a nested target path can be opened.
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // FileOutputStream truncates an existing file, so the copy replaces its contents.
                output = new FileOutputStream(file);
                while (-1 != (done = input.read(bytes))) {
                    output.write(bytes, 0, done);
                }
                output.flush();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    // The input stream is closed on both success and failure, so callers hand over
                    // ownership of it.
                    input.close();
                } catch (Exception e) {
                    e.getMessage();
                }
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            return file;
        }
    }

    /**
     * 添加文件内容
     */
    public static void appendText(String content, String fileName) {
        // Each call appends the text followed by "\r\n".
        FileUtils.createFile(fileName);
        String strContent = content + "\r\n";
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                String s = "Create the file:" + fileName;
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // "rwd" mode pushes each write of content to the storage device before returning.
            // Seeking to the current length makes the write an append.
            RandomAccessFile randomFile = new RandomAccessFile(file, "rwd");
            try {
                long fileLength = file.length();
                randomFile.seek(fileLength);
                // getBytes uses the platform default charset, unlike writeToFile. Any exception is
                // caught and dropped without output.
                randomFile.write(strContent.getBytes());
            } finally {
                randomFile.close();
            }
        } catch (Exception e) {
            String s = "Error on write File:" + e;
        }
    }
}
