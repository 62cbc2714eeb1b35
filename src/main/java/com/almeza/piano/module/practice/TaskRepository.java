/*
 * Sends task requests to the API service: saving a task status, loading task data, claiming a
 * crystal reward and loading medals. Each request runs on the io scheduler and delivers its answer
 * to the TaskView on the main thread. Every observer here overrides only onResult.
 */
package com.almeza.piano.module.practice;

import com.almeza.piano.bean.MedalBean;
import com.almeza.piano.bean.TaskBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

public class TaskRepository {
    TaskView taskView;

    public TaskRepository(TaskView view) {
        taskView = view;
    }

    public void saveTaskStatus2(int taskType) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskType", taskType);
        RetrofitClient.getApiService().saveTaskStatus(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>() {
                    @Override
                    public void onResult(BaseResponse response) {
                        // The view is told the status was saved without the response being
                        // inspected.
                        taskView.onTaskStatusSaved();
                    }
                });
    }

    public void loadTaskData() {
        RetrofitClient.getApiService().getTaskData()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<TaskBean>>() {
                    @Override
                    public void onResult(BaseResponse<TaskBean> response) {
                        // The result is handed over as is, without a null check.
                        taskView.showTaskData(response.getResult());
                    }
                });
    }

    public void receiveCrystal2(long taskLogId, final int crystal) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskLogId", taskLogId);
        RetrofitClient.getApiService().receiveCrystal(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>() {
                    @Override
                    public void onResult(BaseResponse response) {
                        // The crystal amount reported is the one the caller passed in, not a value
                        // read from the response.
                        taskView.onCrystalReceived(crystal);
                    }
                });
    }

    public void loadMedals() {
        RetrofitClient.getApiService().getMedalList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<MedalBean>>() {
                    @Override
                    public void onResult(BaseResponse<MedalBean> response) {
                        // The view receives only the list unwrapped from the medal result, not the
                        // result object itself.
                        taskView.showMedals(response.getResult().getList());
                    }
                });
    }
}
