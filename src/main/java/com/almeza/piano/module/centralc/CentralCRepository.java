/*
 * Data source for the central C presenter. Each method returns an Observable of the server's
 * BaseResponse wrapper, which the presenter passes to its request helper as a
 * ResponseObservableProvider.
 */
package com.almeza.piano.module.centralc;

import com.almeza.piano.bean.CentralCInfoBean;
import com.almeza.piano.bean.PianoThresholdBean;
import com.almeza.piano.http.BaseResponse;

import io.reactivex.Observable;

public interface CentralCRepository {
    Observable<BaseResponse<CentralCInfoBean>> getCentralCInfo();
    Observable<BaseResponse<String>> saveFreqOffsetScale(float freqOffsetScale);
    Observable<BaseResponse<PianoThresholdBean>> getPianoThreshold();
}
