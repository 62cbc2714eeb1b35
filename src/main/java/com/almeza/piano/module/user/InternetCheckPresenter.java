/*
 * Measures how long a series of network operations take and reports each duration, in
 * milliseconds, to the InternetCheckView held in view. Each public method records the wall-clock
 * start and starts one request: a resource fetch, a test-model download, a byte upload or a score
 * submission. On completion it subtracts start from the current time and passes the result to the
 * matching view callback, together with either InternetCheckContract.FAILED or a non-failure
 * status. Retrofit calls are subscribed on the io scheduler and observed on the main thread, while
 * upload outcomes travel through the main-looper handler field. No method waits for another, so
 * the caller decides the order.
 */
package com.almeza.piano.module.user;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.almeza.piano.bean.InternetCheckResourceBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.DownLoadManager;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.http.download.ProgressCallBack;
import com.almeza.piano.module.upload.ProgressHelper;
import com.almeza.piano.module.upload.UploadContractNew;
import com.almeza.piano.module.upload.UploadManager;
import com.almeza.piano.module.upload.UploadViewHelperNew;
import com.almeza.piano.utils.FileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InternetCheckPresenter {

    /**
     * Receiver of every result; it is read inside the asynchronous callbacks and the handler, so
     * it must stay set until the last started check reports.
     */
    InternetCheckContract.InternetCheckView view;

    public InternetCheckPresenter(InternetCheckContract.InternetCheckView view) {
        this.view = view;
    }

    /**
     * Fetches the check-resource description. All three outcomes call onCheckResourceLoaded with
     * the same status argument, so failures (request error or thrown error) pass a null resource
     * instead of FAILED, and the elapsed time is reported either way.
     */
    public void checkInternetResource(){

        // Captured before subscribing, so the measured time covers the round trip and the hop back
        // to the main thread; e.g. start 1000 and a callback at 1350 report 350 ms.
        final long start = System.currentTimeMillis();
        RetrofitClient.getApiService().getInternetCheckResource()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse<InternetCheckResourceBean>>() {
                    @Override
                    public void onResult(BaseResponse<InternetCheckResourceBean> response) {
                        long end = System.currentTimeMillis();
                        long time = end - start;
                        view.onCheckResourceLoaded(response.getResult(), "", time);
                    }

                    @Override
                    public void onRequestError(BaseResponse<InternetCheckResourceBean> response) {
                        long end = System.currentTimeMillis();
                        long time = end - start;
                        view.onCheckResourceLoaded(null, "", time);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs the base observer's own error handling before reporting to the
                        // view.
                        super.onError(e);
                        long end = System.currentTimeMillis();
                        long time = end - start;
                        view.onCheckResourceLoaded(null, "", time);
                    }
                });
    }

    /**
     * Downloads url into the internet-check directory under the name "model" and reports the
     * elapsed time through onTestModelOneFinished, with InternetCheckContract.FAILED on error. The
     * other four download methods differ only in the view callback, and all five write to the same
     * directory and name.
     */
    public void downloadTestModelOne(Context context, String url){
        final long start = System.currentTimeMillis();
        DownLoadManager.getInstance().loadTest(url, new ProgressCallBack(
                FileUtils.getInternetCheckPath(context), "model"
        ) {
            // Progress is ignored; only the total time until success or error is measured.
            @Override
            public void progress(long progress, long total) {

            }

            @Override
            public void onSuccess(Object o) {
                long end = System.currentTimeMillis();
                long time = end - start;
                view.onTestModelOneFinished("", time);
            }

            @Override
            public void onError(Throwable e) {
                long end = System.currentTimeMillis();
                long time = end - start;
                view.onTestModelOneFinished(InternetCheckContract.FAILED, time);
            }
        });

    }

    /**
     * Same as downloadTestModelOne, reporting through onTestModelTwoFinished.
     */
    public void downloadTestModelTwo(Context context, String url){
        final long start = System.currentTimeMillis();
        DownLoadManager.getInstance().loadTest(url, new ProgressCallBack(
                FileUtils.getInternetCheckPath(context), "model"
        ) {
            @Override
            public void progress(long progress, long total) {

            }

            @Override
            public void onSuccess(Object o) {
                long end = System.currentTimeMillis();
                long time = end - start;
                view.onTestModelTwoFinished("", time);
            }

            @Override
            public void onError(Throwable e) {
                long end = System.currentTimeMillis();
                long time = end - start;
                view.onTestModelTwoFinished(InternetCheckContract.FAILED, time);
            }
        });

    }

    /**
     * Same as downloadTestModelOne, reporting through onTestModelThreeFinished.
     */
    public void downloadTestModelThree(Context context, String url){
        final long start = System.currentTimeMillis();
        DownLoadManager.getInstance().loadTest(url, new ProgressCallBack(
                FileUtils.getInternetCheckPath(context), "model"
        ) {
            @Override
            public void progress(long progress, long total) {

            }

            @Override
            public void onSuccess(Object o) {
                long end = System.currentTimeMillis();
                long time = end - start;
                view.onTestModelThreeFinished("", time);
            }

            @Override
            public void onError(Throwable e) {
                long end = System.currentTimeMillis();
                long time = end - start;
                view.onTestModelThreeFinished(InternetCheckContract.FAILED, time);
            }
        });

    }

    /**
     * Same as downloadTestModelOne, reporting through onTestModelFourFinished.
     */
    public void downloadTestModelFour(Context context, String url){
        final long start = System.currentTimeMillis();
        DownLoadManager.getInstance().loadTest(url, new ProgressCallBack(
                FileUtils.getInternetCheckPath(context), "model"
        ) {
            @Override
            public void progress(long progress, long total) {

            }

            @Override
            public void onSuccess(Object o) {
                long end = System.currentTimeMillis();
                long time = end - start;
                view.onTestModelFourFinished("", time);
            }

            @Override
            public void onError(Throwable e) {
                long end = System.currentTimeMillis();
                long time = end - start;
                view.onTestModelFourFinished(InternetCheckContract.FAILED, time);
            }
        });

    }

    /**
     * Same as downloadTestModelOne, reporting through onTestModelFiveFinished.
     */
    public void downloadTestModelFive(Context context, String url){
        final long start = System.currentTimeMillis();
        DownLoadManager.getInstance().loadTest(url, new ProgressCallBack(
                FileUtils.getInternetCheckPath(context), "model"
        ) {
            @Override
            public void progress(long progress, long total) {

            }

            @Override
            public void onSuccess(Object o) {
                long end = System.currentTimeMillis();
                long time = end - start;
                view.onTestModelFiveFinished("", time);
            }

            @Override
            public void onError(Throwable e) {
                long end = System.currentTimeMillis();
                long time = end - start;
                view.onTestModelFiveFinished(InternetCheckContract.FAILED, time);
            }
        });

    }

    /**
     * Uploads data through the shared UploadManager and reports the elapsed time via
     * onUploadTestFinished. A one-shot view is installed with setView before uploadBytes is
     * called, and that view removes itself on success or error.
     */
    public void uploadInternetCheckAudio(byte[] data){
        final long start = System.currentTimeMillis();
        UploadManager.getInstance().setView(new UploadContractNew.View() {
            @Override
            public void showLoading(boolean show) {
                // Loading and progress go to the shared helpers unchanged; only success and error
                // feed the timing.
                UploadViewHelperNew.setLoading(this, show);
            }

            @Override
            @MainThread
            public void onProgress(String resName, double progress) {
                ProgressHelper.notifyProgress(this, resName, progress);
            }

            @Override
            public void onUploadSuccess(String lottieUrl, int lottieStatus, String icon) {
                // Detaches this one-shot view from the singleton manager before reporting.
                UploadManager.getInstance().setView(null);
                long end = System.currentTimeMillis();
                long time = end - start;
                // Posted to the main-looper handler instead of calling the view directly, so
                // onUploadTestFinished runs on the main thread whichever thread this callback ran
                // on; what 100 marks success and the elapsed long is boxed into obj.
                Message message = Message.obtain();
                message.what = 100;
                message.obj = time;
                handler.sendMessage(message);
            }

            @Override
            public void onUploadFinished(List<String> ids) {
                UploadViewHelperNew.showResults(this, ids);
            }

            @Override
            public void onError(int code, String msg) {
                UploadManager.getInstance().setView(null);
                long end = System.currentTimeMillis();
                long time = end - start;
                Message message = Message.obtain();
                // The handler treats any what other than 100 as failure.
                message.what = 200;
                message.obj = time;
                handler.sendMessage(message);
            }

            @NonNull
            @Override
            public Lifecycle getLifecycle() {
                return view != null ? view.getLifecycle() : null;
            }
        });
        UploadManager.getInstance().uploadBytes(data, "upload_internet_check", 2);
    }

    /**
     * Sends scoreSimulationData as the only parameter and reports through onScoreTestFinished; a
     * request error and a thrown error both report InternetCheckContract.FAILED.
     */
    public void submitScoreSimulation(String scoreSimulationData){
        final long start = System.currentTimeMillis();
        Map<String, Object> params = new HashMap<>();
        params.put("scoreSimulationData", scoreSimulationData);
        RetrofitClient.getApiService().getScore(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>() {
                    @Override
                    public void onResult(BaseResponse response) {
                        long end = System.currentTimeMillis();
                        long time = end - start;
                        view.onScoreTestFinished("", time);
                    }

                    @Override
                    public void onRequestError(BaseResponse response) {
                        long end = System.currentTimeMillis();
                        long time = end - start;
                        view.onScoreTestFinished(InternetCheckContract.FAILED, time);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        long end = System.currentTimeMillis();
                        long time = end - start;
                        view.onScoreTestFinished(InternetCheckContract.FAILED, time);
                    }
                });
    }

    /**
     * Created as a field initializer, so it exists once the constructor returns, before any upload
     * can start. Example: a message with what 100 and obj 820L gives onUploadTestFinished with a
     * non-failure status and 820, while what 200 gives FAILED.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what == 100) {
                // Every message sent to this handler carries the elapsed time as a Long, so the
                // cast unboxes it.
                view.onUploadTestFinished("", (Long) msg.obj);
            } else {
                view.onUploadTestFinished(InternetCheckContract.FAILED, (Long) msg.obj);
            }
        }
    };
}
