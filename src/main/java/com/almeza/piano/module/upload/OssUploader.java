package com.almeza.piano.module.upload;

import androidx.annotation.Nullable;

import com.luck.picture.lib.entity.LocalMedia;

import h.b.l_2;

import java.io.File;
import java.util.List;

public interface OssUploader {

    /**
     * Emits the list of object keys that were actually stored, in input order.
     */
    l_2<List<String>> uploadMedia(List<LocalMedia> mediaList, String token, String fileType);

    l_2<UploadResult> uploadBytes(final byte[] data, @Nullable final String to, String token);

    l_2<UploadResult> uploadFile(final File file, @Nullable final String to, String token);

    l_2<UploadResult> uploadPath(final String path, @Nullable final String to, String token);


    void refreshCredentials();

}
