/*
 * Uploads the chosen media files to the storage bucket named in an upload token, then posts the
 * record to the server. uploadMedia reuses the token cached under "upload_token" while
 * isTokenValid accepts it; otherwise it fetches a token, caches it and uploads, all in one chain.
 * The keys go to ReleaseNewRecordActivity's onUploadComplete, which calls submitAlbum. submitSong
 * and submitAlbum post their params and report onPublishSuccess, or show a toast and call
 * hideLoading. view must be non-null, while uploadView may be null.
 */
package com.almeza.piano.module.record.release;

import com.luck.picture.lib.entity.LocalMedia;
import com.renratra.pnlclass.tflitetools.throwable.ThrowableUtils;
import com.almeza.piano.bean.BackupTokenBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.upload.UploadContractNew;
import com.almeza.piano.module.upload.UploadPresenterNew;
import com.almeza.piano.module.upload.UploadException;
import com.almeza.piano.utils.SharedPrefsManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import lib.utils.core.log.FileLogger;
import app.toast.ToastUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseRecordPresenter {

    private ReleaseRecordView view;
    private UploadContractNew.View uploadView;
    /**
     * Replaced on every uploadMedia call with an uploader built from the token used for that
     * upload.
     */
    private UploadPresenterNew ossUploader;

    public ReleaseRecordPresenter(ReleaseRecordView view, UploadContractNew.View uploadView) {
        this.view = view;
        this.uploadView = uploadView;
    }

    public void submitSong(Map<String, Object> params) {
        RetrofitClient.getApiService()
                .uploadSong(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>(false) {
                    @Override
                    public void onResult(BaseResponse response) {
                        view.onPublishSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils2.showShort("");
                        view.hideLoading();
                    }
                });
    }

    /**
     * expiration is compared in seconds against the current time, minus a margin of minutes*0.1*60
     * seconds. With minutes = 60 the margin is 360 s, so a token expiring at 10000 is accepted
     * only while the clock reads below 9640.
     */
    private boolean isTokenValid(long expiration, int minutes) {
        // The token is treated as expired a tenth of its lifetime (in seconds) early
        float timeBefore = 0.1f;
        long adjusted = (long) (minutes * timeBefore * 60);
        boolean valid = (System.currentTimeMillis() / 1000) < (expiration - adjusted);
        FileLogger.debug("ReleaseRecordNewPresenter","expiration:" + expiration + "minutes:" + minutes + "timeBefore" + adjusted + "result:" + valid);
        return valid;
    }

    public void submitAlbum(Map<String, Object> params) {
        RetrofitClient.getApiService()
                .uploadAlbum(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>(false) {
                    @Override
                    public void onResult(BaseResponse response) {
                        view.onPublishSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils2.showShort("");
                        view.hideLoading();
                    }
                });
    }

    public void uploadMedia(List<LocalMedia> media, int type, String key) {
        BackupTokenBean token = (BackupTokenBean) SharedPrefsManager.getInstance().getObject("upload_token");

        // A null token, or one inside the expiry margin, takes the fetch path; the cached path
        // never calls showLoading.
        Observable<List<String>> observable;
        // Reuse the cached upload token while it is still valid, otherwise fetch a new one first
        if (token != null && isTokenValid(token.getExpiration(), 60)) {
            String bucket = token.getOssBucket();
            String accessKeyId = token.getStsAccessKeyId();
            String accessKeySecret = token.getStsAccessKeySecret();
            String securityToken = token.getStsSecurityToken();
            String endpoint = token.getOssServiceEndPoint();
            ossUploader = new UploadPresenterNew(bucket, accessKeyId, accessKeySecret, securityToken, endpoint, null);
            // key is passed through unchanged; the release screen sends "record".
            observable = ossUploader.uploadMedia(token.getStsSecurityToken(), media, key);
        } else {
            Map<String, Object> params = new HashMap<>();
            // Requests the same 60-minute figure that isTokenValid later checks against.
            params.put("minutes", 60);
            observable = RetrofitClient.getApiService()
                    .getBackupToken(params)
                    .onErrorReturn(throwable -> {
                        FileLogger.debug("ReleaseRecordNewPresenter","getBackupToken error" + ThrowableUtils.describeRootCause(throwable));
                        if (uploadView != null) {
                            uploadView.showLoading(false);
                        }
                        // A failed token request becomes a response with code -103 and the
                        // root-cause message instead of an error, so flatMap below reports it as
                        // an UploadException carrying that code and message.
                        BaseResponse<BackupTokenBean> errorResponse = new BaseResponse<>();
                        errorResponse.setCode(-103);
                        errorResponse.setMessage(ThrowableUtils.describeRootCause(throwable));
                        return errorResponse;
                    })
                    .doOnNext(response -> {
                        if (response != null && response.getResult() != null) {
                            FileLogger.debug("ReleaseRecordNewPresenter","getBackupToken success" + "code = " + response.getCode());
                        }
                        // Loading is switched on only when a usable token arrived, and switched
                        // off otherwise.
                        if (uploadView != null) {
                            uploadView.showLoading(response != null && response.isSuccess() && response.getResult() != null);
                        }
                    })
                    .flatMap(response -> {
                        if (response != null && response.isSuccess() && response.getResult() != null) {
                            // The fresh token is cached before uploading, so later calls can skip
                            // the request while it stays valid.
                            SharedPrefsManager.getInstance().putObject("upload_token", response.getResult());
                            String bucket = response.getResult().getOssBucket();
                            String accessKeyId = response.getResult().getStsAccessKeyId();
                            String accessKeySecret = response.getResult().getStsAccessKeySecret();
                            String securityToken = response.getResult().getStsSecurityToken();
                            String endpoint = response.getResult().getOssServiceEndPoint();
                            ossUploader = new UploadPresenterNew(bucket, accessKeyId, accessKeySecret, securityToken, endpoint, null);
                            return ossUploader.uploadMedia(response.getResult().getStsSecurityToken(), media, key);
                        } else {
                            FileLogger.debug("ReleaseRecordNewPresenter","getBackupToken fail" + String.valueOf(response));
                            int code = -103;
                            // These defaults apply only when the response itself is null; a
                            // non-null failed response supplies its own code and message.
                            String message = "get token error, if u login or network is availabled";
                            if (response != null) {
                                code = response.getCode();
                                message = response.getMessage();
                            }
                            return Observable.error(new UploadException(code, message));
                        }
                    });
        }
        // subscribeOn here covers the whole chain, so the token request and the uploads run on the
        // IO scheduler and the outcome is delivered on the main thread. An error from either the
        // token step or the upload ends in a toast and hideLoading.
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(urls -> view.onUploadComplete(urls), e -> {
                    ToastUtils2.showShort("");
                    view.hideLoading();
                });
    }
}
