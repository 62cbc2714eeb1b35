package com.almeza.piano.http;

import com.almeza.piano.base.AppConfig;
import com.almeza.piano.http.download.DownLoadSubscriber;
import com.almeza.piano.http.download.ProgressCallBack;
import com.almeza.piano.http.interceptor.ProgressInterceptor;

import h.b.a0.f_2;
import h.b.l_2;
import h.b.x.b.a;

import java.util.concurrent.TimeUnit;

import k.a0;
import k.g0;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * One Retrofit instance, held statically, serves every load call.
 */
public class DownLoadManager {
    private static DownLoadManager instance;
    private static Retrofit retrofit;

    private DownLoadManager() {
        buildNetWork();
    }

    private void buildNetWork() {
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory();
        a0.a okbuilder = new a0.a();
        okbuilder.a(new ProgressInterceptor());
        okbuilder.b(20, TimeUnit.SECONDS);
        okbuilder.a(sslParams.sSLSocketFactory, sslParams.trustManager);
        a0 okHttpClient = okbuilder.a();
        // Retrofit requires a base URL even though each download passes a full @Url.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(AppConfig.BASE_URL)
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
        l_2<g0> download(@Url String fileUrl);
    }

    public void load(String url, ProgressCallBack subscriber) {
        ApiService apiService = retrofit.create(ApiService.class);
        // saveFile runs in doOnNext before the switch to a.a(). DownLoadSubscriber receives the
        // item only after the file is written.
        apiService.download(url)
                .subscribeOn(h.b.f0.a.b())
                .observeOn(h.b.f0.a.b())
                .doOnNext(new f_2<g0>() {
                    @Override
                    public void accept(g0 responseBody) throws Exception {
                        subscriber.saveFile(responseBody);
                    }
                })
                .observeOn(a.a())
                .subscribe(new DownLoadSubscriber(subscriber));
    }

    /**
     * Builds a fresh client on every call with 3 s limits and no custom SSL settings. It leaves
     * the shared Retrofit untouched.
     */
    public void loadTest(String url, ProgressCallBack subscriber) {
        a0.a okbuilder = new a0.a();
        okbuilder.a(new ProgressInterceptor());
        okbuilder.b(3, TimeUnit.SECONDS);
        okbuilder.a(3, TimeUnit.SECONDS);
        okbuilder.c(3, TimeUnit.SECONDS);
        a0 okHttpClient = okbuilder.a();
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(AppConfig.BASE_URL)
                .build();
        ApiService apiService = retrofit.create(ApiService.class);
        // With no observeOn before doOnNext, saveFile runs on the subscribeOn scheduler.
        apiService.download(url)
                .subscribeOn(h.b.f0.a.b())
                .doOnNext(new f_2<g0>() {
                    @Override
                    public void accept(g0 responseBody) throws Exception {
                        subscriber.saveFile(responseBody);
                    }
                })
                .observeOn(a.a())
                .subscribe(new DownLoadSubscriber(subscriber));
    }
}
