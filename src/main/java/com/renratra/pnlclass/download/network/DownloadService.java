/*
 * Streaming Retrofit GETs, by full URL or by base-relative path whose slashes stay unescaped.
 */
package com.renratra.pnlclass.download.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {

    @GET
    @Streaming
    Call<ResponseBody> streamUrl(@Url String url);

    @GET("{path}")
    @Streaming
    Call<ResponseBody> fetchByPath(@Path(value = "path", encoded = true) String path);
}
