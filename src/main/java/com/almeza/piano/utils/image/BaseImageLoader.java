package com.almeza.piano.utils.image;

import android.content.Context;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;

import com.almeza.piano.utils.Md5Utils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

/**
 * 图片加载器基类
 */
public abstract class BaseImageLoader {
    // 基础目录路径
    protected String baseDir;
    protected final String tag = "LoadImageUtils";

    // 文件类型后缀
    protected final String sourceSuffix = "_s";
    protected final String destSuffix = "_d";
    protected final String tempSuffix = "_temp";

    /**
     * 构建文件完整路径
     * @param url 原始URL
     * @param suffix 文件后缀
     * @return 完整文件路径
     */
    protected String buildFilePath(String url, String suffix) {
        // The name is the md5 of the last URL segment plus the suffix, so URLs with the same final
        // segment share one file. An empty URL gives baseDir + separator + suffix.
        String fileName = hashFileName(url);
        return baseDir + File.separator + fileName + suffix;
    }

    /**
     * 检查文件是否缺失
     * @param directory 目录路径
     * @param fileName 文件名
     * @return 如果文件名为空或文件不存在返回true
     */
    protected boolean isFileMissing(String directory, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return true;
        }
        File entry = new File(directory, fileName);
        return !entry.exists();
    }

    /**
     * 将URL转换为文件名
     * @param url 原始URL
     * @return 哈希后的文件名
     */
    private String hashFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int lastSlash = url.lastIndexOf("/");
        // A query string stays in the hashed segment, e.g. "a/b.png?x=1" hashes "b.png?x=1".
        String base = lastSlash == -1 ? url : url.substring(lastSlash + 1);
        return Md5Utils.md5(base);
    }

    /**
     * 加载图片的抽象方法，由子类实现
     * @param activity 绑定的Activity
     * @param imageUrls 图片URL列表
     * @param onSuccess 成功回调
     * @param onError 错误回调
     */
    public abstract Disposable loadImages(ComponentActivity activity,
                                 List<String> imageUrls,
                                 ResultCallback<File> onSuccess,
                                 ResultCallback<Throwable> onError);

    /**
     * 初始化方法，由子类实现
     * @param context 上下文
     */
    public abstract void initialize(Context context);

    /**
     * 结果回调接口
     * @param <T> 结果类型
     */
    public interface ResultCallback<T> { void accept(T value); }
}
