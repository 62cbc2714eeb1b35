/*
 * Wraps a Qiniu upload outcome, holding the key, the SDK ResponseInfo and the response JSON, as an
 * UploadResult of type 1. Success comes from the ResponseInfo, and the hash is read from the JSON.
 */
package com.almeza.piano.module.upload;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class QiniuUploadResult extends UploadResult {
    /**
     * Package-private, so UploadPresenter reads key and qiniuResult directly instead of through
     * the getters.
     */
    String key;
    ResponseInfo qiniuResult;
    JSONObject json;

    public QiniuUploadResult(String key, ResponseInfo qiniuResult, JSONObject json) {
        this.key = key;
        this.qiniuResult = qiniuResult;
        this.json = json;
    }

    @Override
    int getType() {
        return 1;
    }

    @Override
    String getHash() {
        // Returns an empty string when json is null, has no "hash" entry, or the value cannot be
        // read, so callers cannot tell those cases apart.
        if (json != null && json.has("hash")) {
            try {
                return json.getString("hash");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    @Override
    String getKey() {
        return key;
    }

    @Override
    boolean isSuccessful() {
        // A missing ResponseInfo counts as failure.
        return qiniuResult != null && qiniuResult.isOK();
    }

    public ResponseInfo getQiniuResult() {
        return this.qiniuResult;
    }
}
