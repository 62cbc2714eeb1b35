/*
 * Uploads a byte array, file or string to OSS with temporary credentials and tells a registered
 * view about success or failure. startUpload uses a cached token when it still has enough lifetime
 * left; otherwise it fetches and caches a new one, then builds one OSS upload per attempt. A
 * failed first attempt starts a second pass with isFirstUpload false. After a successful upload,
 * the cached token picks a platform and bucket for a follow-up report step. The singleton keeps
 * one view, cleared when a run completes or fails, so setView must be called before each upload.
 */
package com.almeza.piano.module.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.renratra.pnlclass.tflitetools.throwable.ThrowableUtils;
import com.almeza.piano.bean.BackupTokenBean;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.utils.SharedPrefsManager;

import lib.utils.core.log.FileLogger;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * @说明:文件上传入口
 */
public class UploadManager {

    /**
     * volatile so that the double-checked lock in getInstance sees a fully built instance.
     */
    private static volatile UploadManager instance;
    /**
     * Receives loading, success and error callbacks; set to null after completion or after a
     * reported error.
     */
    private UploadContractNew.View view;

    /**
     * Subscription of the latest run; disposed by the completion action.
     */
    private Disposable disposable;
    /**
     * 是否绑定页面声明周期
     */
    private boolean autoDispose = true;

    private UploadManager() {
    }

    /**
     * Double-checked locking creates the instance once, even when several threads make the first
     * call at the same time.
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    public void setView(UploadContractNew.View view) {
        this.view = view;
    }

    public void uploadBytes(byte[] fileBody, String fileName, int fileType) {
        uploadObject(fileBody, fileName, fileType);
    }

    /**
     * Passes -1 as the public-read expire time and false for class audio.
     */
    public void uploadFile(File file, String type, int fileType) {
        uploadFileWithLifetime(file, type, fileType, -1L, false);
    }

    /**
     * Every attempt goes through OSS; isFirstUpload does not change the route here.
     */
    private Observable<UploadResult> buildUpload(BackupTokenBean tokenResult, Object content, String uploadType, boolean isFirstUpload, boolean shouldRefreshToken) {
        return createOssUpload(tokenResult, content, uploadType, shouldRefreshToken);
    }

    public void uploadFileWithLifetime(File file, String type, int fileType, long ossTempPublicReadExpireTime, boolean isClassAudioUpload) {
        // Requests a token lifetime of 60 minutes.
        uploadFileWithMinutes(file, type, fileType, 60, ossTempPublicReadExpireTime, isClassAudioUpload);
    }

    public void uploadFileWithMinutes(File file, String type, int fileType, int minutes, long ossTempPublicReadExpireTime, boolean isClassAudioUpload) {
        // A missing file is reported to the view with -101, and no token is fetched.
        if (null != file && !file.exists()) {
            if (view != null) {
                view.onError(-101, "file " + file.getAbsolutePath() + " is not exists");
            }
            return;
        }
        startUpload(file, type, fileType, minutes, ossTempPublicReadExpireTime, isClassAudioUpload, true);
    }

    public void uploadObject(Object content, String uploadType, int fileType) {
        startUpload(content, uploadType, fileType, 60, -1L, false, true);
    }

    public void startUpload(Object content, String uploadType, int fileType, int minutes, long ossTempPublicReadExpireTime, boolean isClassAudioUpload, boolean isFirstUpload) {
        Observable<UploadResult> tokenFlow;
        // The token cached under upload_token is shared by all uploads and by the report step
        // below.
        BackupTokenBean cachedTokenResult = (BackupTokenBean) SharedPrefsManager.getInstance().getObject("upload_token");
        if (cachedTokenResult != null && isTokenValid(cachedTokenResult.getExpiration(), minutes)) {
            // With a cached token, validateAndUpload runs right here, so its argument checks throw
            // to the caller instead of reaching the error consumer.
            tokenFlow = validateAndUpload(cachedTokenResult, content, uploadType, isFirstUpload, false);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("minutes", minutes);
            tokenFlow = RetrofitClient.getApiService()
                    .getBackupToken(params)
                    .onErrorReturn(throwable -> {
                        FileLogger.debug("UploadManager", "getBackupToken error" + ThrowableUtils.describeRootCause(throwable));
                        if (this.view != null) {
                            this.view.showLoading(false);
                        }
                        BaseResponse<BackupTokenBean> response = new BaseResponse<>();
                        response.setCode(-103);
                        response.setMessage(ThrowableUtils.describeRootCause(throwable));
                        return response;
                    })
                    .doOnNext(backupTokenResult -> {
                        if (backupTokenResult != null && backupTokenResult.getResult() != null) {
                            FileLogger.debug("UploadManager", "getBackupToken success"
                                    + "code = " + backupTokenResult.getCode());
                        }
                        if (this.view != null) {
                            // Loading is shown only when the token call succeeded with a result,
                            // and hidden otherwise.
                            this.view.showLoading(backupTokenResult != null && backupTokenResult.isSuccess() && backupTokenResult.getResult() != null);
                        }
                    })
                    .flatMap(tokenResult -> {
                        if (tokenResult != null && tokenResult.isSuccess() && tokenResult.getResult() != null) {
                            BackupTokenBean backupToken = tokenResult.getResult();
                            SharedPrefsManager prefsManager = SharedPrefsManager.getInstance();
                            // Caching the fresh token lets later uploads skip the request until
                            // the token nears expiry.
                            prefsManager.putObject("upload_token", backupToken);
                            // A fresh token also makes the presenter refresh its credentials.
                            return validateAndUpload(tokenResult.getResult(), content, uploadType, isFirstUpload, true);
                        } else {
                            FileLogger.debug("UploadManager", "getBackupToken fail" + tokenResult);
                            int errorCode = -103;
                            // The server's code and message are used when a response exists;
                            // otherwise the error carries -103 with a fixed text.
                            String errorMessage = tokenResult != null ? tokenResult.getMessage() : "get token error, if u login or network is availabled";
                            if (tokenResult != null) {
                                errorCode = tokenResult.getCode();
                            }
                            return Observable.error(new UploadException(errorCode, errorMessage));
                        }
                    });
        }

        Observable<BaseResponse> uploadSuccessAndReport;
        uploadSuccessAndReport = tokenFlow
                .doOnNext(uploadResult -> {
                    if (uploadResult != null && uploadResult.isSuccessful()) {
                        //上传成功，回调view
                        if (view != null) {
                            view.onUploadSuccess(uploadResult.getKey(), uploadResult.getType(), uploadResult.getHash());
                        }
                    } else {
                        // The retry is a separate startUpload call with its own subscription; this
                        // run still continues into the flatMap below and ends in an error there.
                        if (isFirstUpload) {
                            FileLogger.info("UploadManager", "第一次上传失败，重试互备上传");
                            startUpload(content, uploadType, fileType, minutes, ossTempPublicReadExpireTime, isClassAudioUpload, false);
                        } else {
                            FileLogger.info("UploadManager", "第二次上传失败，回调错误处理");
                        }
                    }
                })
                .flatMap(uploadResult -> {
                    // Only a successful upload moves on to the report step, which reads the cached
                    // token again.
                    if (uploadResult != null && uploadResult.isSuccessful()) {
                        BackupTokenBean bean = (BackupTokenBean) SharedPrefsManager.getInstance().getObject("upload_token");
                        if (bean != null) {
                            /**
                             * 第一次上传，优先当前平台，传入bucket，第二次上传，优先反一个平台
                             *
                             */
                            int platform;
                            if (isFirstUpload) {
                                FileLogger.info("UploadManager", "获取token成功，第一次上传，优先平台为" + bean.getPlatForm());
                                platform = bean.getPlatForm();
                            } else {
                                FileLogger.info("UploadManager", "获取token成功，第二次上传，优先平台为" + bean.getPlatForm());
                                // The second attempt takes the other platform: 1 becomes 2, and
                                // any other value becomes 1.
                                platform = bean.getPlatForm() == 1 ? 2 : 1;
                            }
                            String bucket = selectBucket(bean, isFirstUpload);
                            Observable<BaseResponse> baseResponseObservable = unsupportedUpload(platform, bucket, fileType, uploadType, ossTempPublicReadExpireTime, isClassAudioUpload);
                            return baseResponseObservable;
                        } else {
                            FileLogger.info("UploadManager", "获取缓存BackupTokenBean为空");
                        }
                    } else {
                        String uploadFailReason;
                        if (uploadResult != null) {
                            if (uploadResult instanceof QiniuUploadResult) {
                                uploadFailReason = ((QiniuUploadResult) uploadResult).getQiniuResult().toString();
                            } else if (uploadResult instanceof OssUploadResult) {
                                uploadFailReason = ((OssUploadResult) uploadResult).getFailureReason();
                            } else {
                                uploadFailReason = "failed upload failed";
                            }
                        } else {
                            uploadFailReason = "failed upload failed";
                        }
                        // Double quotes are swapped for single quotes, so a reason containing "b"
                        // ends up containing 'b'.
                        if (!TextUtils.isEmpty(uploadFailReason) && uploadFailReason.contains("\"")) {
                            uploadFailReason = uploadFailReason.replace("\"", "'");
                        }
                        // The prefix names the report step: saveClassAudio for class audio,
                        // otherwise uploadSuccessNotify.
                        uploadFailReason = (isClassAudioUpload ? "saveClassAudio: " : "uploadSuccessNotify: ") + uploadFailReason;
                        FileLogger.debug("uploadFail", "uploadFailReason=" + uploadFailReason);
                        return Observable.error(new RuntimeException(uploadFailReason));
                    }
                    // Reached only when the upload succeeded but no token is cached.
                    String getTokenFail = isClassAudioUpload ? "saveClassAudio: failed getToken failed" : "uploadSuccessNotify: failed getToken failed";
                    return Observable.error(new RuntimeException(getTokenFail));
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());


        // On completion the subscription is disposed and the view is dropped, so the next upload
        // needs a new setView.
        io.reactivex.functions.Action action = () -> {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            view = null;
        };

        Consumer<BaseResponse> bucketsConsumer =
                baseResponse -> {
                    FileLogger.info("UploadManager", isClassAudioUpload ? "saveClassAudio success" : "uploadSuccessNotify success");
                };

        Consumer<Throwable> throwableConsumer =
                throwable -> {
                    FileLogger.info("UploadManager", (isClassAudioUpload ? "saveClassAudio failed" : "uploadSuccessNotify failed") + throwable.getMessage());
                    // On the first attempt, a failed upload arrives here as a plain
                    // RuntimeException while the retry is already running, so only UploadException
                    // errors, from the token request or the report step, reach the view at that
                    // point.
                    if (isFirstUpload && !(throwable instanceof UploadException)) { //不属于token失败和未找到适合的上传上传方式不用处理
                        return;
                    }
                    if (view != null) {
                        view.onError(-102, throwable.getMessage());
                    }
                    view = null;
                };

        // Auto-dispose subscribes on the main thread and ties the run to the view's ON_DESTROY;
        // the disposable field is set only once the posted runnable runs.
        if (autoDispose) {
            Observable<BaseResponse> finalUploadSuccessAndReport = uploadSuccessAndReport;
            runOnMainThread(() -> {
                disposable = finalUploadSuccessAndReport
                        .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(view, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(
                                bucketsConsumer,
                                throwableConsumer,
                                action);
            });
        } else {
            // Without auto-dispose, the run subscribes on the calling thread and lives until it
            // completes or fails.
            disposable = uploadSuccessAndReport
                    .subscribe(
                            bucketsConsumer,
                            throwableConsumer,
                            action);
        }

    }

    private void runOnMainThread(Runnable runnable) {
        // 判断是否在主线程
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // 如果不在主线程，使用Handler切换到主线程运行
            mainHandler.post(runnable);
        }
    }

    /**
     * On the first attempt, platform 1 picks the Qiniu bucket and any other value picks the OSS
     * bucket; the second attempt swaps them, so platform 1 then picks OSS.
     */
    private String selectBucket(BackupTokenBean tokenResult, boolean isFirstUpload) {
        if (isFirstUpload) {
            return tokenResult.getPlatForm() == 1 ? tokenResult.getQiniuBucket() : tokenResult.getOssBucket();
        } else {
            return tokenResult.getPlatForm() == 1 ? tokenResult.getOssBucket() : tokenResult.getQiniuBucket();
        }
    }

    private Observable<UploadResult> validateAndUpload(BackupTokenBean tokenResult, Object content, String uploadType, boolean isFirstUpload, boolean shouldRefreshToken) {
        // Other content types, and a missing view, fail with IllegalArgumentException.
        if (!(content instanceof byte[]) && !(content instanceof File) && !(content instanceof String)) {
            throw new IllegalArgumentException("only support type is byte[], File, String not support this type " + content.getClass().getName());
        }

        if (view == null) {
            throw new IllegalArgumentException("please set upload callback view of UploadContract.View");
        }
        Observable<UploadResult> uploadFlow = buildUpload(tokenResult, content, uploadType, isFirstUpload, shouldRefreshToken);
        return uploadFlow;
    }

    private Observable<UploadResult> createOssUpload(BackupTokenBean tokenResult, Object content, String uploadType, boolean shouldRefreshToken) {
        // A new presenter is built for each attempt from the token's OSS bucket, STS key pair,
        // security token and endpoint, and it reports to the current view.
        UploadPresenterNew uploadPresenterNew = new UploadPresenterNew(
                tokenResult.getOssBucket(),
                tokenResult.getStsAccessKeyId(),
                tokenResult.getStsAccessKeySecret(),
                tokenResult.getStsSecurityToken(),
                tokenResult.getOssServiceEndPoint(), view);
        if (shouldRefreshToken) {
            uploadPresenterNew.refreshCredentials();
        }
        return uploadPresenterNew.uploadObject(tokenResult.getStsSecurityToken(), content, uploadType);
    }

    /**
     * expiration is compared with the current time in seconds.
     */
    private boolean isTokenValid(long expiration, int minutes) {
        float reservationCoefficient = 0.1f; //预留百分比10%
        // With minutes = 60 the margin is 60 * 0.1 * 60 = 360 seconds, so a token expiring at T is
        // used only while the current time is below T - 360.
        long timeBefore = (long) (minutes * reservationCoefficient * 60);
        boolean result = false;
        if (System.currentTimeMillis() / 1000 < (expiration - timeBefore)) {
            result = true;
        }
        FileLogger.debug("UploadManager", "expiration:" + expiration + "minutes:" + minutes + "timeBefore" + timeBefore + "result:" + result);
        return result;
    }

    /**
     * Created with the instance and bound to the main looper; runOnMainThread posts through it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void disableAutoDispose() {
        // Nothing in this class sets the flag back, so later uploads through the singleton stay
        // unbound from any lifecycle.
        this.autoDispose = false;
    }

    private Observable<BaseResponse> unsupportedUpload(int platform, String bucket, int fileType, String key, long ossTempPublicReadExpireTime, boolean isClassAudioUpload) {
        // Every call yields an UploadException with code -104 naming the file type; platform,
        // bucket and the other arguments are not read.
        return Observable.error(new UploadException(-104, "not support this type " + fileType));
    }

}
