/*
 * Presenter for the search screen. It sends search, history, hot-search and delete-history
 * requests through RetrofitClient on the io scheduler and reports each result to the
 * SearchCallback on the main thread. Only the keyword search keeps its observer, so a new search
 * disposes the one still in flight and older results cannot overwrite newer ones. Every callback
 * checks view for null first.
 */
package com.almeza.piano.module.search;

import android.text.TextUtils;

import com.almeza.piano.bean.BookBean;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.bean.SearchRecordBean;
import com.almeza.piano.bean.SearchResp;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.UserCache;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPresenter {
    
    SearchCallback view;

    public SearchPresenter(SearchCallback view) {
        this.view = view;
    }

    private ApiDisposableObserver<BaseResponse<SearchResp>> searchObserver;

    //取消请求
    private void disposeObserver(ApiDisposableObserver observer) {
        // Null or already disposed observers are skipped; any exception from dispose is printed,
        // not thrown.
        try {
            if (observer != null && !observer.isDisposed()) {
                observer.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 获取搜索记录 */
    public void loadSearchHistory(int pageNo){
        String token = SharedPrefsManager.getInstance().getSafeStringOrEmpty("token");
        // With no stored token nothing is requested, and showSearchRecords is not called.
        if (!TextUtils.isEmpty(token)) {
            Map<String, Object> params = new HashMap<>();
            params.put("pageNo", pageNo);
            // Pages are fixed at 20 entries; pageNo is passed as given.
            params.put("pageSize", 20);
            RetrofitClient.getApiService().searchKeyHistory(params)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiDisposableObserver<BaseResponse<List<SearchRecordBean>>>() {
                        @Override
                        public void onResult(BaseResponse<List<SearchRecordBean>> baseResponse) {
                            if (view != null) {
                                view.showSearchRecords(baseResponse.getResult());
                            }
                        }
                    });
        }
    }

    /** 搜索 */
    public void search(String keyWord, int sourceType, int pageNo){
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", 20);
        params.put("keyword", keyWord);
        params.put("sourceType", sourceType);
        UserBean user = UserCache.getUser();
        // A missing cached user is sent as member level 0.
        int memberLevel = user == null ? 0 : user.getMemberLevel();
        params.put("memberLevel", memberLevel);
        // Cancelling first means a slow reply for the previous keyword is not delivered after this
        // search starts.
        disposeObserver(searchObserver);
        searchObserver = new ApiDisposableObserver<BaseResponse<SearchResp>>() {
            @Override
            public void onResult(BaseResponse<SearchResp> baseResponse) {
                if (view != null) {
                    // The response's own sourceType, not the requested one, is written back to
                    // SearchActivity and picks the branch below.
                    if (view instanceof SearchActivity){
                        ((SearchActivity)view).setSearchType(baseResponse.getResult().getSourceType());
                    }
                    if (baseResponse.getResult().getSourceType() == 1){//搜索音乐
                        List<MusicBean> musicBeans = baseResponse.getResult().getMusics();
                        view.showMusics(musicBeans);
                        // Load-more rule: page 1 with at most 3 results, or page 2 with at least
                        // one. Example: page 1 returning 2 musics shows it, page 1 with 10 does
                        // not, page 2 with 5 does, and page 3 never does. A null list never does.
                        if ((pageNo == 1 && musicBeans != null && musicBeans.size() <=3) ||
                                (pageNo== 2 && musicBeans != null && musicBeans.size() > 0)) {
                            view.showLoadMore();
                        }
                    }else if (baseResponse.getResult().getSourceType() == 2){//搜索图书
                      // Source types other than 1 and 2 update nothing but the search type.
                      if (baseResponse.getResult().getBooks() != null) {
                          List<BookBean> otherBookList = baseResponse.getResult().getBooks().getOtherBookList();
                          //将其它图书的包含字段设为1
                          if (otherBookList != null && otherBookList.size() > 0) {
                              for (int i = 0; i < otherBookList.size(); i++) {
                                  // Every other-book entry is set to contain = 1, which sets it
                                  // apart from the main bookList passed alongside.
                                  otherBookList.get(i).setContain(1);
                              }
                          }
                          List<BookBean> bookList = baseResponse.getResult().getBooks().getBookList();
                          view.showBooks(baseResponse.getResult().getBooks().getBookList(),otherBookList);
                          if ((pageNo == 1 && bookList != null && bookList.size() <=3) ||
                                  (pageNo== 2 && bookList != null && bookList.size() > 0)) {
                              view.showLoadMore();
                          }
                      }else {
                          // When there is no books object, showBooks is still called with two
                          // nulls, so the view must handle null lists.
                          view.showBooks(null, null);
                      }
                    }
                }
            }
        };
        RetrofitClient.getApiService().searchBookOrMusic(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchObserver);
    }

    /** 热门搜索 */
    public void loadHotSearchs() {
        RetrofitClient.getApiService().hotSearchs()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<List<String>>>() {
                    @Override
                    public void onResult(BaseResponse<List<String>> baseResponse) {
                        if (view != null) {
                            // The hot-search list goes to the view as received, without a null or
                            // empty check.
                            view.showHotSearchs(baseResponse.getResult());
                        }
                    }
                });
    }

    /** 删除搜索记录 */
    public void deleteSearchHistory(int keyId){
        Map<String, Object> params = new HashMap<>();
        params.put("keyId", keyId);
        RetrofitClient.getApiService().delSearchKeyHistory(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>() {
                    @Override
                    public void onResult(BaseResponse baseResponse) {
                        if (view != null) {
                            // keyId is passed back so the view can drop that record without
                            // reloading the history.
                            view.onHistoryDeleted(keyId);
                        }
                    }
                });
    }
}
