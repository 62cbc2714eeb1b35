/*
 * Uploads files, paths, byte arrays and picked media to an OSS bucket with STS temporary
 * credentials, wrapping each transfer in an RxJava Observable. The constructor builds one OSS
 * client that every upload shares. Each single-object method builds a PutObjectRequest and
 * attaches a progress callback that reports to the ProgressListener. It then starts an
 * asynchronous put on subscribe, and UploadCallback turns the outcome into an OssUploadResult.
 * uploadMedia instead puts each media item synchronously on the subscribing thread and emits the
 * list of generated keys. putRequest is shared mutable state that each upload call replaces, so
 * bindProgress must run right after it is set.
 */
package com.almeza.piano.module.upload;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.almeza.piano.utils.ImageDecodeUtils;

import app.toast.AppContextHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OssUploadModel implements OssUploader {

    private String bucket;
    private final ProgressListener progressListener;
    private OSS ossClient;
    /**
     * Latest request only; every upload call overwrites it and bindProgress reads it, so it is not
     * tied to one transfer once another call begins.
     */
    private PutObjectRequest putRequest;
    /**
     * Kept so refreshCredentials can rebuild the provider; in this class these three are assigned
     * only in the constructor.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public OssUploadModel(String bucket, String accessKeyId, String accessKeySecret, String securityToken, String serviceEndPoint, ProgressListener progressListener) {
        this.bucket = bucket;
        this.progressListener = progressListener;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;

        // These limits apply to every request through ossClient, including the synchronous puts
        // made by uploadMedia.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        OSSLog.enableLog();
        // The client signs every request with this provider until refreshCredentials swaps in
        // another.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ossClient = new OSSClient(AppContextHolder.getAppContext(), serviceEndPoint, credentialProvider, conf);
    }


    /**
     * 单次上传
     */
    @Override
    public Observable<UploadResult> uploadFile(File file, String key, String token) {
        // The token argument is unused; requests are signed by the client's STS provider. The
        // request is built at call time, but the transfer starts only on subscribe, and each
        // subscribe starts a new put of the same request.
        lib.utils.core.log.FileLogger.debug("OssUploadModel", "OSS 正在上传...");
        putRequest = new PutObjectRequest(bucket, key, file.getAbsolutePath());
        bindProgress(key);
        // Captured in a local so the lambda uploads this request even if a later call replaces
        // putRequest before subscription.
        final PutObjectRequest request = putRequest;
        return Observable.create(emitter -> {
            // UploadCallback emits exactly one onNext per outcome; a failure arrives as a result
            // whose success flag is false, not through onError.
            ossClient.asyncPutObject(request, new UploadCallback(emitter));
        });
    }

    @Override
    public Observable<UploadResult> uploadPath(String path, String key, String token) {
        lib.utils.core.log.FileLogger.debug("OssUploadModel", "OSS 正在上传...");
        // Same flow as uploadFile, with the path string handed to the request directly.
        putRequest = new PutObjectRequest(bucket, key, path);
        bindProgress(key);
        final PutObjectRequest request = putRequest;
        return Observable.create(emitter -> {
            ossClient.asyncPutObject(request, new UploadCallback(emitter));
        });
    }

    @Override
    public Observable<UploadResult> uploadBytes(byte[] data, String key, String token) {
        lib.utils.core.log.FileLogger.debug("OssUploadModel", "OSS 正在上传...");
        // Same flow as uploadFile, but the object body comes from the byte array instead of a
        // file.
        putRequest = new PutObjectRequest(bucket, key, data);
        bindProgress(key);
        final PutObjectRequest request = putRequest;
        return Observable.create(emitter -> {
            ossClient.asyncPutObject(request, new UploadCallback(emitter));
        });
    }

    @Override
    public Observable<List<String>> uploadMedia(List<LocalMedia> mediaList, String token, String fileType) {
        lib.utils.core.log.FileLogger.debug("OssUploadModel", "OSS 正在上传...");

        // The whole batch runs synchronously inside create on whichever scheduler subscribes, so
        // callers subscribe off the main thread; an exception thrown by the helper reaches the
        // subscriber as onError through Observable.create, and success yields a single onNext
        // holding all keys.
        return Observable.create(emitter -> emitter.onNext(uploadAndCollectKeys(mediaList, token, fileType)));
    }

    /**
     * Uploads each item in order and returns the keys stored. Any exception stops the loop and is
     * thrown on, so uploadMedia ends in onError; an empty mediaList gives an empty list.
     */
    private List<String> uploadAndCollectKeys(List<LocalMedia> mediaList, String token, String fileType) throws Exception {
        // Reassigned for every item from the ImageDecodeUtils factory chosen by fileType, so no
        // key carries over between items.
        String cloudKey = "";
        List<String> objectKeyList = new ArrayList<>();
        try {
            for (LocalMedia media : mediaList) {
                // fileType picks the key factory: score and head have one kind each, homework
                // splits by video, audio or image, handHomework splits by video or image, and any
                // other value, including null, also splits by video or image.
                if ("score".equals(fileType)) {
                    // 上传乐谱
                    cloudKey = ImageDecodeUtils.createScoreKey();

                } else if ("head".equals(fileType)) {
                    // 上传头像
                    cloudKey = ImageDecodeUtils.createHeadKey();
                } else if ("homework".equals(fileType)) {
                    // 上传作业
                    boolean isVideo = PictureMimeType.isHasVideo(media.getMimeType());
                    boolean isAudio = PictureMimeType.isHasAudio(media.getMimeType());

                    // Video is tested before audio, so a MIME type that matches both gets a video
                    // key.
                    if (isVideo) {
                        cloudKey = ImageDecodeUtils.createHomeworkVideoKey();
                    } else if (isAudio) {
                        cloudKey = ImageDecodeUtils.createHomeworkAudioKey();
                    } else {
                        cloudKey = ImageDecodeUtils.createHomeworkImageKey();
                    }
                } else if ("handHomework".equals(fileType)) {
                    // 上传手写作业
                    boolean isVideo = PictureMimeType.isHasVideo(media.getMimeType());
                    if (isVideo) {
                        cloudKey = ImageDecodeUtils.createHandHomeworkVideoKey();
                    } else {
                        cloudKey = ImageDecodeUtils.createHandHomeworkImageKey();
                    }
                } else {
                    boolean isVideo = PictureMimeType.isHasVideo(media.getMimeType());
                    // An image key is made first and replaced for video, so a video item calls
                    // both factories.
                    cloudKey = ImageDecodeUtils.createImageKey();
                    if (isVideo) {
                        cloudKey = ImageDecodeUtils.createVideoKey();
                    }
                }

                // Head uploads read the cropped file from getCutPath; every other type uploads the
                // original from getRealPath.
                if ("head".equals(fileType)) {
                    putRequest = new PutObjectRequest(bucket, cloudKey, media.getCutPath());
                } else {
                    putRequest = new PutObjectRequest(bucket, cloudKey, media.getRealPath());
                }

                // A blocking put on the current thread; a ClientException or ServiceException ends
                // the loop, and items already put stay stored but their keys are not returned.
                PutObjectResult result = ossClient.putObject(putRequest);
                lib.utils.core.log.FileLogger.debug("zhangsan", result.toString());
                // Keys are added in mediaList order, each only after its own put has returned.
                objectKeyList.add(cloudKey);
            }
        } catch (Exception io) {
            io.printStackTrace();
            throw io;
        }
        return objectKeyList;
    }

    /**
     * Callers pass the object key as mCompressPath, so progress events are tagged with that key.
     */
    private void bindProgress(String mCompressPath) {
        putRequest.setProgressCallback((putObjectRequest, currentSize, totalSize) -> {
            if (this.progressListener != null) {
                // The fraction runs from 0 to 1; for example, 512 of 2048 bytes gives 0.25. Double
                // division does not throw, so a totalSize of 0 gives NaN or Infinity.
                this.progressListener.onProgress(mCompressPath, (double) currentSize / totalSize);
            }
        });
    }

    @Override
    public void refreshCredentials() {
        //刷新STSToken
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ossClient.updateCredentialProvider(credentialProvider);
    }

    /**
     * Adapts the SDK's completion callback to one emission on the emitter; being static, it holds
     * only the emitter and no model state.
     */
    private static class UploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

        private final ObservableEmitter<UploadResult> emitter;

        public UploadCallback(ObservableEmitter<UploadResult> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            lib.utils.core.log.FileLogger.debug("OssUploadModel", "OSS 上传成功");
            if (this.emitter != null) {
                lib.utils.core.log.FileLogger.debug("OssUploadModel", "OSS 上传成功");
                // Success carries both the request and the SDK result in an OssUploadResult.
                this.emitter.onNext(new OssUploadResult(true, "UploadSuccess", request, result));
            }
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            lib.utils.core.log.FileLogger.debug("OssUploadModel", "OSS 上传失败");
            // Stays empty when both exceptions are null.
            String info = "";
            if (clientException != null) {
                // 客户端异常，例如网络异常等
                info = clientException.getMessage();
            }
            // Checked after the client exception, so when both exist the service details overwrite
            // the client message.
            if (serviceException != null) {
                // 服务端异常
                info = "ErrorCode:" + serviceException.getErrorCode()
                        + "RequestId:" + serviceException.getRequestId()
                        + "HostId:" + serviceException.getHostId()
                        + "RawMessage:" + serviceException.getRawMessage();
            }
            if (this.emitter != null) {
                // Failure goes through onNext with a null result, so subscribers must read the
                // success flag rather than rely on onError.
                this.emitter.onNext(new OssUploadResult(false, info, request, null));
            }
        }
    }

}
