package com.almeza.piano.module.practice.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almeza.piano.module.guide.SplashActivity;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.SharedPrefsManager;

/** The signed-in app from its start, and finding what a screen shows. */
public final class LibraryRun
{
	/** the signed-in user's session */
	public static String token;

	private LibraryRun()
	{
	}

	/** SplashActivity with a cached user and a server session, as a returning user starts the app; the home screen. */
	public static Activity signedIn(AppRun app, String phone, long id) throws InterruptedException
	{
		Activity home = app.signedIn(phone, id);
		token = SharedPrefsManager.getInstance().getString("token", "");
		return home;
	}

	/** The shown view whose text is text, or null. */
	public static TextView text(View view, String text)
	{
		if (view.getVisibility() != View.VISIBLE)
		{
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
		{
			return (TextView) view;
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				TextView found = text(group.getChildAt(i), text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	public static TextView text(Activity screen, String text)
	{
		return text(screen.getWindow().getDecorView(), text);
	}

	/** The nearest clickable view that holds the text. */
	public static View row(Activity screen, String text)
	{
		View view = text(screen, text);
		while (view != null && !view.hasOnClickListeners())
		{
			view = view.getParent() instanceof View ? (View) view.getParent() : null;
		}
		return view;
	}

	/** The view of id in the list row (the direct child of a RecyclerView) that shows text. */
	public static View inRow(Activity screen, String text, int id)
	{
		View view = text(screen, text);
		while (view != null && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView))
		{
			view = (View) view.getParent();
		}
		return view == null ? null : view.findViewById(id);
	}

	/** The text of the latest toast, also when it is shown in a custom view (as utilcode's ToastUtils does). */
	public static String toast()
	{
		android.widget.Toast latest = org.robolectric.shadows.ShadowToast.getLatestToast();
		if (org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == null && latest != null && latest.getView() != null)
		{
			TextView message = latest.getView().findViewById(android.R.id.message);
			return message == null ? null : message.getText().toString();
		}
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/** The resource an ImageView's drawable was made from. */
	public static int image(View view)
	{
		return shadowOf(((android.widget.ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/** A call from another device of the same user, straight to the server. */
	public static String post(AppRun app, String path, String json)
	{
		try
		{
			return send(app, path, json);
		}
		catch (java.io.IOException e)
		{
			throw new java.io.UncheckedIOException(e);
		}
	}

	private static String send(AppRun app, String path, String json) throws java.io.IOException
	{
		java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(app.server.apiUrl() + path).openConnection();
		http.setRequestMethod("POST");
		http.setDoOutput(true);
		http.setRequestProperty("Jwt-Token", token);
		http.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		try (java.io.InputStream in = http.getInputStream())
		{
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}
}
