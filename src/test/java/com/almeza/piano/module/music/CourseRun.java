package com.almeza.piano.module.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.DeepLinkRouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The app from its start with a signed-in user, and the routes a banner or web page follows. */
public final class CourseRun
{
	public final AppRun app;
	public Activity home;

	public CourseRun() throws Exception
	{
		app = new AppRun();
		// The host's media player knows every source: 8 s of media, prepared at once.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(8000, 0));
		// on Wi-Fi, as the players want before they stream
		android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
				android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
	}

	/** The host gives the player its surface (which makes it prepare) and runs until it plays. */
	public void surface(cn.jzvd.Jzvd player) throws Exception
	{
		cn.jzvd.JZMediaInterface.SAVED_SURFACE = null;
		player.mediaInterface.onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 640, 360);
		app.run(15000, () -> player.state == cn.jzvd.Jzvd.STATE_PREPARED);
		// a device's player reports the first frame drawn
		player.onInfo(android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
		app.run(15000, () -> player.state == cn.jzvd.Jzvd.STATE_PLAYING);
	}

	/** Signs the user in (cached user and a server token) and opens the home screen from the launcher. */
	public Activity signIn(long id, String phone) throws Exception
	{
		home = app.signedIn(phone, id);
		return home;
	}

	/** Follows a link from the home screen as a banner or web page does, and opens the screen it starts. */
	public Activity route(String link) throws Exception
	{
		// what the home screen started on its own is not the route's
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
		while (shadowOf(home).getNextStartedActivity() != null) { }
		DeepLinkRouter.openUrl(home, link);
		Intent[] started = new Intent[1];
		app.run(15000, () -> (started[0] = peek()) != null);
		return open(started[0]);
	}

	private Intent peek()
	{
		Intent i = shadowOf(home).peekNextStartedActivity();
		return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	public Activity open(Intent intent) throws Exception
	{
		if (intent == null)
		{
			return null;
		}
		shadowOf(home).getNextStartedActivity();
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (shadowOf(home).getNextStartedActivityForResult() != null) { }
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// the caller waits for what it reads of the screen
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A course screen has its lessons (after its subjects). */
	public static boolean lessons(Activity course)
	{
		androidx.recyclerview.widget.RecyclerView list = ((com.example.library.banner.BannerLayout) course.findViewById(com.almeza.piano.R.id.recycle_container)).getmRecyclerView();
		return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
	}

	/** The activity screen started last, or null. */
	public Intent started(Activity screen)
	{
		Intent i = shadowOf(screen).getNextStartedActivity();
		return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public void close()
	{
		ShadowMediaPlayer.resetStaticState();
		app.close();
	}
}
