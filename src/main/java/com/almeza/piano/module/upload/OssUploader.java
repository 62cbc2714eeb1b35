/*
 * Contract for the object-storage uploader: a batch media upload that returns the stored keys,
 * single uploads from bytes, a File or a path that return an UploadResult, and a credential
 * re-apply. OssUploadModel implements it and ignores the token arguments.
 */
package com.almeza.piano.module.upload;

import androidx.annotation.Nullable;

import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public interface OssUploader {

    Observable<List<String>> uploadMedia(List<LocalMedia> mediaList, String token, String fileType);

    Observable<UploadResult> uploadBytes(final byte[] data, @Nullable final String to, String token);

    Observable<UploadResult> uploadFile(final File file, @Nullable final String to, String token);

    Observable<UploadResult> uploadPath(final String path, @Nullable final String to, String token);


    void refreshCredentials();

}
