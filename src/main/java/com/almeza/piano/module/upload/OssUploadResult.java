/*
 * Wraps the outcome of one OSS put request as an UploadResult, holding the success flag, a failure
 * text and the request and result objects, and answers key, hash and type from them for the upload
 * flow.
 */
package com.almeza.piano.module.upload;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

class OssUploadResult extends UploadResult{

    boolean success;
    String failureReason;
    PutObjectRequest request;
    PutObjectResult result;

    public OssUploadResult(boolean success, String failureReason, PutObjectRequest request, PutObjectResult result) {
        this.success = success;
        this.failureReason = failureReason;
        this.request = request;
        this.result = result;
    }

    @Override
    String getHash() {
        // The ETag of the result serves as the hash; a null result or an empty ETag yields an
        // empty string rather than null.
        if (result != null && !TextUtils.isEmpty(result.getETag())) {
            return result.getETag(); //获取hash值
        } else {
            return "";
        }
    }

    @Override
    String getKey() {
        if(request != null) {
            return request.getObjectKey();
        } else {
            return null;
        }

    }

    @Override
    boolean isSuccessful() {
        return success;
    }


    public String getFailureReason() {
        return failureReason;
    }

    @Override
    int getType() {
        return 2;
    }
}
