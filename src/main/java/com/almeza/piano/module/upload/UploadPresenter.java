/*
 * Drives one Qiniu upload for a view: it fetches a token for the file type, uploads bytes or a
 * path with it, may record an audio key, and reports progress, success and errors to the view. The
 * chain runs on the IO scheduler and delivers results on the main thread. When autoDispose is set
 * and the view has a lifecycle, subscriptions end at the view's ON_DESTROY. Failures become a code
 * and message: -101 for a missing file, -102 for an unexpected throwable, -103 for a token
 * failure, -105 for an unknown Qiniu failure, or the server's or Qiniu's own code.
 */
package com.almeza.piano.module.upload;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import com.renratra.pnlclass.tflitetools.throwable.ThrowableUtils;
import com.almeza.piano.bean.QiNiuTokenBean;
import com.almeza.piano.http.BaseResponse;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.qiniu.android.storage.Configuration;
import com.uber.autodispose.AutoDispose;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;

public class UploadPresenter implements UploadPresenterContract {
    private boolean autoDispose = true; // auto dispose for view's lifecycle callback

    private final UploadContract.View view;

    /**
     * Created by UploadRepository with this presenter as its second argument; this presenter is a
     * ProgressCallback through UploadPresenterContract.
     */
    private final QiniuUploader model;

    /**
     * Moves view callbacks and lifecycle-bound subscriptions onto the main thread from whichever
     * thread calls in.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadPresenter(UploadContract.View view) {
        this(view, buildConfig());
    }

    public UploadPresenter(UploadContract.View view, Configuration config) {
        this.view = view;
        this.model = new UploadRepository(config, this);
    }

    private static Configuration buildConfig() {
        Configuration.Builder b = new Configuration.Builder();
        // With no configured upload URL, the fixed zone1 is used. Otherwise the URL's authority
        // plus path becomes the only upload host, so an https URL with host h and path /p gives
        // host "h/p" with HTTPS on, and any other scheme turns HTTPS off.
        if (android.text.TextUtils.isEmpty(com.almeza.piano.base.AppConfig.qiniuUpUrl)) {
            b.zone(com.qiniu.android.common.FixedZone.zone1);
        } else {
            android.net.Uri up = android.net.Uri.parse(com.almeza.piano.base.AppConfig.qiniuUpUrl);
            b.zone(new com.qiniu.android.common.FixedZone(new String[]{up.getEncodedAuthority() + up.getEncodedPath()}));
            b.useHttps("https".equals(up.getScheme()));
        }
        return b.build();
    }


    @Override
    public void onProgress(String key, double percent) {
        //noinspection ConstantConditions
        if (view != null) {
            // Goes through runOnMainThread, so the view is updated on the main looper whichever
            // thread reports progress.
            runOnMainThread(() -> view.onProgress(key, percent));
        }
    }

    private boolean isUploadOk(QiniuUploadResult result) {
        // Null inputs at any level count as failure; a result passes only when its ResponseInfo
        // exists and reports OK.
        return result != null && result.qiniuResult != null && result.qiniuResult.isOK();
    }


    public void uploadBytes(byte[] data, String to, int type) {
        // No checks are made here; type selects the token kind, and audio-record saving is off.
        uploadObject(data, to, type);
    }


    public void uploadPath(String path, String to, int type) {
        // The existence check runs on the calling thread before any request; a missing file
        // reports -101 and nothing starts.
        File file = new File(path);
        if (!file.exists()) {
            if (this.view != null) {
                this.view.onError2(-101, "file " + path + " is not exists");
            }
            return;
        }
        // The path string, not the File, is passed on, so the model's uploadPath handles it.
        uploadObject(path, to, type);
    }


    private void uploadObject(Object data, String suffix, int type) {
        // -1 and false mean there is no class code id and no audio save, so saveClassAudio never
        // acts for these uploads.
        uploadInternal(data, suffix, type, -1, false);
    }

    private void uploadInternal(Object data, String suffix,
                                int type, long id, boolean saveAudioRecord) {
        // Any other type is rejected synchronously with IllegalArgumentException before anything
        // is subscribed.
        if (!((data instanceof byte[]) || data instanceof File || data instanceof String)) {
            throw new IllegalArgumentException("only support type is byte[], File, String"
                    + " not support this type " + data.getClass().getName());
        }
        // Nothing below runs until the subscribe at the end; the token call, the upload and the
        // audio save then start on the IO scheduler.
        Observable<QiniuUploadResult> observable = model.getQiniuToken(type)
                .onErrorReturn(e -> {
                    // A token request failure becomes a synthetic -103 response, so it flows into
                    // the flatMap error branch instead of ending the stream; loading is hidden at
                    // once.
                    if (this.view != null) {
                        this.view.showLoading(false);
                    }
                    BaseResponse<QiNiuTokenBean> baseResponse
                            = new BaseResponse<>();
                    baseResponse.setCode(-103);
                    baseResponse.setMessage(
                            ThrowableUtils.describeRootCause(e));
                    return baseResponse;
                })
                .doOnNext(response -> {
                    // Loading is shown only when the token response is usable, meaning it
                    // succeeded and carries a result.
                    if (this.view != null) {
                        this.view.showLoading(
                                response != null && response.isSuccess() && response.getResult() != null);
                    }
                })
                .flatMap(response -> {
                    // With a usable token, the upload method is picked by the runtime type of
                    // data.
                    if (response != null && response.isSuccess() && response.getResult() != null) {
                        if (data instanceof byte[]) {
                            return model.uploadBytes((byte[]) data, suffix, response.getResult().getToken());
                        }
                        if (data instanceof File) {
                            return model.uploadFile((File) data, suffix, response.getResult().getToken());
                        }
                        if (data instanceof String) {
                            return model.uploadPath((String) data, suffix, response.getResult().getToken());
                        }

                        return Observable.error(new UploadException(-104,
                                "not support this type " + data.getClass().getName()));
                    }

                    // For a failed or missing token, the server's code and message are used when a
                    // response exists, otherwise -103 with a fixed message. For example, the
                    // synthetic response from onErrorReturn arrives here carrying the root-cause
                    // text.
                    int code = -103;
                    String msg = "get token error, if u login or network is availabled";
                    if (response != null) {
                        code = response.getCode();
                        msg = response.getMessage();
                    }

                    return Observable.error(new UploadException(code, msg));
                })
                .doOnNext(result -> {
                    // The audio save is triggered only for an OK upload, before the result reaches
                    // the view.
                    if (isUploadOk(result)) {
                        saveClassAudio(type, result.key, id, saveAudioRecord);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // A non-OK result is not an Rx error, so it is mapped here to Qiniu's status code and
        // error text, or to -105 when there is no ResponseInfo.
        Consumer<QiniuUploadResult> onSuccess = result -> {
            if (isUploadOk(result)) {
                if (this.view != null) {
                    this.view.onSuccess2(result.key);
                }
            } else {
                int code = -105;
                String msg = "unknown error see more from qiniu sdk";
                if (result != null && result.qiniuResult != null) {
                    code = result.qiniuResult.statusCode;
                    msg = result.qiniuResult.error;
                }
                if (this.view != null) {
                    this.view.onError2(code, msg);
                }
            }
        };

        // An UploadException keeps its own code; any other throwable becomes -102 with its root
        // cause.
        Consumer<Throwable> onError = e -> {
            if (this.view != null) {
                if (e instanceof UploadException) {
                    this.view.onError2(((UploadException) e).code,
                            e.getMessage());
                } else {
                    this.view.onError2(-102, ThrowableUtils.describeRootCause(e));
                }
            }
        };

        // With a lifecycle, the subscription is made on the main thread and disposed at
        // ON_DESTROY; otherwise it is made on the calling thread and lasts until the chain ends.
        if (autoDispose && view.getLifecycle() != null) {
            runOnMainThread(() -> observable.as(AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(view, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(onSuccess, onError));
        } else {
            observable.subscribe(onSuccess, onError);
        }
    }

    /**
     * Runs inline when already on the main looper and posts otherwise, so in the posted case the
     * callback runs after the caller returns.
     */
    private final void runOnMainThread(Runnable callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.run();
        } else {
            mainHandler.post(callback);
        }
    }

    private void saveClassAudio(int type, String key, long classCodeId,
                                boolean isSaveAudioRecord) {
        // Only type 2 uploads with saving requested record the key, sent as a one-element list
        // together with the class code id.
        if (type == 2 && isSaveAudioRecord) {
            ArrayList<String> audioKeys = new ArrayList<>();
            audioKeys.add(key);
            Observable<BaseResponse> observable = model
                    .saveAudioRecords(audioKeys, classCodeId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            // The outcome is only logged; a save failure never reaches the view.
            Consumer<BaseResponse> onSuccess = response -> {
                if (response.isSuccess()) {
                    lib.utils.core.log.FileLogger.debug("UploadPresenter", "saveClassAudio: succeeded");
                } else {
                    lib.utils.core.log.FileLogger.info("UploadPresenter", "saveClassAudio: failed code != 200");
                }
            };
            Consumer<Throwable> onError = e -> lib.utils.core.log.FileLogger
                    .info("UploadPresenter", "saveClassAudio: failed" + e.getMessage());

            // Follows the same lifecycle rule as uploadInternal, but subscribes directly instead
            // of posting to the main thread.
            if (autoDispose && view.getLifecycle() != null) {
                observable.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(onSuccess, onError);
            } else {
                observable.subscribe(onSuccess, onError);
            }
        }
    }

}
