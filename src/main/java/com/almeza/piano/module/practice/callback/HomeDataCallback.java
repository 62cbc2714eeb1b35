/*
 * Callback that receives a loaded HomeBean with a boolean flag, plus a completion notice.
 */
package com.almeza.piano.module.practice.callback;

import com.almeza.piano.bean.HomeBean;

/**
 * 首页数据回调接口
 */
public interface HomeDataCallback {
    void onHomeLoaded(HomeBean data, boolean b);

    void onComplete();
}
