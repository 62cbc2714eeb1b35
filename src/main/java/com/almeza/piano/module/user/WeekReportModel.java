/*
 * Loads weekly report pages and week label lists, each in a user variant and a student variant
 * that differ only in the endpoint. Requests run on the io scheduler and results arrive on the
 * main thread. Report pages go to reportCallback and label lists go to labelCallback. A thrown
 * error reaches the same callback as onError(null) after the base observer has handled it. Each
 * constructor sets only one of the two callback fields, so an instance serves either the report
 * loaders or the label loaders.
 */
package com.almeza.piano.module.user;

import com.almeza.piano.bean.MyWeeklyBean;
import com.almeza.piano.bean.WeekLabeBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

public class WeekReportModel {
    /**
     * Set only by the MyWeeklyCallback constructor; used by loadWeekReports and
     * loadStudentWeekReports.
     */
    MyWeeklyCallback reportCallback;
    /**
     * Set only by the WeekLabelCallback constructor; used by loadWeekLabels and
     * loadStudentWeekLabels.
     */
    WeekLabelCallback labelCallback;

    /**
     * Leaves labelCallback null, so the label loaders need an instance built with the other
     * constructor.
     */
    public WeekReportModel(MyWeeklyCallback reportCallback) {
        this.reportCallback = reportCallback;
    }

    /**
     * Sends a fixed page size of 10 with the given page and label filter; e.g. loadWeekReports(3,
     * 1) sends pageNo 3, pageSize 10 and musicLabel 1.
     */
    public void loadWeekReports(int page, int musicLabel){
        Map<String,Object> params = new HashMap<>();
        params.put("pageNo", page);
        params.put("pageSize", 10);
        params.put("musicLabel", musicLabel);

        RetrofitClient.getApiService().getWeekReportList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<MyWeeklyBean>>() {
                    @Override
                    public void onResult(BaseResponse<MyWeeklyBean> response) {
                        reportCallback.onMyWeeklyLoaded(response.getResult());
                    }

                    // onRequestError is not overridden, so that path stays with the base observer,
                    // and reportCallback hears only of thrown errors, always with a null argument.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        reportCallback.onError(null);
                    }
                });
    }

    /**
     * Leaves reportCallback null, so the report loaders need an instance built with the other
     * constructor.
     */
    public WeekReportModel(WeekLabelCallback labelCallback) {
        this.labelCallback = labelCallback;
    }

    public void loadWeekLabels(){
        RetrofitClient.getApiService().getWeekLabelList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<WeekLabeBean>>() {
                    @Override
                    public void onResult(BaseResponse<WeekLabeBean> response) {
                        labelCallback.onWeekLabelLoaded(response.getResult());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        labelCallback.onError(null);
                    }
                });
    }

    /**
     * Same parameters and callback as loadWeekReports, sent to the student endpoint.
     */
    public void loadStudentWeekReports(int page, int musicLabel){
        Map<String,Object> params = new HashMap<>();
        params.put("pageNo", page);
        params.put("pageSize", 10);
        params.put("musicLabel", musicLabel);

        RetrofitClient.getApiService().getStudentWeekReportList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<MyWeeklyBean>>() {
                    @Override
                    public void onResult(BaseResponse<MyWeeklyBean> response) {
                        reportCallback.onMyWeeklyLoaded(response.getResult());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        reportCallback.onError(null);
                    }
                });
    }

    /**
     * Student counterpart of loadWeekLabels, delivering to the same labelCallback with the same
     * error handling.
     */
    public void loadStudentWeekLabels(){
        RetrofitClient.getApiService().getStudentWeekLabelList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<WeekLabeBean>>() {
                    @Override
                    public void onResult(BaseResponse<WeekLabeBean> response) {
                        labelCallback.onWeekLabelLoaded(response.getResult());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        labelCallback.onError(null);
                    }
                });

    }
}
