package com.almeza.piano.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.almeza.piano.base.AppConfig;
import com.almeza.piano.utils.SharedPrefsManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiStubServer;

/**
 * Runs the app as its launcher does, against the stand-in server: the setting app_environment names
 * an environment that AppConfig.initEnvironment leaves alone, and the addresses point at the server.
 * Activities started by the app are created in turn; the main looper runs while the app's
 * background calls come back.
 */
public final class AppRun
{
	public final ApiStubServer server;

	public AppRun() throws Exception
	{
		// Each test starts as a fresh install: the singletons that outlive a test are dropped.
		reset(SharedPrefsManager.class, "instance", null);
		reset(com.almeza.piano.utils.UserCache.class, "user", null);
		reset(com.almeza.piano.utils.UserCache.class, "phone", "");
		// the app's event bus is a singleton: screens of an earlier test must not hear this test's events
		reset(com.almeza.piano.rx.RxBus.class, "instance", null);
		// ButterKnife's one-tap-a-frame guard is static: a tap whose frame never came in an earlier test leaves it shut
		reset(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
		// Bugly (App.initCrashReport) hands an uncaught exception on to the handler it finds, and ends the
		// process when there is none: a background thread that throws is printed, as the JVM does, and the
		// run goes on
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			System.err.print("Exception in thread \"" + thread.getName() + "\" ");
			e.printStackTrace();
		});
		// NATIVE graphics look the JDK's buffer classes up on the first call that needs them: made here, on the
		// main thread before the app starts, so no picture decoded on a background thread makes it (two runs
		// ended the JVM so: "JniConstants: Class not found: java/nio/FloatBuffer")
		android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
		server = ApiStubServer.start(0);
		SharedPrefsManager.getInstance().putString("app_environment", "stub");
		AppConfig.apiUrl = server.apiUrl();
		AppConfig.aiUrl = server.apiUrl();
		AppConfig.plUrl = server.apiUrl();
		AppConfig.analyticsUrl = server.apiUrl();
		com.almeza.piano.utils.TtsConfig.ttsUrl = server.baseUrl() + "/tts?appkey=%s&token=%s&text=%s&format=wav&sample_rate=16000";
		AppConfig.reloadEnvironment();
	}

	private static void reset(Class<?> type, String field, Object value) throws ReflectiveOperationException
	{
		java.lang.reflect.Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	public <T extends Activity> T launch(Class<T> type)
	{
		return Robolectric.buildActivity(type).setup().get();
	}

	/**
	 * Runs the main looper for millis (clock and real time), or until until() holds: then with four times
	 * the room, as a shared, busy machine runs the app several times slower than a quiet one.
	 */
	public void run(long millis, java.util.function.BooleanSupplier until) throws InterruptedException
	{
		long end = System.currentTimeMillis() + (until == null ? millis : 4 * millis);
		while (System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			if (until != null && until.getAsBoolean())
			{
				return;
			}
			Thread.sleep(20);
		}
	}

	/** The activity that from started last, created and shown, or null when it started none. */
	public Activity next(Activity from)
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
		{
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (intent == null)
		{
			return null;
		}
		try
		{
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** A signed-in user (cached user and server token) starts the app at SplashActivity; the home screen it lands on. */
	public Activity signedIn(String phone, long id) throws InterruptedException
	{
		SharedPrefsManager.getInstance().putBoolean("privacy_agreement_show_dialog", true);
		SharedPrefsManager.getInstance().putString("token", server.signIn("+86", phone));
		com.almeza.piano.bean.UserBean user = new com.almeza.piano.bean.UserBean();
		user.setId(id);
		com.almeza.piano.utils.UserCache.setUser(user);
		Activity splash = launch(com.almeza.piano.module.guide.SplashActivity.class);
		run(1500, splash::isFinishing);
		return next(splash);
	}

	/** The shown view under root whose text holds text, or null. */
	public static android.view.View find(android.view.View root, String text)
	{
		if (root.getVisibility() != android.view.View.VISIBLE)
		{
			return null;
		}
		if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().contains(text))
		{
			return root;
		}
		for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++)
		{
			android.view.View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	/** The words that the shown TextViews under root show, in order, joined by " | ". */
	public static String texts(android.view.View root)
	{
		if (root.getVisibility() != android.view.View.VISIBLE)
		{
			return "";
		}
		String text = root instanceof android.widget.TextView ? ((android.widget.TextView) root).getText().toString() : "";
		for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++)
		{
			String inner = texts(((android.view.ViewGroup) root).getChildAt(i));
			text = text.isEmpty() || inner.isEmpty() ? text + inner : text + " | " + inner;
		}
		return text;
	}

	/** From the launcher through the privacy dialog ("Agree") to the login screen. */
	public com.almeza.piano.module.login.SplashLoginActivity openLogin()
	{
		Activity splash = launch(com.almeza.piano.module.guide.SplashActivity.class);
		dialog().findViewById(com.almeza.piano.R.id.btn_ok).performClick();
		return (com.almeza.piano.module.login.SplashLoginActivity) next(splash);
	}

	/**
	 * Taps a view as a finger does, after the screens' one-second double-tap guard (and ButterKnife's)
	 * has passed: the view is shown with a size on its laid-out window, which is drawn first (a crash
	 * in onDraw fails the tap); a disabled view takes the tap and does nothing.
	 */
	public static void tap(android.view.View view) throws InterruptedException
	{
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		android.view.View window = view.getRootView();
		// the view and each view it sits in have a size (a 0 px container hides what it holds)
		for (android.view.View in = view; in != null; in = in.getParent() instanceof android.view.View ? (android.view.View) in.getParent() : null)
		{
			if (!view.isShown() || in.getWidth() == 0 || in.getHeight() == 0)
			{
				throw new AssertionError("not on screen, a finger can't tap it: " + view + " in " + in);
			}
		}
		window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
		if (view.isEnabled())
		{
			view.performClick();
		}
	}

	public static void tap(Activity screen, int id) throws InterruptedException
	{
		tap(screen.findViewById(id));
	}

	/** Scrolls the screen as a finger does until the view shows whole on its window, or fails. */
	public static void scrollTo(android.view.View view)
	{
		view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
		android.graphics.Rect shown = new android.graphics.Rect();
		if (!view.getGlobalVisibleRect(shown) || shown.width() != view.getWidth() || shown.height() != view.getHeight())
		{
			throw new AssertionError("can't scroll to the whole of " + view + ": " + shown);
		}
	}

	/** The contrast (WCAG) of a view's drawn text against the colour its window draws at (x, y), the background's. */
	public static double contrast(android.view.View text, int x, int y)
	{
		android.view.View screen = text.getRootView();
		android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		screen.draw(new android.graphics.Canvas(shown));
		int[] at = new int[2];
		text.getLocationInWindow(at);
		double back = android.graphics.Color.luminance(shown.getPixel(x, y));
		double far = back;
		for (int i = at[0]; i < at[0] + text.getWidth(); i++)
		{
			for (int j = at[1]; j < at[1] + text.getHeight(); j++)
			{
				double l = android.graphics.Color.luminance(shown.getPixel(i, j));
				far = Math.abs(l - back) > Math.abs(far - back) ? l : far;
			}
		}
		return (Math.max(back, far) + 0.05) / (Math.min(back, far) + 0.05);
	}

	public static void type(Activity screen, int id, String text)
	{
		((android.widget.TextView) screen.findViewById(id)).setText(text);
	}

	/** A screen's field that a tap or a check reads, when the screen shows no sign of it. */
	public static Object field(Object owner, String name)
	{
		try
		{
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static Dialog dialog()
	{
		return ShadowDialog.getLatestDialog();
	}

	public void close()
	{
		server.stop();
	}
}
