/*
 * Contract for the Qiniu upload path: fetch an upload token for a file type, upload bytes, a File
 * or a path with that token, and save uploaded audio keys against a class code id. UploadPresenter
 * calls getQiniuToken first, then one upload method, then saveAudioRecords for type 2 when saving
 * is requested.
 */
package com.almeza.piano.module.upload;

import androidx.annotation.Nullable;

import com.almeza.piano.bean.QiNiuTokenBean;
import com.almeza.piano.http.BaseResponse;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;

public interface QiniuUploader {
    Observable<BaseResponse<QiNiuTokenBean>> getQiniuToken(int fileType);

    Observable<QiniuUploadResult> uploadBytes(final byte[] data, @Nullable final String to, String token);

    Observable<QiniuUploadResult> uploadFile(final File file, @Nullable final String to, String token);

    Observable<QiniuUploadResult> uploadPath(final String path, @Nullable final String to, String token);

    Observable<BaseResponse> saveAudioRecords(ArrayList<String> keys, long classCodeId);
}
