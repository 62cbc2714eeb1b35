package com.almeza.piano.module.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.almeza.piano.bean.UserBean;
import com.almeza.piano.module.guide.SplashActivity;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.HuaweiLoginHelper;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.UserCache;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The user-centre tests' way in: a signed-in user (cached user and a server token, as StartTest
 * does) from the launcher to the home screen; the mine tab's entries are then opened with the
 * Intent exactly as NewMineFragment builds it (no extras).
 */
final class UserRun
{
	static final long MEMBER = 10700;
	static final long PLAIN = 10701;
	final AppRun app;
	Activity home;

	UserRun() throws Exception
	{
		app = new AppRun();
	}

	JsonObject user(long id)
	{
		return app.server.user(id);
	}

	/** Signs the user in (piano chosen as the instrument) and opens the home screen. */
	Activity signIn(long id) throws Exception
	{
		JsonObject stored = user(id);
		SharedPrefsManager.getInstance().putBoolean("privacy_agreement_show_dialog", true);
		SharedPrefsManager.getInstance().putString("token", app.server.signIn("+86", stored.get("cellphone").getAsString()));
		JsonObject cached = stored.deepCopy();
		cached.remove("password");
		UserCache.setUser(new Gson().fromJson(cached, UserBean.class));
		UserCache.setMusicLabel(1);
		SplashActivity splash = app.launch(SplashActivity.class);
		app.run(15000, splash::isFinishing);
		home = app.next(splash);
		// the home tab has its data once its banner shows
		app.run(15000, () -> ((com.youth.banner.Banner<?, ?>) home.findViewById(com.almeza.piano.R.id.banner_view)).getAdapter() != null);
		return home;
	}

	/** Opens a screen from the home screen as the mine tab does. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T open(Class<T> type)
	{
		shadowOf(home).getNextStartedActivity();
		home.startActivity(new Intent(home, type));
		return (T) app.next(home);
	}

	/** Taps a view and returns the Intent of the screen it started (not created), or null. */
	static Intent tapStarts(Activity screen, int id) throws InterruptedException
	{
		AppRun.tap(screen, id);
		return shadowOf(screen).getNextStartedActivity();
	}

	void waitFor(java.util.function.BooleanSupplier until) throws InterruptedException
	{
		app.run(15000, until);
	}

	static String text(Activity screen, int id)
	{
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text of the latest toast, also when it is shown in a custom view. */
	static String toast()
	{
		Toast latest = ShadowToast.getLatestToast();
		if (ShadowToast.getTextOfLatestToast() == null && latest != null && latest.getView() != null)
		{
			TextView message = latest.getView().findViewById(android.R.id.message);
			return message == null ? null : message.getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** A small real JPEG in the app's cache, as the gallery would hand it. */
	static java.io.File jpeg(String name) throws java.io.IOException
	{
		java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file))
		{
			android.graphics.Bitmap.createBitmap(60, 80, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Makes this install a build of the given channel (1002 is HUAWEI's); NetworkUtils and HuaweiLoginHelper read it once. */
	static void channel(String id) throws ReflectiveOperationException
	{
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		android.content.pm.ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(pkg).applicationInfo;
		info.metaData.putString("DM_CHANNEL_ID", id);
		for (Class<?> type : new Class<?>[]{NetworkUtils.class, HuaweiLoginHelper.class})
		{
			java.lang.reflect.Field f = type.getDeclaredField(type == NetworkUtils.class ? "channelId" : "loginType");
			f.setAccessible(true);
			f.set(null, "");
		}
	}

	void close() throws ReflectiveOperationException
	{
		channel("1000");
		shadowOf(Looper.getMainLooper()).idle();
		app.close();
	}
}
