/*
 * Four static methods mirror the display callbacks of CentralCContract.View, each taking the view
 * as its first argument. Their bodies are empty, so calling them changes nothing and the view and
 * message arguments are ignored.
 */
package com.almeza.piano.module.centralc;

import com.almeza.piano.bean.CentralCInfoBean;

/**
 * No-op callback bodies for {@link CentralCContract.View}.
 */
public final class CentralCViewUtils {

    public static void showCentralCInfo(CentralCContract.View view, CentralCInfoBean bean) {
    }

    public static void showLoadError(CentralCContract.View view, String msg) {
    }

    public static void showFreqSaveSuccess(CentralCContract.View view, String msg) {
    }

    public static void showSaveError(CentralCContract.View view, String msg) {
    }
}
