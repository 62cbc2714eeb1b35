/*
 * Receives a download-info request's outcome: the parsed info, or an error code with message.
 */
package com.almeza.piano.module.music;

import com.almeza.piano.bean.DownloadInfo;

public interface DownloadListener {

    /**
     * 处理下载得到的信息
     */
    void onDownloadInfo(DownloadInfo downloadInfo);

    /**
     * 处理下载失败
     */
    void onDownloadError(int code, String message);
}
