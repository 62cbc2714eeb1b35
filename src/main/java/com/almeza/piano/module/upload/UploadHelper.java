/*
 * Uploads a list of picked media one at a time and hands their keys, in input order, to a
 * callback. A singleton holds one presenter whose view callbacks feed the emitter of the media now
 * uploading. concatMap subscribes to each media's observable only after the previous one
 * completes, so onSuccess2 moves the chain forward and onError2 ends it. Large media go up by file
 * path and small ones as bytes read through the content resolver. The whole run is bound to the
 * calling view's ON_DESTROY.
 */
package com.almeza.piano.module.upload;

import android.net.Uri;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.utils.FileUtils;
import com.almeza.piano.utils.ImageDecodeUtils;

import app.toast.AppContextHolder;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传帮助类
 */
public class UploadHelper {

    /**
     * Created once with the singleton, so every call to upload shares it and its callbacks.
     */
    private final UploadPresenter presenter;
    /**
     * Set by each upload call; the presenter's lifecycle is taken from it.
     */
    private UploadContract.View uploadView;
    /**
     * Emitter of the media now uploading, replaced when concatMap subscribes to the next one.
     */
    private ObservableEmitter<String> emitter;

    private static class InstanceHolder {
        /**
         * Built on the first getInstance call, when the JVM loads the holder class.
         */
        private static UploadHelper INSTANCE = new UploadHelper();
    }

    private UploadHelper() {
        presenter = new UploadPresenter(new UploadContract.View() {
            @Override
            public void onError2(int code, String msg) {
                // Ends the whole chain, so media after a failed one are not uploaded and the error
                // consumer reports the message.
                emitter.onError(new Exception(msg));
            }

            @Override
            @NonNull
            public Lifecycle getLifecycle() {
                return uploadView.getLifecycle();
            }

            @Override
            public void onSuccess2(String key) {
                // Emitting and then completing lets concatMap subscribe to the next media.
                emitter.onNext(key);
                emitter.onComplete();
            }

            @Override
            @MainThread
            public void onProgress(String key, double percent) {
                // Progress is forwarded with this anonymous view as its source, keyed by the
                // object key.
                ProgressDispatcher.dispatchProgress(this, key, percent);
            }

            @Override
            public void showLoading(boolean visible) {
                // The loading state is passed on with this anonymous view as its owner.
                LoadingHelper.setLoading(this, visible);
            }
        });
    }

    public static UploadHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void upload(UploadContract.View view, final List<LocalMedia> medias, final UploadCallback callback) {
        uploadView = view;
        final List<String> results = new ArrayList<>();
        try {
            // concatMap runs the media strictly one after another, so results line up with the
            // input order.
            Observable.fromIterable(medias)
                    .concatMap(new io.reactivex.functions.Function<LocalMedia, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(final LocalMedia media) throws Exception {
                            return Observable.create(new ObservableOnSubscribe<String>() {
                                @Override
                                public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                                    UploadHelper.this.emitter = emitter;
                                    final UploadContract.View currentView = view;
                                    if (currentView instanceof AppCompatActivity) {
                                        AppCompatActivity activity = (AppCompatActivity) currentView;
                                        // The presenter calls are made on the activity's UI
                                        // thread.
                                        activity.runOnUiThread(() -> {
                                            // Media larger than the configured minimum compress
                                            // size times 1024 go up by path; for example, a
                                            // setting of 100 gives a threshold of 102400, and
                                            // anything at or below it is read into memory.
                                            if (media.getSize() > PictureSelectionConfig.getInstance().minimumCompressSize * 1024) {
                                                String path;
                                                if (media.isCompressed()) {
                                                    path = media.getCompressPath();
                                                } else {
                                                    // Uncompressed media use the Android Q copy path on
                                                    // Q and later, otherwise the real path.
                                                    path = SdkVersionUtils.checkedAndroid_Q() ? media.getAndroidQToPath() : media.getRealPath();
                                                }
                                                // WebView pages get their own upload type; the last
                                                // argument is passed as 1 for every media.
                                                presenter.uploadPath(path,
                                                        currentView instanceof WebViewActivity ? ImageDecodeUtils.getWebViewUploadType() : ImageDecodeUtils.getUploadType(),
                                                        1);
                                            } else {
                                                try {
                                                    // Small media are read whole through the content
                                                    // resolver. A failure here ends the chain with an error.
                                                    InputStream inputStream = AppContextHolder.getAppContext().getContentResolver().openInputStream(Uri.parse(media.getPath()));
                                                    if (inputStream != null) {
                                                        byte[] bytes = FileUtils.readStream(inputStream);
                                                        presenter.uploadBytes(bytes,
                                                                currentView instanceof WebViewActivity ? ImageDecodeUtils.getWebViewUploadType() : ImageDecodeUtils.getUploadType(),
                                                                1);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    emitter.onError(e);
                                                }
                                            }
                                        });
                                    }
                                }
                            }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(view, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<String>() {

                        // Results are collected in arrival order, converted for WebView pages, and
                        // delivered once their count reaches the number of media; an empty list
                        // therefore never calls onSuccess.
                        @Override
                        public void accept(String s) throws Exception {
                            if (view instanceof WebViewActivity) {
                                results.add(ImageDecodeUtils.toWebViewResult(s));
                            } else {
                                results.add(s);
                            }
                            if (results.size() == medias.size()) {
                                callback.onSuccess(results);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any failure in the chain arrives here once, whether it is an emitter
                            // error raised from a presenter callback or a failed stream read.
                            throwable.printStackTrace();
                            callback.onError(throwable.getMessage());
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while building the chain land here. Upload failures go to the
            // error consumer above, which reports them through the callback.
            callback.onError(e.getMessage());
        }
    }


    public interface UploadCallback {

        void onSuccess(List<String> data);

        void onError(String msg);
    }
}
