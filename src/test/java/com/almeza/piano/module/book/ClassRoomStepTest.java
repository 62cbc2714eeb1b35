/*
 * Opens the class room screen for a signed-in user whose instrument label is 4, with a free piece
 * that has a sing video. It taps the section button and then the sing button, and checks which
 * activity each tap asks to start. Each test gets its own AppRun from setUp.
 */
package com.almeza.piano.module.book;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.almeza.piano.R;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.module.video.VideoPlayerActivity;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.UserCache;
import com.renratra.pnlclass.tfrecognize.RecognizeWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The class room's step buttons reach onViewClicked through the screen's binding. */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomStepTest
{
	private AppRun app;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
	}

	@After
	public void tearDown()
	{
		// Queued main-looper work runs out while the app is still open, before close tears it
		// down.
		shadowOf(Looper.getMainLooper()).idle();
		app.close();
	}

	@Test
	public void theStepAndSingButtonsReachTheirCases() throws Exception
	{
		// The room is started from the home activity that signedIn returns, so app.next can pick
		// up the activity that startActivity queued there.
		Activity home = app.signedIn("13800000001", 10001L);
		// a guzheng player: no calibration step and no novice guide over the bar
		UserCache.setMusicLabel(4);
		MusicBean music = new MusicBean();
		music.setId(1L);
		music.setIsFree(1);
		// The sing video URL comes from app.server.fileUrl, so the sing tap has a served file to
		// point at.
		music.setSingVideoUrl(app.server.fileUrl("sing.mp4"));
		home.startActivity(new Intent(home, ClassRoomActivity.class).putExtra("MusicBean", music));
		ClassRoomActivity room = (ClassRoomActivity) app.next(home);

		AppRun.tap(room, R.id.btn_section);
		// getNextStartedActivity removes the intent from the queue, so the sing check below sees
		// only the start made by its own tap.
		Intent next = shadowOf(room).getNextStartedActivity();
		assertEquals(RecognizeWebViewActivity.class.getName(), next.getComponent().getClassName());

		AppRun.tap(room, R.id.l_sing);
		assertEquals(VideoPlayerActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
	}
}
