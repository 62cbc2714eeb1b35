/*
 * Backs CentralCRepository with the shared Retrofit API service. Each method returns the service's
 * observable directly, and only the save call builds a parameter map first.
 */
package com.almeza.piano.module.centralc;

import com.almeza.piano.bean.CentralCInfoBean;
import com.almeza.piano.bean.PianoThresholdBean;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class CentralCRepositoryImpl implements CentralCRepository {

    @Override
    public Observable<BaseResponse<String>> saveFreqOffsetScale(float freqOffsetScale) {
        // The float is boxed into the map under "freqOffsetScale", the only parameter sent with
        // the save.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("freqOffsetScale", freqOffsetScale);
        return RetrofitClient.getApiService().saveCentralCInfo(paramMap);
    }

    @Override
    public Observable<BaseResponse<CentralCInfoBean>> getCentralCInfo() {
        return RetrofitClient.getApiService().getCentralCInfo();
    }

    @Override
    public Observable<BaseResponse<PianoThresholdBean>> getPianoThreshold() {
        return RetrofitClient.getApiService().pianoThreshold();
    }
}
