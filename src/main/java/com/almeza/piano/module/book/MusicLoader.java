package com.almeza.piano.module.book;

import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.bean.MusicResp;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.utils.UserCache;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Music lists of a book (or of the recent / favorite lists), search inside them, and the favorite
 * toggle of one piece. A changed favorite is posted on RxBus as a MusicBean(id, isFavorite), which
 * every screen showing that piece listens for.
 */
public class MusicLoader {
    /** List id of the recently practised pieces. */
    private static final long LIST_RECENT = -1;
    /** List id of the favorite pieces. */
    private static final long LIST_FAVORITE = -2;

    private MusicListView listView;
    private ProgressView progressView;

    public MusicLoader(MusicListView listView) {
        this.listView = listView;
    }

    public MusicLoader(ProgressView progressView) {
        this.progressView = progressView;
    }

    private void setLoading(boolean loading) {
        if (listView != null) {
            listView.onLoading(loading);
        } else if (progressView != null) {
            progressView.onLoading(loading);
        }
    }

    /** Every piece of a book; a pageSize of 0 asks for all of them at once. */
    public void loadMusics(long bookId, int pageSize) {
        Map<String, Object> map = new HashMap<>();
        map.put("bookId", bookId);
        if (pageSize > 0) {
            map.put("pageNo", 1);
            map.put("pageSize", pageSize);
        }
        requestList(RetrofitClient.getApiService().musicList(map));
    }

    public void loadPage(long listId, int page, int pageSize) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", page);
        map.put("pageSize", pageSize);
        Observable<BaseResponse<MusicResp>> request;
        if (listId == LIST_RECENT) {
            // as the popup's recent tab (MoreDataLoader) asks for them
            UserBean userBean = UserCache.getUser();
            map.put("memberLevel", userBean != null ? userBean.getMemberLevel() : 0);
            request = RetrofitClient.getApiService().musicsRecently(map);
        } else if (listId == LIST_FAVORITE) {
            request = RetrofitClient.getApiService().queryFavoriteMusic(map);
        } else {
            map.put("bookId", listId);
            request = RetrofitClient.getApiService().musicList(map);
        }
        requestList(request);
    }

    private void requestList(Observable<BaseResponse<MusicResp>> request) {
        setLoading(true);
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<MusicResp>>() {
                    @Override
                    public void onResult(BaseResponse<MusicResp> response) {
                        setLoading(false);
                        if (listView != null && response.getResult() != null) {
                            listView.onMusicInfo(response.getResult());
                        }
                    }

                    @Override
                    public void onComplete() {
                        setLoading(false);
                    }
                });
    }

    /** Pieces whose name matches the keyword, within the book when listId is one. */
    public void searchMusic(long listId, String keyword) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        if (listId > 0) {
            map.put("bookId", listId);
        }
        setLoading(true);
        RetrofitClient.getApiService()
                .searchMusics(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<List<MusicBean>>>() {
                    @Override
                    public void onResult(BaseResponse<List<MusicBean>> response) {
                        setLoading(false);
                        if (listView != null) {
                            listView.onMusicList(response.getResult());
                        }
                    }

                    @Override
                    public void onComplete() {
                        setLoading(false);
                    }
                });
    }

    /**
     * Adds the piece to the favorites, or removes it when it is one already.
     *
     * @param type what is favored; 1 is a music piece
     */
    public void toggleFavorite(int type, boolean isFavorite, long musicId) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("musicId", musicId);
        Observable<BaseResponse> request = isFavorite
                ? RetrofitClient.getApiService().delFavoriteMusic(map)
                : RetrofitClient.getApiService().saveFavoriteMusic(map);
        setLoading(true);
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>() {
                    @Override
                    public void onResult(BaseResponse response) {
                        setLoading(false);
                        if (progressView != null) {
                            progressView.showFavorite(!isFavorite);
                        }
                        RxBus.getInstance().post(new MusicBean(musicId, isFavorite ? 0 : 1));
                    }

                    @Override
                    public void onComplete() {
                        setLoading(false);
                    }
                });
    }
}
