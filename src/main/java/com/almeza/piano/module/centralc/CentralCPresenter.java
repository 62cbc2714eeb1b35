/*
 * Presenter for the central C screen. It fetches the central C info, caches it in
 * SharedPrefsManager under "centralc_info" and then shows it. It also saves a frequency offset
 * scale and exposes the piano threshold request as an RxPreLoader. Every call goes through the
 * inherited request helper with the view's lifecycle, or null without a view, and view callbacks
 * are guarded against a null view.
 */
package com.almeza.piano.module.centralc;

import androidx.lifecycle.Lifecycle;

import com.renratra.pnlclass.tfrecognize.RxPreLoader;
import com.almeza.piano.base.BaseRequestHelper;
import com.almeza.piano.bean.CentralCInfoBean;
import com.almeza.piano.bean.PianoThresholdBean;
import com.almeza.piano.utils.SharedPrefsManager;

import io.reactivex.Observable;

public class CentralCPresenter extends BaseRequestHelper implements CentralCPresenterContract {
    private final CentralCContract.View view;
    private final CentralCRepository repository;


    public CentralCPresenter(CentralCContract.View view) {
        this.view = view;
        // The repository is always the Retrofit-backed implementation; it cannot be injected.
        this.repository = new CentralCRepositoryImpl();
    }

    @Override
    public void getCentralCInfo() {
        Lifecycle lifecycle = view != null ? view.getLifecycle() : null;

        ResponseObservableProvider<CentralCInfoBean> provider = () ->
                repository.getCentralCInfo();

        request(
            lifecycle,
            provider,
            centralCInfoBean -> {
                // 本地持久化中央C信息
                if (centralCInfoBean != null) {
                    // Only a non-null bean is cached, but the view is still called with whatever
                    // arrived, including null.
                    SharedPrefsManager.getInstance().putObject("centralc_info", centralCInfoBean);
                }
                if (null != view) {
                    view.showCentralCInfo(centralCInfoBean);
                }
            },
            errMsg -> {
                if (null != view) {
                    view.showLoadError(errMsg);
                }
            }
        );
    }

    @Override
    public void saveFreqOffsetScale(float freqOffsetScale) {
        Lifecycle lifecycle = view != null ? view.getLifecycle() : null;
        ResponseObservableProvider<String> provider = () ->
                repository.saveFreqOffsetScale(freqOffsetScale);
        request(
                lifecycle,
                1,
                provider,
                res -> {
                    if (null != view) {
                        view.showFreqSaveSuccess(res);
                    }
                },
                errMsg -> {
                    if (null != view) {
                        view.showSaveError(errMsg);
                    }
                }
        );
    }

    @Override
    public RxPreLoader<PianoThresholdBean> loadPianoThreshold() {
        // The request is issued inside Observable.create, so nothing is sent until subscription
        // and each new subscriber triggers its own request. Success emits one value then
        // completes, and an error message is wrapped in a RuntimeException.
        return RxPreLoader.create(Observable.create(emitter -> {
            request(view != null ? view.getLifecycle() : null,
                    1,
                    (ResponseObservableProvider<PianoThresholdBean>) repository::getPianoThreshold,
                    res -> {
                        emitter.onNext(res);
                        emitter.onComplete();
                    },
                    errMsg -> {
                        emitter.onError(new RuntimeException(errMsg));
                    }
            );
        }));
    }
}
