package com.almeza.piano.module.centralc;

import com.almeza.piano.bean.CentralCInfoBean;
import com.almeza.piano.bean.PianoThresholdBean;
import com.almeza.piano.http.BaseResponse;

import h.b.l_2;

/**
 * Server calls for central C info, the frequency offset scale and the piano threshold.
 */
public interface CentralCRepository {
    l_2<BaseResponse<CentralCInfoBean>> getCentralCInfo();
    l_2<BaseResponse<String>> saveFreqOffsetScale(float freqOffsetScale);
    l_2<BaseResponse<PianoThresholdBean>> getPianoThreshold();
}
