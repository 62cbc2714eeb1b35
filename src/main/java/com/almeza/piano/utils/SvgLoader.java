/*
 * Downloads SVG images, renders each one to a bitmap and caches both files under baseDir.
 * loadImages builds one Observable per URL through loadImage and concatenates them, so images are
 * handled one at a time in list order. Each bitmap File reaches onSuccess on the main thread, and
 * the subscription is disposed on the activity's ON_DESTROY. loadImage uses a cached bitmap first,
 * then a cached SVG, and otherwise downloads the SVG through RetrofitClient and saves it with
 * saveSvgFile. Downloads and bitmaps are each written to a "_temp" file and then renamed into
 * place.
 */
package com.almeza.piano.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;

import com.almeza.piano.module.camera.PhotoEditActivity;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.utils.image.BaseImageLoader;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import picture.render.PictureException;
import picture.render.SvgDrawable;
import picture.render.SvgRenderer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * svg图片解析工具，将svg渲染成位图并缓存
 */
public class SvgLoader extends BaseImageLoader {

    @Override
    public void initialize(Context context) {
        // Every cache path built by buildFilePath() is expected under this "svg" folder in the
        // app's external files directory.
        baseDir  = FileUtils.getExternalFilesPath(context)+File.separator+"svg";
        SvgRenderer.setLogLevel(0);
    }

    @Override
    public Disposable loadImages(ComponentActivity context, final List<String> urlList,
                                 BaseImageLoader.ResultCallback<File> onSuccess, BaseImageLoader.ResultCallback<Throwable> onError) {
        // A dead activity or a null or empty list starts no work, and the method returns null
        // instead of a Disposable.
        if (ContextUtils.isActivityAlive(context) && urlList != null && !urlList.isEmpty()) {
            List<Observable<File>> observables = new ArrayList<>();
            for (String url : urlList) {
                // The suffixes "_s" and "_d" separate the SVG and bitmap paths for one URL.
                // renderToBitmap derives the bitmap name by replacing every "_s" in the SVG file
                // name with "_d".
                String svgPath = buildFilePath(url, "_s");
                String bitmapPath = buildFilePath(url, "_d");
                observables.add(loadImage(context.getApplicationContext(), svgPath, bitmapPath, url));
            }
            // concat subscribes to each source only after the previous one completes. One error
            // ends the whole sequence, so later URLs are not loaded.
            return Observable.concat(observables)
                .subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .as(AutoDispose.<File>autoDisposable(AndroidLifecycleScopeProvider.from(context.getLifecycle(),
                    Lifecycle.Event.ON_DESTROY)))
                .subscribe(file -> {
                    if (onSuccess != null) {
                        onSuccess.accept(file);
                    }
                }, throwable -> {
                    if (onError != null) {
                        onError.accept(throwable);
                    }
                });
        }
        return null;
    }

    private Observable<File> loadImage(Context context, String svgPath, String bitmapPath, String url) {
        if (!TextUtils.isEmpty(bitmapPath)) {
            File bitmapFile = new File(bitmapPath);
            File svgFile = new File(svgPath);
            if (bitmapFile.exists() && svgFile.exists()) {
                //已有位图且比svg大，直接使用缓存
                if (svgFile.length() < bitmapFile.length()) {
                    return Observable.just(bitmapFile);
                }
                bitmapFile.delete();
            }
        }
        Function<File, ObservableSource<File>> renderToBitmap = svgFile -> {
            String bitmapName = svgFile.getName().replace("_s", "_d");
            String targetPath = svgFile.getParent() + File.separator + bitmapName;
            File destFile = new File(targetPath);
            //展示的尺寸
            int outW = DisplayUtils.getScreenWidth(context);
            int outH = DisplayUtils.getScreenHeight(context);
            SvgRenderer drawables = SvgRenderer.load(context, svgFile);
            drawables.setSize(outW, outH);
            drawables.setMode(0);
            SvgDrawable drawable = drawables.getPicture().getDrawable();
            // Rendering runs only when no bitmap with that name exists yet.
            if (isFileMissing(svgFile.getParent(), bitmapName)) {
                Bitmap bitmap = drawableToBitmap(drawable);
                if(bitmap!=null){
                    //先写入临时文件，再重命名
                    File file = new File(targetPath + "_temp");
                    PhotoEditActivity.saveBitmapFile(bitmap, file.getPath());
                    if (file.exists()) {
                        String msg = "rename success:" + file.renameTo(destFile);
                    }
                }
            }
            // The same size rule serves as the validity test: output that is missing or not larger
            // than the SVG becomes a PictureException.
            if (destFile.length() > svgFile.length()) {
                return Observable.just(destFile);
            }
            return Observable.error(new PictureException("sharp file size less than svg file size maybe parse error"));
        };
        if (!TextUtils.isEmpty(svgPath)) {
            File svgFile = new File(svgPath);
            if (svgFile.exists()) {
                return Observable.just(svgFile).flatMap(renderToBitmap);
            }
        }
        // With neither file cached, the SVG is downloaded and saved, then rendered by the same
        // function.
        return RetrofitClient.getApiService().getSvgImage(url)
            .map(body -> saveSvgFile(svgPath, body))
            .flatMap(renderToBitmap);
    }

    public File saveSvgFile(String svgPath, ResponseBody body) throws Exception {
        // The body is streamed to a temporary file and renamed. svgFile is returned even if
        // writing failed, which leaves the error to the rendering step.
        File tempFile = FileUtils.writeStreamToFile(svgPath + "_temp", body.byteStream());
        File svgFile = new File(svgPath);
        if (tempFile != null && tempFile.exists()) {
            String msg = "rename success:" + tempFile.renameTo(svgFile);
        }
        return svgFile;
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        if(drawable == null)
            return null;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, width, height);
        // Bitmap.createBitmap throws if the intrinsic width or height is zero or negative.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill makes transparent areas of the SVG white in the saved bitmap.
        canvas.drawColor(Color.WHITE);
        drawable.draw(canvas);
        return bitmap;
    }
}
