/*
 * Fetches the play-page data over the network and turns it into an ordered list of section type
 * codes before handing it to the listener. loadPlayData subscribes on the IO scheduler and
 * delivers on the Android main thread, so both listener callbacks run on the UI thread. Server
 * errors and null responses or results go to onTabSelected with a code and message. A usable
 * result gets its typeList set and goes to onPlayBeanChanged. The presenter keeps no state beyond
 * the listener passed at construction.
 */
package com.almeza.piano.module.play;

import com.almeza.piano.bean.PlayBean;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.utils.UserCache;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class PlayPagePresenter {
    private final PlayDataListener view;

    public PlayPagePresenter(PlayDataListener view) {
        this.view = view;
    }

    /**
     * Returns without requesting anything when built with a null listener, because both callbacks
     * below use view without checking it again.
     */
    public void loadPlayData(){
        if (view == null) {
            return;
        }
        RetrofitClient.getApiService().getSimpleData()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<PlayBean>>(true) {

                    @Override
                    public void onRequestError(BaseResponse<PlayBean> baseResponse) {
                        // Lets the base observer run its own error handling first, then forwards
                        // the server's code and message to the listener.
                        super.onRequestError(baseResponse);
                        view.onTabSelected(baseResponse.getCode(), baseResponse.getMessage());
                    }

                    @Override
                    public void onResult(BaseResponse<PlayBean> baseResponse) {
                        if (baseResponse == null) {
                            view.onTabSelected(-1, "获取数据失败");
                            return;
                        }
                        //获取数据成功，展示数据
                        PlayBean result = baseResponse.getResult();
                        // Filled in display order with 1 for homework, 2 for recent practice or
                        // favorites, and 3 for a non-empty category list; a logged-in user with
                        // homework and categories but no recent or favorite books gets [1, 3].
                        ArrayList<Integer> typeList = new ArrayList<>();
                        if (result != null) {
                            // A null cached user suppresses types 1 and 2 whatever the result
                            // holds; type 3 does not depend on the user.
                            UserBean userBean = UserCache.getUser();
                            //如果有作业
                            if ((userBean != null && result.getTodayHomework() != null)
                                    && (result.getTodayHomework().getPanelType() != 0)) {
                                typeList.add(1);
                            }

                            // 最近在练+最近收藏：登录用户 && （ 最近在练数据 有 || 最近收藏 有）
                            if ((userBean != null) && ((result.getLastTrainMusicList() != null
                                    && result.getLastTrainMusicList().size() > 0)
                                    || (result.getMyFavorite() != null && result.getMyFavorite().getBookList() != null
                                    && result.getMyFavorite().getBookList().size() > 0))) {
                                typeList.add(2);
                            }

                            // 教材
                            if (result.getCategoryList() != null && result.getCategoryList().size() > 0) {
                                typeList.add(3);
                            }

                            result.setTypeList(typeList);
                            view.onPlayBeanChanged(result);
                        } else {
                            // A response whose result is null is reported through the error
                            // callback with the server's code, not passed on as empty data.
                            view.onTabSelected(baseResponse.getCode(), "数据为空");
                        }
                    }
                });
    }
}
