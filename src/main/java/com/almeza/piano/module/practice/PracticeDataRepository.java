/*
 * Loads practice data from the API service: categories, the books of a series, recent practice and
 * the series of a category, and it deletes a recent book. Each request runs on the io scheduler
 * and delivers its result on the main thread to one of three view fields. Which fields are set
 * depends on the constructor used: the PracticeView constructor leaves categoryView null, and the
 * CategoryCallback constructor leaves recentView null. loadBooks, loadRecentPractice and
 * deleteRecentBook report to recentView, so they belong with the first constructor; loadSeries
 * works with either.
 */
package com.almeza.piano.module.practice;

import com.almeza.piano.bean.BookBean;
import com.almeza.piano.bean.CategoryInfo;
import com.almeza.piano.bean.RecentPracticeCourseBean;
import com.almeza.piano.bean.SeriesBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PracticeDataRepository {
    /**
     * These are package-visible targets for results; each is assigned only in a constructor, and
     * the one a constructor does not take stays null.
     */
    PracticeView recentView;
    CategoryCallback categoryView;
    SeriesView seriesView;

    public PracticeDataRepository(PracticeView recentView, SeriesView seriesView) {
        this.recentView = recentView;
        this.seriesView = seriesView;
    }

    public PracticeDataRepository(CategoryCallback categoryView, SeriesView seriesView) {
        this.categoryView = categoryView;
        this.seriesView = seriesView;
    }

    public void loadCategories() {
        RetrofitClient.getApiService().categoryList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<List<CategoryInfo>>>() {
                    @Override
                    public void onResult(BaseResponse<List<CategoryInfo>> response) {
                        // The null check lets an instance built with the PracticeView constructor
                        // call this without reaching a missing view; the response is then simply
                        // dropped.
                        if (categoryView != null) {
                            categoryView.showCategories(response.getResult());
                        }
                    }
                });
    }

    //查询书籍信息
    public void loadBooks(long seriesId) {
        // A seriesId of 0 returns before any request, so recentView gets no showBooks2 call at
        // all.
        if (seriesId == 0) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("seriesId", seriesId);
        RetrofitClient.getApiService().bookList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<List<BookBean>>>() {
                    @Override
                    public void onResult(BaseResponse<List<BookBean>> response) {
                        recentView.showBooks2(response.getResult());
                    }
                });
    }

    public void loadRecentPractice(int pageNo, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        RetrofitClient.getApiService().getRecentPractice(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<RecentPracticeCourseBean>>(true) {
                    @Override
                    public void onResult(BaseResponse<RecentPracticeCourseBean> response) {
                        recentView.showRecent(response.getResult());
                    }
                });
    }

    public void deleteRecentBook(long bookId) {
        Map<String, Object> params = new HashMap<>();
        params.put("bookId", bookId);
        RetrofitClient.getApiService().delBookRecently(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>(false) {
                    @Override
                    public void onResult(BaseResponse response) {
                        // The raw BaseResponse is forwarded whole, because this request declares
                        // no typed result.
                        recentView.showResult(response);
                    }

                    // super.onError is not called here, so the view gets only the message text.
                    // Throwable.getMessage can return null, in which case showError receives null.
                    @Override
                    public void onError(Throwable e) {
                        recentView.showError(e.getMessage());
                    }
                });
    }

    public void loadSeries(int categoryId) {
        Map<String, Object> params = new HashMap<>();
        params.put("categoryId", categoryId);
        RetrofitClient.getApiService().seriesList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<List<SeriesBean>>>(true) {
                    @Override
                    public void onResult(BaseResponse<List<SeriesBean>> response) {
                        // Both constructors set seriesView, so this call works whichever one was
                        // used.
                        seriesView.showSeries(response.getResult());
                    }
                });
    }

}
