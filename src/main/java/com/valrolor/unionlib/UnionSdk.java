/*
 * Lazily creates one shared UnionClient on the first init and calls start on it on every init
 * call.
 */
package com.valrolor.unionlib;

import android.app.Activity;

import com.valrolor.unionlib.api.UnionClient;

public class UnionSdk {
    private static UnionClient client;

    /**
     * 启动sdk初始化
     */
    public static void init(Activity activity) {
        if (client == null) {
            client = UnionClientFactory.create();
        }
        client.start(activity);
    }
}
