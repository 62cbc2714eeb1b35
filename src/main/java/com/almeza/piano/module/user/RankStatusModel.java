/*
 * Queries the user's rank status and pushes it into the activity given at construction. The
 * request runs on the io scheduler and the result arrives on the main thread. There, the
 * activity's concrete type decides whether SettingActivity's or RankingActivity's updateRankStatus
 * is called.
 */
package com.almeza.piano.module.user;

import android.app.Activity;

import com.almeza.piano.bean.RankStatusBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.rank.RankingActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

//设置、排行榜共用查询是否入榜状态接口
public class RankStatusModel {
    /**
     * Held for the model's lifetime and read only when a result arrives.
     */
    Activity activity;
    public RankStatusModel(Activity activity) {
        this.activity = activity;
    }


    public void release(){

    }

    public void buildModuleParams(String module, int memberLevel) {
        Map<String, Object> params = new HashMap<>();
        params.put("module", module);
        params.put("memberLevel", memberLevel);
    }

    public void loadRankStatus(){
        RetrofitClient.getApiService().queryRankStatus()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<RankStatusBean>>() {
                    @Override
                    public void onResult(BaseResponse<RankStatusBean> response) {
                        // Any other Activity type receives nothing, and errors are left to the
                        // base observer.
                        if(activity instanceof SettingActivity){
                            ((SettingActivity)activity).updateRankStatus(response.getResult().getRankStatus());
                        }
                        if(activity instanceof RankingActivity){
                            ((RankingActivity)activity).updateRankStatus(response.getResult().getRankStatus());
                        }
                    }
                });
    }
}
