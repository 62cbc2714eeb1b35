package com.valrolor.unionlib.api;

import android.content.Context;

public interface UpdateChecker {
    /**
     * @param context  调用本方法的activity的上下文
     * @param force    是否强制更新
     * @param callback 更新检查回调, may be null
     */
    void checkUpdate(Context context, boolean force, UpdateCallback callback);
}
