/*
 * Presenter operations the central C screen calls: the first two report back through the view,
 * while the third returns a preloader carrying the piano threshold.
 */
package com.almeza.piano.module.centralc;

import com.renratra.pnlclass.tfrecognize.RxPreLoader;
import com.almeza.piano.bean.PianoThresholdBean;

public interface CentralCPresenterContract {
    void getCentralCInfo();
    void saveFreqOffsetScale(float freqOffsetScale);
    RxPreLoader<PianoThresholdBean> loadPianoThreshold();
}
