/*
 * Issues the paged network requests behind the more tabs and passes the results to a single
 * MoreDataListener. Each method builds a query map, runs the call on the RxJava io scheduler and
 * delivers the result on the Android main thread, so listener callbacks can touch views directly.
 * loadFavorites feeds onBooksLoaded, and loadRecentMusics feeds onMusicLoaded.
 */
package com.almeza.piano.module.book.more;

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

public class MoreDataLoader{
    /**
     * Receives every delivered result. It is set once, in the constructor.
     */
    MoreDataListener listener;
    public MoreDataLoader(MoreDataListener listener){
        this.listener = listener;
    }

    public void loadFavorites(int page, int count){
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", page);
        params.put("pageSize", count);
        RetrofitClient.getApiService().getFavorite(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<HomeFavoriteResp>>() {
                    @Override
                    public void onResult(BaseResponse<HomeFavoriteResp> bookListResponse){
                        // A null response or null result is dropped without calling the listener,
                        // so the caller's load-more state stays as it was.
                        if(bookListResponse == null || bookListResponse.getResult() == null){
                            return;
                        }
                        listener.onBooksLoaded(bookListResponse.getResult().getBookList());
                    }
                });
    }

    public void loadRecentMusics(int pageNo, int pageSize){
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        UserBean userBean = UserCache.getUser();
        // Sends the cached user's member level, or 0 when no user is cached.
        params.put("memberLevel", userBean != null ? userBean.getMemberLevel() : 0);
        RetrofitClient.getApiService().musicsRecently(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<MusicResp>>(){
                    @Override
                    public void onResult(BaseResponse<MusicResp> musicRespResponse){
                        if(musicRespResponse == null || musicRespResponse.getResult() == null){
                            return;
                        }
                        listener.onMusicLoaded(musicRespResponse.getResult().getMusicList());
                    }
                });
    }
}
