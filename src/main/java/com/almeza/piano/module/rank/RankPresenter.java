/*
 * Sends ranking requests through the shared Retrofit API service. Each request runs on the io
 * scheduler and its answer is delivered on the main thread to the view given at construction. Each
 * constructor sets only one of the two view fields. A presenter made for a rank list can therefore
 * use loadRank and loadPeriod, and one made for SettingActivity can use setRankSwitch, while the
 * other field stays null.
 */
package com.almeza.piano.module.rank;

import com.almeza.piano.bean.RankPeriodBean;
import com.almeza.piano.bean.SeasonRankResp;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.user.SettingActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Season ranking of a music piece, the ranking periods, and the user's own "show me in rankings"
 * switch of the settings screen.
 */
public class RankPresenter {
    /**
     * Sent as pageSize. IRankWindowView treats any shorter page as the last one.
     */
    static final int PAGE_SIZE = 20;

    private IRankWindowView view;
    private SettingActivity settingView;

    public RankPresenter(IRankWindowView view) {
        this.view = view;
    }

    public RankPresenter(SettingActivity settingView) {
        this.settingView = settingView;
    }

    /**
     * page and period go to the server as pageNo and season, and musicId selects the piece.
     */
    public void loadRank(int page, long musicId, int period) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", page);
        map.put("pageSize", PAGE_SIZE);
        map.put("musicId", musicId);
        map.put("season", period);
        RetrofitClient.getApiService()
                .seasonRank(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<SeasonRankResp>>() {
                    @Override
                    public void onResult(BaseResponse<SeasonRankResp> response) {
                        SeasonRankResp resp = response.getResult();
                        // A successful answer without a body is passed on as null rather than
                        // reported as a failure, so onRankLoaded has to accept null.
                        view.onRankLoaded(resp == null ? null : resp.getRankList());
                    }

                    @Override
                    public void onRequestError(BaseResponse<SeasonRankResp> response) {
                        view.onLoadFailed();
                    }

                    // super.onError runs ApiDisposableObserver's own error handling first. Then
                    // the list is told the load failed, just as for a server-side error.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onLoadFailed();
                    }
                });
    }

    /**
     * Only a success is delivered. On failure onPeriodLoaded is not called and the view gets no
     * signal.
     */
    public void loadPeriod() {
        RetrofitClient.getApiService()
                .getRankPeriod()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<RankPeriodBean>>() {
                    @Override
                    public void onResult(BaseResponse<RankPeriodBean> response) {
                        view.onPeriodLoaded(response.getResult());
                    }
                });
    }

    /**
     * Opens or closes the user's ranking entry. Only a success is reported back: setting the switch
     * again from here would fire its change listener and send another request.
     */
    public void setRankSwitch(boolean open) {
        // Opening and closing are separate endpoints, and open chooses which one is called.
        Observable<BaseResponse> request = open
                ? RetrofitClient.getApiService().openUserRank()
                : RetrofitClient.getApiService().closeUserRank();
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>() {
                    @Override
                    public void onResult(BaseResponse response) {
                        // open is captured by the observer, so the state reported is the one that
                        // was asked for, not a value read from the response.
                        settingView.setRankEnabled(open);
                    }
                });
    }
}
