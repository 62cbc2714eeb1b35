/*
 * Runs OSS batch media uploads for a view. It reuses STS credentials cached in shared preferences
 * while they are still valid; otherwise it requests credentials for 60 minutes from the backend,
 * caches them, and uploads. The upload goes through a second UploadPresenterNew built around an
 * OssUploadModel. The instance built with only the view coordinates, while the credential-built
 * instance owns the uploader and forwards progress to the same view on the main thread. Keys or
 * errors reach the view on the main thread, with UploadException codes kept or -102 for other
 * failures.
 */
package com.almeza.piano.module.upload;

import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.entity.LocalMedia;
import com.renratra.pnlclass.tflitetools.throwable.ThrowableUtils;
import com.almeza.piano.bean.BackupTokenBean;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.utils.SharedPrefsManager;

import lib.utils.core.log.FileLogger;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadPresenterNew implements UploadPresenterNewContract {

    private final UploadContractNew.View view;
    /**
     * Set only by the credential constructor, so it is null on an instance built with just the
     * view.
     */
    private OssUploader uploader;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadPresenterNew(UploadContractNew.View view) {
        this.view = view;
    }

    /**
     * The credential-built instance used for the current upload; each fetchTokenAndUpload call
     * replaces it.
     */
    private UploadPresenterNew cachedPresenter;

    public void fetchTokenAndUpload(List<LocalMedia> mediaList, int fileAmount, String fileType) {
        cachedPresenter = loadCachedPresenter();
        Observable<List<String>> flatMap;
        if (cachedPresenter != null) {
            // On the cached path the token argument is null, which OssUploadModel ignores.
            flatMap = cachedPresenter.uploadMedia(null, mediaList, fileType);
        } else {
            Map<String, Object> params = new HashMap<>();
            // Credentials are requested for 60 minutes, matching the 60 that loadCachedPresenter
            // passes to isTokenValid.
            params.put("minutes", 60);
            Observable<BaseResponse<BackupTokenBean>> observable = RetrofitClient
                    .getApiService()
                    .getBackupToken(params)
                    .onErrorReturn(e -> {
                        // A request failure becomes a synthetic -103 response and loading is
                        // hidden, so the flatMap below reports it as an UploadException.
                        FileLogger.debug("OssUploadPresenterNew", "getBackupToken error" + ThrowableUtils.describeRootCause(e));
                        if (this.view != null) {
                            this.view.showLoading(false);
                        }
                        BaseResponse<BackupTokenBean> baseResponse
                                = new BaseResponse<>();
                        baseResponse.setCode(-103);
                        baseResponse.setMessage(
                                ThrowableUtils.describeRootCause(e));
                        return baseResponse;
                    })
                    .doOnNext(response -> {
                        if (response != null && response.getResult() != null) {
                            FileLogger.debug("OssUploadPresenterNew", "getBackupToken success" + "code = " + response.getCode() + "data = " + response.getResult().toString());
                        }

                        // Loading is shown only for a successful response that carries a result.
                        if (this.view != null) {
                            this.view.showLoading(
                                    response != null && response.isSuccess() && response.getResult() != null);
                        }
                    });
            flatMap = observable.flatMap(baseResponse -> {
                if (baseResponse != null && baseResponse.isSuccess() && baseResponse.getResult() != null) {
                    // Stored before the upload so later calls can reuse these credentials until
                    // they near expiry.
                    SharedPrefsManager.getInstance().putObject("upload_token", baseResponse.getResult());
                    // Built with this presenter's view, so its progress reaches the same view.
                    cachedPresenter = new UploadPresenterNew(
                            baseResponse.getResult().getOssBucket(),
                            baseResponse.getResult().getStsAccessKeyId(),
                            baseResponse.getResult().getStsAccessKeySecret(),
                            baseResponse.getResult().getStsSecurityToken(),
                            baseResponse.getResult().getOssServiceEndPoint(), this.view
                    );
                    // The STS security token is passed as the token argument, which OssUploadModel
                    // does not use.
                    return cachedPresenter.uploadMedia(baseResponse.getResult().getStsSecurityToken(), mediaList, fileType);
                }

                FileLogger.debug("OssUploadPresenterNew", "getBackupToken fail" + baseResponse);
                // Falls back to the server's code and message, or to -103 with a fixed message
                // when there is no response.
                int code = -103;
                String msg = "get token error, if u login or network is availabled";
                if (baseResponse != null) {
                    code = baseResponse.getCode();
                    msg = baseResponse.getMessage();
                }

                return Observable.error(new UploadException(code, msg));
            });
        }
        // The IO scheduler covers both the credential request and the blocking OSS batch, and keys
        // or errors are delivered on the main thread.
        flatMap
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(keys -> view.onUploadFinished(keys), e -> {
                    // On error, loading is hidden; an UploadException keeps its code, while any
                    // other throwable reports -102 with its raw message.
                    FileLogger.debug("OssUploadPresenterNew", "upload error" + ThrowableUtils.describeRootCause(e));
                    if (view != null) {
                        view.showLoading(false);
                        view.onError(e instanceof UploadException ? ((UploadException) e).code : -102, e.getMessage());
                    }
                });
    }

    private boolean isTokenValid(long expiration, int minutes) {
        // 计算宽限时间（比如10%的过期时间）
        long timeBefore = (long) (0.1f * minutes * 60L);
        // expiration is compared with epoch seconds. The grace period is 10% of the lifetime, so
        // 60 minutes gives 0.1 × 60 × 60 = 360 s, and the token counts as valid only until 6
        // minutes before expiration.
        boolean isValid = (System.currentTimeMillis() / 1000) < (expiration - timeBefore);
        FileLogger.debug("OssUploadPresenterNew", "expiration:"+ expiration +"minutes:"+ minutes + "timeBefore" + timeBefore + "result:" + isValid);
        return isValid;
    }

    public Observable<List<String>> uploadMedia(String token, List<LocalMedia> mediaList, String fileType) {
        // Requires an instance built with credentials; with a null uploader this throws
        // NullPointerException.
        return uploader.uploadMedia(mediaList, token, fileType);
    }

    public void refreshCredentials() {
        // Does nothing on an instance that has no uploader.
        if (uploader != null) {
            uploader.refreshCredentials();
        }
    }

    private void runOnMainThread(Runnable callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.run();
        } else {
            mainHandler.post(callback);
        }
    }

    @Override
    public void onProgress(String key, double percent) {
        //noinspection ConstantConditions
        if (view != null) {
            // OssUploadModel's progress callback may arrive off the main thread, so the view call
            // goes through runOnMainThread.
            runOnMainThread(() -> view.onProgress(key, percent));
        }
    }

    private UploadPresenterNew loadCachedPresenter() {
        // If nothing is stored, the result is null and fetchTokenAndUpload requests new
        // credentials.
        BackupTokenBean backupTokenBean = (BackupTokenBean)SharedPrefsManager.getInstance().getObject("upload_token");
        // The stored credentials are reused only while isTokenValid holds with the same 60-minute
        // lifetime they were requested for.
        if (backupTokenBean != null && isTokenValid(backupTokenBean.getExpiration(), 60)) {
            return new UploadPresenterNew(
                    backupTokenBean.getOssBucket(),
                    backupTokenBean.getStsAccessKeyId(),
                    backupTokenBean.getStsAccessKeySecret(),
                    backupTokenBean.getStsSecurityToken(),
                    backupTokenBean.getOssServiceEndPoint(), this.view
            );
        }
        return null;
    }

    public Observable<UploadResult> uploadObject(String token, Object data, String to) {
        // The upload method is picked by the runtime type of data; any other type yields an
        // Observable error with code -104.
        if (data instanceof byte[]) {
            return uploader.uploadBytes((byte[]) data, to, token);
        }
        if (data instanceof File) {
            return uploader.uploadFile((File) data, to, token);
        }
        if (data instanceof String) {
            return uploader.uploadPath((String) data, to, token);
        }

        return Observable.error(new UploadException(-104,
                "not support this type " + data.getClass().getName()));


    }

    public UploadPresenterNew(String bucket, String accessKeyId, String accessKeySecret, String securityToken, String serviceEndPoint, UploadContractNew.View view) {
        this.view = view;
        // This instance becomes the OssUploadModel's ProgressListener, so progress flows through
        // onProgress to the view.
        this.uploader = new OssUploadModel(bucket,
                accessKeyId, accessKeySecret, securityToken,
                serviceEndPoint, this);

    }

}
