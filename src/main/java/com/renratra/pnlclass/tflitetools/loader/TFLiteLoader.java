/*
 * Loads a TensorFlow Lite model into a direct ByteBuffer in native order, or fetches a model file,
 * and reports the result through callbacks. load builds an RxJava chain that does its work on the
 * io scheduler and delivers results on the main thread. With remote options, it uses a cached or
 * freshly downloaded file whose MD5 matches, and on any error it switches to an APK asset. Without
 * remote options, it reads the configured local file or the asset directly. Each source yields
 * ModelData tagged 1 downloaded, 2 cache, 3 asset or 4 local file, which toByteBuffer copies into
 * the buffer.
 */
package com.renratra.pnlclass.tflitetools.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.renratra.pnlclass.download.network.Downloader;
import com.renratra.pnlclass.melspec.Tiger;
import com.renratra.pnlclass.tflitetools.throwable.ThrowableUtils;
import com.renratra.pnlclass.tflitetools.util.AesCipher;
import com.renratra.pnlclass.tflitetools.util.ByteStreamReader;
import com.renratra.pnlclass.tflitetools.util.Md5Util;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import okhttp3.OkHttpClient;

public class TFLiteLoader {


    /**
     * The holder class is initialized by the JVM on first access, so the single instance is
     * created lazily without any locking.
     */
    public static TFLiteLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Receives results from load. onError fires at once on the caller's thread when context is
     * null; otherwise both methods run on the main thread.
     */
    public interface BufferLoadCallback {
        void onBufferLoaded(ByteBufferInfo buffer);

        void onError(String error);
    }

    /**
     * Receives results from loadRemote on the main thread. onError also fires directly when the
     * cache directory cannot be created.
     */
    public interface FileLoadCallback {
        void onFileLoaded(FileInfo file);

        void onError(String error);
    }

    private static class InstanceHolder {
        private static final TFLiteLoader INSTANCE = new TFLiteLoader();
    }

    private TFLiteLoader() {
    }

    /**
     * Bound to the main looper so that runOnMain can move the lifecycle-bound subscription onto
     * the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * cateType picks the default asset and is passed through to the Downloader. options may be
     * null, which means there is no remote or local source and the default asset is loaded.
     */
    public void load(Context context, Lifecycle lifecycle, @Nullable LoadOptions options, BufferLoadCallback callback, int cateType) {
        if (context == null) {
            if (callback != null) {
                callback.onError("options or context is null");
            }
            return;
        }
        LoadOptions.RemoteOptions remote = null;
        LoadOptions.ModelSource modelSource = null;
        if (options != null) {
            remote = options.getRemote();
            modelSource = options.getModelSource();
        }
        // With no model source, falls back to a bundled asset: cateType 4 selects one asset and
        // every other value selects the default. The chosen asset is treated as encrypted.
        if (modelSource == null) {
            String assetName;
            // cateType 4 使用古筝模型，其余使用钢琴模型
            assetName = cateType == 4 ? "guzheng_20211215.tflite" : "piano_20211102.tflite";
            modelSource = new LoadOptions.ModelSource(assetName, true);
        }
        Downloader request = null;
        // options is non-null here because remote came from it. A null request means the cache
        // directory could not be made, so the remote step is skipped as if it were never
        // configured.
        if (remote != null) {
            request = buildRequest(context, remote, options.getCacheDir(), cateType);
        }
        LoadOptions.LocalFileOptions localFile = options != null ? options.getLocalFile() : null;
        io.reactivex.Observable<ModelData> downloadedData = null;
        // Only one of the two chains is built: remote-with-asset-fallback, or local-file-or-asset.
        if (request != null) {
            downloadedData = loadRemoteOrLocal(context, request, localFile, modelSource);
        } else {
            downloadedData = loadLocalOrAsset(context, localFile, modelSource);
        }
        // Each ModelData becomes a ByteBufferInfo. Missing or empty bytes end the stream with an
        // error that reaches onError.
        io.reactivex.Observable<ByteBufferInfo> observable = downloadedData.concatMap(data -> {
            if (data == null) {
                return io.reactivex.Observable.error(new NullPointerException("buffer is null or length == 0"));
            } else {
                return toByteBuffer(data);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Consumer<ByteBufferInfo> onNext = outputFileInfo -> {
            String printNextLog = "onLoadSuccess: " + outputFileInfo != null ? outputFileInfo.toString() : null;
            if (callback != null) {
                callback.onBufferLoaded(outputFileInfo);
            }
        };
        // The callback receives only the root-cause description from ThrowableUtils, not the
        // Throwable itself.
        Consumer<Throwable> onError = throwable -> {
            String errorLog = "on error: " + ThrowableUtils.describeRootCause(throwable);
            if (callback != null) {
                callback.onError(ThrowableUtils.describeRootCause(throwable));
            }
        };

        // With a lifecycle, the subscription is made on the main thread, as the lifecycle scope
        // provider expects, and AutoDispose disposes it at ON_DESTROY, so callbacks stop once the
        // owner is destroyed. Without a lifecycle, the subscription lives until the chain ends.
        if (lifecycle != null) {
            io.reactivex.Observable<ByteBufferInfo> finalObservable = observable;
            runOnMain(() -> {
                ((ObservableSubscribeProxy) finalObservable.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle,
                        Lifecycle.Event.ON_DESTROY)))).subscribe(onNext, onError);
            });
        } else {
            observable.subscribe(onNext, onError);
        }
    }

    /**
     * Copies the bytes into a direct buffer in native byte order, which is the layout the
     * TensorFlow Lite Interpreter accepts for a model. For example, a 1,000,000-byte model gives a
     * buffer with capacity 1,000,000 whose position is 1,000,000 after put.
     */
    private io.reactivex.Observable<ByteBufferInfo> toByteBuffer(ModelData data) {
        if (data == null || data.getData() == null || data.getData().length <= 0) {
            return io.reactivex.Observable.error(new NullPointerException("data is null or length == 0"));
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.getData().length);
        buffer.order(ByteOrder.nativeOrder());
        buffer.put(data.getData());
        return io.reactivex.Observable.just(new ByteBufferInfo(buffer, data.getType(), data.getPath()));
    }

    /**
     * Runs the action right away when called on the main looper; otherwise it posts the action to
     * mainHandler to run later on the main thread.
     */
    private final void runOnMain(Runnable action) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(action);
        } else {
            action.run();
        }
    }

    /**
     * Returns null when the cache directory cannot be created. Otherwise the Downloader saves into
     * that directory and carries the expected MD5, which findCachedFile later reads back as the
     * request tag.
     */
    private Downloader buildRequest(Context context, LoadOptions.RemoteOptions remote, File cacheDir, int cateType) {
        File path = ensureCacheDir(context, cacheDir);
        if (path == null) {
            return null;
        }
        return new Downloader(remote.url, remote.fileName, path, remote.md5, 2, cateType, remote.client);
    }

    /**
     * Gets the model file itself rather than a buffer: it reuses a cached file with a matching MD5
     * or downloads one, then reports a FileInfo with code 2 or 1. No asset fallback applies here,
     * so any failure, including an MD5 mismatch, goes to onError. The subscription is not tied to
     * a lifecycle.
     */
    public void loadRemote(Context context, @Nullable File cacheDir,
                           OkHttpClient client,
                           String url,
                           String fileName,
                           String checkMd5,
                           int cateType,
                           FileLoadCallback callback) {
        File path = ensureCacheDir(context, cacheDir);
        if (path == null) {
            if (callback != null) {
                callback.onError("mkdir failed");
            }
            return;
        }
        Downloader request = new Downloader(url, fileName, path, checkMd5, 2, cateType, client);
        // defer delays the directory scan and the download until subscription, so that work runs
        // on the io scheduler instead of the caller's thread.
        io.reactivex.Observable.defer(() -> findCachedFile(request, true))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileInfo -> {
                            if (fileInfo == null || fileInfo.getFile() == null) {
                                if (callback != null) {
                                    callback.onError("get file is null");
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFileLoaded(fileInfo);
                                }
                            }
                        }
                        , throwable -> {
                            String errorLog = "on error: " + ThrowableUtils.describeRootCause(throwable);
                            if (callback != null) {
                                callback.onError(ThrowableUtils.describeRootCause(throwable));
                            }

                        });
    }

    /**
     * A directory supplied by the caller is returned as is, without checking that it exists.
     * Otherwise the lite subdirectory of the app cache is created if needed, and null signals that
     * mkdirs failed.
     */
    private File ensureCacheDir(Context context, @Nullable File cacheDir) {
        if (cacheDir != null) {
            return cacheDir;
        }
        File path = new File(context.getCacheDir(), "lite");
        if (!path.exists()) {
            if (!path.mkdirs()) {
                return null;
            }
        }
        return path;
    }


    /**
     * Any error in the cache scan, the download or the MD5 check is replaced by the asset through
     * onErrorResumeNext. The caller therefore sees an error only if the asset also fails.
     */
    private io.reactivex.Observable<ModelData> loadRemoteOrLocal(Context context,
                                                           Downloader request,
                                                           LoadOptions.LocalFileOptions localFileOptions,
                                                           LoadOptions.ModelSource modelSource) {
        return io.reactivex.Observable.defer(() -> findCachedFile(request, false))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .concatMap(fileInfo -> {
                    if (fileInfo != null) {
                        return loadFromFile(fileInfo);
                    } else if (localFileOptions != null) {
                        return loadLocalFile(localFileOptions);
                    } else {
                        return io.reactivex.Observable.error(new NullPointerException("file is null or not exists or md5 check failed"));
                    }
                })
                .onErrorResumeNext(throwable -> {
                    return loadAsset(context, modelSource);
                });
    }

    private io.reactivex.Observable<ModelData> loadLocalOrAsset(Context context, LoadOptions.LocalFileOptions localFileOptions, LoadOptions.ModelSource modelSource) {
        if (localFileOptions != null) {
            return io.reactivex.Observable.defer(() -> loadLocalFile(localFileOptions));
        } else {
            return io.reactivex.Observable.defer(() -> loadAsset(context, modelSource));
        }
    }

    /**
     * Hashes every readable entry in the save directory and keeps the last one whose hex MD5
     * equals the request tag; a match is reported as cache (2) without any network use. Otherwise
     * it downloads the file and accepts it only if the downloaded file's MD5 also matches,
     * reporting it as downloaded (1).
     */
    private io.reactivex.Observable<FileInfo> findCachedFile(Downloader request, boolean isRemote) {
        File dir = request.getSaveDir();
        String checkMd5 = request.getTag();
        File file = null;
        if (dir != null && dir.isDirectory()) {
            // Each file is read in full to hash it, so the cost grows with the size of the
            // directory's contents. Subdirectories get null from md5File.
            for (File child : dir.listFiles()) {
                if (child.exists() && child.canRead()) {
                    String md5 = Md5Util.md5File(child, 16);
                    if (TextUtils.equals(md5, checkMd5)) {
                        file = child;
                    }
                }
            }
        }
        if (file != null) {
            String logCacheEnable = "local remote model. but cache file exits " + file.getAbsolutePath();
            return io.reactivex.Observable.just(new FileInfo(file, 2));
        } else {
            return request.download(isRemote)
                    .flatMap(filePath -> {
                        // A blank path, or a file missing after the download, produces the same
                        // error as a digest mismatch.
                        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                            return io.reactivex.Observable.error(new IllegalArgumentException("check md5 failed or file is destory"));
                        }
                        if (TextUtils.equals(Md5Util.md5File(new File(filePath), 16), checkMd5)) {
                            return io.reactivex.Observable.just(new FileInfo(new File(filePath), 1));
                        } else {
                            return io.reactivex.Observable.error(new IllegalArgumentException("check md5 failed or file is destory"));
                        }
                    });
        }
    }

    /**
     * Reads the whole file and always decrypts it, whatever its source code, and keeps the
     * FileInfo code (1 or 2) and the absolute path in ModelData.
     */
    private io.reactivex.Observable<ModelData> loadFromFile(FileInfo model) {
        if (model == null && model.getFile() == null && model.getFile() != null && !model.getFile().exists()) {
            return io.reactivex.Observable.error(new NullPointerException("fileInfo or fileInfo file is null"));
        }
        ByteStreamReader stream = new ByteStreamReader(model.getFile());
        // A null read means the file could not be opened or read; it becomes an error instead of
        // an empty model.
        byte[] data = stream.readAll();
        if (data == null) {
            return io.reactivex.Observable.error(new NullPointerException(model.getFile().getAbsolutePath() + " size is zero"));
        }
        try {
            data = decryptModel(data);
            return io.reactivex.Observable.just(new ModelData(data, model.getType(), model.getFile().getAbsolutePath()));
        } catch (Exception e) {
            e.printStackTrace();
            return io.reactivex.Observable.error(new RuntimeException(e.getMessage()));
        }
    }

    /**
     * Reads the file at the configured path and decrypts it only when the options say it is
     * encrypted; the result is tagged with code 4. A blank path, a missing file and a failed read
     * each produce their own error message.
     */
    private io.reactivex.Observable<ModelData> loadLocalFile(LoadOptions.LocalFileOptions localFileOptions) {
        if (localFileOptions == null || TextUtils.isEmpty(localFileOptions.path)) {
            return io.reactivex.Observable.error(new NullPointerException("localFileOptions or filePath is empty"));
        }
        File f = new File(localFileOptions.path);
        if (!f.exists()) {
            return io.reactivex.Observable.error(new NullPointerException(localFileOptions.path + " is null"));
        }
        ByteStreamReader stream = new ByteStreamReader(f);
        byte[] data = stream.readAll();
        if (data == null) {
            return io.reactivex.Observable.error(new NullPointerException(f.getAbsolutePath() + " size is zero"));
        }
        if (localFileOptions.encrypted) {
            try {
                data = decryptModel(data);
                return io.reactivex.Observable.just(new ModelData(data, 4, f.getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
                return io.reactivex.Observable.error(new RuntimeException(e.getMessage()));
            }
        } else {
            return io.reactivex.Observable.just(new ModelData(data, 4, f.getAbsolutePath()));
        }
    }

    /**
     * Uses AesCipher.decryptBytes with the key from getKey. If decryptBytes returns null, the
     * ModelData holds null bytes and toByteBuffer turns that into an error.
     */
    private byte[] decryptModel(byte[] data) throws Exception {
        return AesCipher.decryptBytes(data, getKey());
    }

    /**
     * Builds the key through the Tiger helpers: the seed goes to encrypt, init(0) sizes a char
     * array, and setData fills that array, which becomes the key string. The key is rebuilt on
     * every decryption.
     */
    private String getKey() {
        String key = "YOUR_KEY_SEED";
        Tiger.encrypt(key);
        char[] chars = new char[Tiger.init(0)];
        Tiger.setData(chars, 0);//data赋值给chars
        return String.valueOf(chars);
    }

    /**
     * Opens the named asset, or the default asset if that fails, reads it in full and decrypts it
     * when required. The result is tagged code 3 with the name of the asset that was actually
     * opened. If the default asset cannot be opened either, the result is an open assets failed
     * error.
     */
    private io.reactivex.Observable<ModelData> loadAsset(Context context, LoadOptions.ModelSource modelSource) {
        boolean encrypted = modelSource.encrypted;
        String assetName = modelSource.assetName;
        String assetPath = "piano_20211102.tflite";
        InputStream stream = null;
        try {
            try {
                // The path is updated only after a successful open, so on fallback it keeps the
                // default asset's name.
                stream = context.getApplicationContext().getAssets().open(assetName);
                assetPath = assetName;
            } catch (IOException e) {
                // 指定的asset打不开时回退到默认的加密钢琴模型
                encrypted = true;
                stream = context.getApplicationContext().getAssets().open("piano_20211102.tflite");
            }
            String logAsset = "local asset model. asset path " + assetPath + ", encrypted:" + encrypted;
            ByteStreamReader reader = new ByteStreamReader(stream);
            byte[] data = reader.readAll();
            if (data == null) {
                return io.reactivex.Observable.error(new NullPointerException("assets file is null size is zero"));
            }
            try {
                if (encrypted) {
                    data = decryptModel(data);
                    return io.reactivex.Observable.just(new ModelData(data, 3, assetPath));
                } else {
                    return io.reactivex.Observable.just(new ModelData(data, 3, assetPath));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return io.reactivex.Observable.error(new RuntimeException(e.getMessage()));
            }
        } catch (IOException e) {
            e.printStackTrace();
            return io.reactivex.Observable.error(new RuntimeException("open assets failed"));
        } finally {
            // Runs on every return path, including early error returns, so the asset stream is
            // always closed.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
