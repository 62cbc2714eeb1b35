package com.almeza.piano.common.version;

import com.almeza.piano.bean.VersionBean;

/**
 * 版本回调
 *
 */
public interface VersionCallback {
    /**
     * 版本信息加载完成
     */
    void onVersionLoaded(VersionBean versionBean);
}
