package com.almeza.piano.module.upload;

import androidx.annotation.Nullable;

import com.almeza.piano.bean.QiNiuTokenBean;
import com.almeza.piano.http.BaseResponse;

import h.b.l_2;

import java.io.File;
import java.util.ArrayList;

/**
 * Upload methods take the token from getQiniuToken's result; to may be null.
 */
public interface QiniuUploader {
    l_2<BaseResponse<QiNiuTokenBean>> getQiniuToken(int fileType);

    l_2<QiniuUploadResult> uploadBytes(final byte[] data, @Nullable final String to, String token);

    l_2<QiniuUploadResult> uploadFile(final File file, @Nullable final String to, String token);

    l_2<QiniuUploadResult> uploadPath(final String path, @Nullable final String to, String token);

    l_2<BaseResponse> saveAudioRecords(ArrayList<String> keys, long classCodeId);
}
