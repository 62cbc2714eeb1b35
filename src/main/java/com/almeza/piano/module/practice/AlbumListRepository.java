/*
 * Requests one page of albums from the API service on the io scheduler and reports to the
 * AlbumListView given at construction, on the main thread. The view gets either the page data or
 * an empty-state call.
 */
package com.almeza.piano.module.practice;

import com.almeza.piano.bean.RecordListBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

public class AlbumListRepository {
    private AlbumListView albumView;

    public AlbumListRepository(AlbumListView view) {
        albumView=view;
    }

    public void loadAlbumList(int pageNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        // The page size is fixed at 10 for every call; only the page number comes from the caller.
        params.put("pageSize", 10);
        RetrofitClient.getApiService().getAlbumList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<RecordListBean>>() {
                    @Override
                    public void onResult(BaseResponse<RecordListBean> response) {
                        // A null result and a failed request both end in showEmpty, so the view
                        // cannot tell the two apart.
                        if (response.getResult() != null) {
                            albumView.showAlbumList(response.getResult());

                        } else {
                            albumView.showEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        albumView.showEmpty();
                    }
                });
    }
}
