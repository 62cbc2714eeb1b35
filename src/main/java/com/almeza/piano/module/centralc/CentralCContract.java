/*
 * Callbacks from CentralCPresenter to the calibration screen: the loaded central C info, and
 * whether saving a scale succeeded.
 */
package com.almeza.piano.module.centralc;

import androidx.lifecycle.LifecycleOwner;

import com.almeza.piano.bean.CentralCInfoBean;

public interface CentralCContract {
    interface View extends LifecycleOwner {
        void showCentralCInfo(CentralCInfoBean bean);
        void showLoadError(String msg);
        void showFreqSaveSuccess(String msg);
        void showSaveError(String msg);
    }
}
