/*
 * Loads the calendar date list and the homework list from the API, one request per call, and
 * reports each outcome through a HomeworkCallback on the main thread. Each method puts its single
 * parameter into a request map, runs the call on the IO scheduler and routes the response to the
 * matching loaded or failed callback method.
 */
package com.almeza.piano.module.homework;

import com.almeza.piano.bean.DateListBean;
import com.almeza.piano.bean.HomeworkListBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 作业数据仓库
 */
public class HomeworkRepository {

    /**
     * 获取日期列表
     */
    public void loadDateList(HomeworkCallback callback, long month) {
        // The month value is sent unchanged under the key month.
        Map<String, Object> map = new HashMap<>();
        map.put("month", month);
        RetrofitClient.getApiService()
                .getHomeDateList(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<DateListBean>>(true) {
                    @Override
                    public void onResult(BaseResponse<DateListBean> response) {
                        // The loaded path needs a non-null, successful response with a non-null
                        // result; any other response that reaches onResult goes to
                        // onDateListFailed.
                        if (null != response && response.isSuccess()
                                && callback != null && response.getResult() != null) {
                            callback.onDateListLoaded(response.getResult());
                        } else {
                            callback.onDateListFailed();
                        }
                    }
                });
    }

    /**
     * 获取作业列表
     */
    public void loadHomeworkList(HomeworkCallback callback, long date) {
        // Same flow as loadDateList, with the value sent under the key date.
        Map<String, Object> map = new HashMap<>();
        map.put("date", date);
        RetrofitClient.getApiService()
                .homeworkList(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<HomeworkListBean>>(true) {
                    @Override
                    public void onResult(BaseResponse<HomeworkListBean> response) {
                        // A null or unsuccessful response, or a missing result, goes to
                        // onHomeworkListFailed.
                        if (null != response && response.isSuccess()
                                && callback != null && response.getResult() != null) {
                            callback.onHomeworkListLoaded(response.getResult());
                        } else {
                            callback.onHomeworkListFailed();
                        }
                    }
                });
    }
}
