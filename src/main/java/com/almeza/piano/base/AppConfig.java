/*
 * Holds the backend addresses and the analytics switch as static fields read across the app. They
 * are chosen from the app_environment value stored in shared preferences.
 */
package com.almeza.piano.base;

import android.text.TextUtils;

import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.utils.SharedPrefsManager;

public class AppConfig
{
	/**
	 * 接口请求地址
	 */
	public static String apiUrl;
	/**
	 * 人工智能模型服务
	 */
	public static String aiUrl;
	/**
	 * 埋点地址
	 */
	public static String analyticsUrl;

	public static String plUrl;

	/**
	 * 七牛表单上传地址（如 http://host:port/qiniu），为空时使用固定区域
	 */
	public static String qiniuUpUrl;

	/**
	 * 埋点启用关闭
	 */
	public static String trackEnabled;

	public static void initEnvironment()
	{

		// An empty or missing value, and each of dev, qa, st and pro, all load the same addresses.
		// Any other value leaves the fields unchanged, which means null on the first call.
		String environment = SharedPrefsManager.getInstance().getStringOrEmpty("app_environment");
		if (TextUtils.isEmpty(environment))
		{
			apiUrl = "https" + "://" + "api.backend.example" + "/app/";
			aiUrl = "https" + "://" + "model.backend.example";
			analyticsUrl = "https" + "://" + "data.metrics.example/sa?project=production";
			plUrl = "https" + "://" + "model.backend.example" + "/pl/";
			trackEnabled = "true";
		}
		else
		{
            switch (environment)
            {
				case "dev":
                case "qa":
                case "st":
                case "pro":
					apiUrl = "https" + "://" + "api.backend.example" + "/app/";
					aiUrl = "https" + "://" + "model.backend.example";
					analyticsUrl = "https" + "://" + "data.metrics.example/sa?project=production";
					plUrl = "https" + "://" + "model.backend.example" + "/pl/";
					trackEnabled = "true";
					break;
                default:
                    break;
			}
		}
	}

	public static void reloadEnvironment()
	{
		initEnvironment();
		// The client is recreated only after the fields are reset, so it is built after the new
		// addresses are in place.
		RetrofitClient.reCreate();
	}
}
