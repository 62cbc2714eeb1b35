/*
 * Application subclass that holds the process-wide App instance and the static flags that screens
 * read, and starts third-party SDKs in two stages. onCreate does the light work: it registers the
 * instance and activity tracking, hands itself to the picture selector and loads the backend
 * addresses. initApp needs an Activity and does the heavier setup: logging, web view settings,
 * environment reload, the debugger watch, crash reporting, user identity, RxJava error handling
 * and the sign-in and order helpers. Screens built on BaseVActivity send the user back to
 * SplashActivity until appState equals 1.
 */
package com.almeza.piano.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;

import androidx.annotation.NonNull;
import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;
import androidx.multidex.MultiDex;

import com.luck.picture.lib.app.IApp;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.renratra.pnlclass.specx.diagnostics.DebugTrace;
import com.renratra.pnlclass.specx.diagnostics.TimingTracker;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.bean.UserStatus;
import com.almeza.piano.module.guide.SplashActivity;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.FacebookSdkInitializer;
import com.almeza.piano.utils.HuaweiLoginHelper;
import com.almeza.piano.utils.HuaweiOrderRepair;
import com.almeza.piano.utils.MemoryMonitor;
import com.almeza.piano.utils.MusicScoreLoader;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.utils.X5Manager;
import com.almeza.piano.widget.pictureselector.PictureEngine;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import app.toast.AppContextHolder;
import lib.utils.core.log.FileLogger;

import io.reactivex.plugins.RxJavaPlugins;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class App extends Application implements IApp, CameraXConfig.Provider
{
	public static boolean debugEnabled = true;

	/**
	 * Throws instead of returning null when called before onCreate has run setInstance.
	 */
	public static App getInstance()
	{
		if (instance == null)
		{
			throw new NullPointerException("please inherit BaseApplication or call setApplication.");
		}
		return instance;
	}



	public UserStatus userStatus;

	private static App instance;

	public static boolean safeModeEnabled = false;

	/**
	 * 只有为1时页面才正常初始化，否则回到启动页
	 */
	public static int appState = 0;

	/**
	 * Piano calibration is offered once per process, before the first classroom practice.
	 */
	public static boolean calibrationPending = true;

	/**
	 * Set once the zheng detection screen has been shown in this process.
	 */
	public static boolean kotoDetectionShown = false;


	/**
	 * Ends the process through ActivityStack.exitApp if the package is debuggable, if a debugger
	 * attaches, or if NetworkUtils.isBeingTraced reports true. The thread repeats the last two
	 * checks every 300 ms for the life of the process.
	 */
	private void startSafeGuard()
	{
		if ((getApplicationInfo().flags & 2) != 0)
		{ // 可调试的包直接退出
			ActivityStack.getInstance().exitApp();
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The loop has no exit; an interrupt only prints its trace and polling continues.
				while (true)
				{
					try
					{
						Thread.sleep(300);
						if (Debug.isDebuggerConnected())
						{
							ActivityStack.getInstance().exitApp();
						}
						// 挂调试法
						if (NetworkUtils.isBeingTraced())
						{
							ActivityStack.getInstance().exitApp();
						}
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		}, "SafeGuardThread").start();
		// Checked once more right away so startup does not wait for the thread's first 300 ms
		// sleep.
		if (NetworkUtils.isBeingTraced())
		{
			ActivityStack.getInstance().exitApp();
		}
	}

	private void initNetworkLib()
	{
		ImageLoaderConfiguration networkMonitorSDK =
				ImageLoaderConfiguration.createDefault(this);
		ImageLoader.getInstance().init(networkMonitorSDK);
	}

	private void disableMonitor()
	{
		f.j.a.d.e_2.a().a = false;
	}

	/**
	 * NEW_TASK is required because the start comes from the application context, and CLEAR_TASK
	 * drops every existing activity so the splash screen is left alone in its task.
	 */
	public static void restartToSplash()
	{
		Intent intent = new Intent(getInstance(), SplashActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		getInstance().startActivity(intent);
	}


	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		// Runs before onCreate so that classes in secondary dex files can load once onCreate and
		// the SDK setup touch them.
		MultiDex.install(this);
	}

	public void initApp(Activity activity)
	{
		// FileLogger is configured first so that the RxJava error handler registered later logs
		// through a ready logger. reloadEnvironment rebuilds the Retrofit client before the
		// helpers that take the activity start their requests.
		initSdkConfig();
		DebugTrace.setEnabled(false);
		HashMap<String, Object> map = new HashMap<>();
		map.put("use_speedy_classloader", true);
		map.put("use_dexloader_service", true);
		QbSdk.initTbsSettings(map);
		AppConfig.reloadEnvironment();
		startSafeGuard();
		initCrashReport();
		FacebookSdkInitializer.initSdks(this);
		initUser();
		initRxJavaErrorHandler();
		MemoryMonitor.registerMemoryMonitor(this);
		MusicScoreLoader.init(this);
		HuaweiLoginHelper.startOneKeyLogin(activity);
		HuaweiOrderRepair.queryUnpaidOrders(activity);
		initNetworkLib();
	}

	public void initSdkConfig()
	{
		// parseBoolean("true") is true, so both flags end up false: console and file logging are
		// off, and TimingTracker is disabled along with them.
		FileLogger.consoleEnabled = !Boolean.parseBoolean("true");
		FileLogger.fileEnabled = !Boolean.parseBoolean("true");
		FileLogger.keepDays = 10;
		FileLogger.init(this);
		TimingTracker.setEnabled(FileLogger.consoleEnabled);
	}

	public void initPlugins()
	{

		X5Manager.initX5(this);
	}

	public void initRxJavaErrorHandler()
	{
		// Receives errors that RxJava cannot deliver to a subscriber, such as those raised after
		// disposal; without a handler such errors go to the thread's uncaught-exception handler.
		RxJavaPlugins.setErrorHandler(throwable -> {
			throwable.printStackTrace();
			FileLogger.info("App.Java", "MyApplication setRxJavaErrorHandler " + throwable.getMessage());
		});
	}

	public void initUser()
	{
		// With no cached user, nothing is tagged, so crash reports and analytics stay anonymous.
		UserBean user = UserCache.getUser();
		if(user != null){
			CrashReport.setUserId(String.valueOf(user.getId()));
			SensorsUtils.setUserProfile(user);
		}
	}

	@NonNull
	@Override
	public CameraXConfig getCameraXConfig()
	{
		return Camera2Config.defaultConfig();
	}

	@Override
	public PictureSelectorEngine getPictureSelectorEngine()
	{
		return new PictureEngine();
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		setInstance(this);
		PictureAppMaster.getInstance().setApp(this);
		// Only the static address fields are set here; the Retrofit client is rebuilt later when
		// initApp calls AppConfig.reloadEnvironment.
		AppConfig.initEnvironment();
		disableMonitor();
		X5Manager.resetSdkSettings();
	}

	public void initCrashReport()
	{
		/* 获取当前包名 */
		String packageName = this.getApplicationContext().getPackageName();
		/* 获取当前进程名 */
		String processName = AppUtils.getProcessName();

		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
		strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback()
		{
			@Override
			public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack)
			{
				LinkedHashMap<String, String> map = new LinkedHashMap<>();
				// Attaches the web view kernel's own crash details to each report under the key
				// x5crashInfo.
				String x5CrashInfo = WebView.getCrashExtraMessage(App.this);
				map.put("x5crashInfo", x5CrashInfo);
				return map;
			}

			@Override
			public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack)
			{
				try
				{
					return "Extra data.".getBytes(StandardCharsets.UTF_8);
				}
				catch (Exception e)
				{
					return null;
				}
			}
		});
		strategy.setAppChannel(NetworkUtils.getChannelId(this));  //设置渠道
		strategy.setAppPackageName(AppUtils.getPackageName(this));  //设置包名
		/* 设置是否为上报进程 */
		strategy.setUploadProcess(processName == null || processName.equals(packageName));
		strategy.setAppVersion(AppUtils.getVersionName(this));
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, strategy);
		CrashReport.putUserData(this, "flavor", "huaweiPro");
	}

	/**
	 * Each call registers another set of lifecycle callbacks, so calling it twice would push every
	 * activity onto ActivityStack twice.
	 */
	public static synchronized void setInstance(@NonNull final App app)
	{
		instance = app;
		AppContextHolder.setAppContext(app);
		app.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks()
		{
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState)
			{
				// Pairing push here with removeActivity in onActivityDestroyed keeps ActivityStack
				// matched to the activities that currently exist.
				ActivityStack.getInstance().push(activity);
				FileLogger.debug("ActivityLifecycleCallbacks", ">> onActivityCreated " + activity.getClass().getName());
			}

			@Override
			public void onActivityStarted(Activity activity)
			{
			}

			@Override
			public void onActivityResumed(Activity activity)
			{
				FileLogger.debug("ActivityLifecycleCallbacks", ">> onActivityResumed " + activity.getClass().getName());
			}

			@Override
			public void onActivityPaused(Activity activity)
			{
				FileLogger.debug("ActivityLifecycleCallbacks", ">> onActivityPaused " + activity.getClass().getName());
			}

			@Override
			public void onActivityStopped(Activity activity)
			{
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState)
			{
				FileLogger.debug("ActivityLifecycleCallbacks", ">> onActivitySaveInstanceState " + activity.getClass().getName());
			}

			@Override
			public void onActivityDestroyed(Activity activity)
			{
				ActivityStack.getInstance().removeActivity(activity);
				FileLogger.debug("ActivityLifecycleCallbacks", ">> onActivityDestroyed " + activity.getClass().getName());
			}
		});
	}

	@Override
	public Context getAppContext()
	{
		return this;
	}


}
