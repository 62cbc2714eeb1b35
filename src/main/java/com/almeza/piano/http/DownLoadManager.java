/*
 * Downloads files with a streaming Retrofit GET and hands each response body to a
 * ProgressCallBack, which saves it on an IO thread. The result then reaches a DownLoadSubscriber
 * on the Android main thread. getInstance creates one instance on first use, and its constructor
 * builds the shared Retrofit that load uses. loadTest builds its own short-timeout client on each
 * call.
 */
package com.almeza.piano.http;

import com.almeza.piano.base.AppConfig;
import com.almeza.piano.http.download.DownLoadSubscriber;
import com.almeza.piano.http.download.ProgressCallBack;
import com.almeza.piano.http.interceptor.ProgressInterceptor;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class DownLoadManager {
    /**
     * Created on the first getInstance call.
     */
    private static DownLoadManager instance;
    /**
     * Built once in the constructor and used by every load call.
     */
    private static Retrofit retrofit;

    private DownLoadManager() {
        buildNetWork();
    }

    private void buildNetWork() {
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory();
        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        okbuilder.addInterceptor(new ProgressInterceptor());
        okbuilder.readTimeout(20, TimeUnit.SECONDS);
        // SSL settings come from HttpsUtils and apply only to this shared client.
        okbuilder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        OkHttpClient okHttpClient = okbuilder.build();
        // Retrofit requires a base URL even though @Url passes the download address on each call;
        // an absolute @Url replaces the base.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(AppConfig.apiUrl)
                .build();
    }

    public static DownLoadManager getInstance() {
        if (instance == null) {
            instance = new DownLoadManager();
        }
        return instance;
    }

    private interface ApiService {
        @GET
        @Streaming
        Observable<ResponseBody> download(@Url String fileUrl);
    }

    /**
     * Creates the service proxy on each call; the request starts only when subscribe runs, on an
     * io thread.
     */
    public void load(String url, ProgressCallBack subscriber) {
        ApiService apiService = retrofit.create(ApiService.class);
        // saveFile runs in doOnNext before the switch to AndroidSchedulers.mainThread(). DownLoadSubscriber receives the
        // item only after the file is written.
        apiService.download(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        subscriber.saveFile(responseBody);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownLoadSubscriber(subscriber));
    }

    /**
     * Same pipeline as load, but on a new client per call with 3-second connect, read and write
     * timeouts and without the custom SSL settings; with no io observeOn, saveFile runs on the io
     * thread that emits the body.
     */
    public void loadTest(String url, ProgressCallBack subscriber) {
        OkHttpClient.Builder okbuilder = new OkHttpClient.Builder();
        okbuilder.addInterceptor(new ProgressInterceptor());
        okbuilder.readTimeout(3, TimeUnit.SECONDS);
        okbuilder.connectTimeout(3, TimeUnit.SECONDS);
        okbuilder.writeTimeout(3, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = okbuilder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(AppConfig.apiUrl)
                .build();
        ApiService apiService = retrofit.create(ApiService.class);
        apiService.download(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        subscriber.saveFile(responseBody);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownLoadSubscriber(subscriber));
    }
}
