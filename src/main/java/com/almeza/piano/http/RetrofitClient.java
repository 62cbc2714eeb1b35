package com.almeza.piano.http;

import android.text.TextUtils;

import com.almeza.piano.base.AppConfig;
import com.almeza.piano.http.service.ApiService;
import com.almeza.piano.utils.AesCipher;
import com.almeza.piano.utils.SharedPrefsManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app, built on AppConfig.apiUrl. reCreate drops it, so the next
 * call builds it again with the current address (after an environment change or a logout).
 * Every request carries the stored login token in the Jwt-Token header (the name the web pages
 * are given it under too).
 */
public class RetrofitClient
{
	private static volatile ApiService apiService;
	private static volatile OkHttpClient okHttpClient;

	public static OkHttpClient getOkHttpClient()
	{
		if (okHttpClient == null)
		{
			synchronized (RetrofitClient.class)
			{
				if (okHttpClient == null)
				{
					okHttpClient = new OkHttpClient.Builder()
							.connectTimeout(20, TimeUnit.SECONDS)
							.readTimeout(20, TimeUnit.SECONDS)
							.writeTimeout(20, TimeUnit.SECONDS)
							.addInterceptor(chain -> {
								Request request = chain.request();
								String token = SharedPrefsManager.getInstance().getSafeStringOrEmpty("token");
								if (!TextUtils.isEmpty(token))
								{
									request = request.newBuilder().header("Jwt-Token", token).build();
								}
								return chain.proceed(request);
							})
							.addInterceptor(RetrofitClient::encryptListedCalls)
							.build();
				}
			}
		}
		return okHttpClient;
	}

	public static ApiService getApiService()
	{
		if (apiService == null)
		{
			synchronized (RetrofitClient.class)
			{
				if (apiService == null)
				{
					apiService = new Retrofit.Builder()
							.baseUrl(AppConfig.apiUrl)
							.client(getOkHttpClient())
							.addConverterFactory(GsonConverterFactory.create())
							.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
							.build()
							.create(ApiService.class);
				}
			}
		}
		return apiService;
	}

	/**
	 * The calls EncryptUtils lists travel encrypted: the JSON body goes out as AesCipher text, and
	 * an answer that is not plain JSON is AesCipher text that is decrypted before parsing.
	 */
	private static Response encryptListedCalls(Interceptor.Chain chain) throws IOException
	{
		Request request = chain.request();
		if (!EncryptUtils.isEncrypt(request.url().toString()))
		{
			return chain.proceed(request);
		}
		RequestBody body = request.body();
		if (body != null && body.contentLength() != 0)
		{
			Buffer buffer = new Buffer();
			body.writeTo(buffer);
			String encrypted = AesCipher.encrypt(buffer.readUtf8());
			request = request.newBuilder().method(request.method(), RequestBody.create(body.contentType(), encrypted)).build();
		}
		Response response = chain.proceed(request);
		ResponseBody responseBody = response.body();
		if (responseBody == null)
		{
			return response;
		}
		MediaType type = responseBody.contentType();
		String text = responseBody.string().trim();
		if (!text.isEmpty() && !text.startsWith("{"))
		{
			text = AesCipher.decrypt(text);
		}
		return response.newBuilder().body(ResponseBody.create(type, text)).build();
	}

	public static void reCreate()
	{
		synchronized (RetrofitClient.class)
		{
			apiService = null;
		}
	}
}
