/*
 * Fetches a series' mock exam list and its rules through the API service. Each request runs on the
 * io scheduler and delivers its result on the main thread to the matching MockExamView method. The
 * two requests share no state and may be called in any order. Errors stay with
 * ApiDisposableObserver and reach no view method.
 */
package com.almeza.piano.module.exam;

import com.almeza.piano.bean.ExamRulesBean;
import com.almeza.piano.bean.MockBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mock exams of a course series and the exam rules shown beside them.
 */
public class MockExamPresenter {
    private final MockExamView view;

    public MockExamPresenter(MockExamView view) {
        this.view = view;
    }

    /**
     * productId and seriesId go out as the request's fields of the same names, and nothing is
     * validated here.
     */
    public void loadMockList(long productId, long seriesId) {
        Map<String, Object> map = new HashMap<>();
        map.put("productId", productId);
        map.put("seriesId", seriesId);
        RetrofitClient.getApiService()
                .getExamList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<List<MockBean>>>() {
                    @Override
                    public void onResult(BaseResponse<List<MockBean>> response) {
                        // getResult is handed over unchecked, so any null check belongs to the
                        // view.
                        view.showMockList(response.getResult());
                    }
                });
    }

    /**
     * Only the series id is sent.
     */
    public void loadExamRules(long seriesId) {
        Map<String, Object> map = new HashMap<>();
        map.put("seriesId", seriesId);
        RetrofitClient.getApiService()
                .getExamRules(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<ExamRulesBean>>() {
                    @Override
                    public void onResult(BaseResponse<ExamRulesBean> response) {
                        view.showExamRules(response.getResult());
                    }
                });
    }
}
