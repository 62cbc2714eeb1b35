/*
 * Fetches one page of the user's favorite songs or favorite books from the API service and hands
 * the list to a FavoriteView. Each load builds a parameter map and sends it through RetrofitClient
 * on an RxJava io thread. The response is observed on the Android main thread, so the view
 * callbacks run where UI work is allowed. The presenter keeps no paging state; the caller passes
 * the page number.
 */
package com.almeza.piano.module.favorite;

import com.almeza.piano.bean.HomeFavoriteResp;
import com.almeza.piano.bean.MusicResp;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.utils.UserCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class FavoritePresenter {
    /**
     * Receiver of the loaded lists; its callbacks are reached on the main thread.
     */
    FavoriteView view;

    public FavoritePresenter(FavoriteView view) {
        this.view = view;
    }

    public void loadSongs(int pageIndex) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageIndex);
        map.put("pageSize", 20);
        UserBean userBean = UserCache.getUser();
        // Without a cached user the member level is sent as 0.
        map.put("memberLevel",userBean == null? 0 : userBean.getMemberLevel());
        RetrofitClient.getApiService()
                .queryFavoriteMusic(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<MusicResp>>() {
                    @Override
                    public void onResult(BaseResponse<MusicResp> response) {
                        // Only onResult is overridden here; the view receives nothing but the
                        // result's music list.
                        view.showSongs(response.getResult().getMusicList());
                    }
                });
    }

    /**
     * Unlike loadSongs, the page size comes from the caller and no member level is sent.
     */
    public void loadBooks(int pageIndex, int pageSize) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageIndex);
        map.put("pageSize", pageSize);
        RetrofitClient.getApiService()
                .getFavorite(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<HomeFavoriteResp>>() {
                    @Override
                    public void onResult(BaseResponse<HomeFavoriteResp> response) {
                        view.showBooks(response.getResult().getBookList());
                    }
                });
    }
}
