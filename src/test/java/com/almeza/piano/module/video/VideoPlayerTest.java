/*
 * Opens the video player the way the other screens start it, with the server's video address as
 * the VideoUrl extra. It checks that the player takes that address, reaches the playing state once
 * CourseRun gives it a surface, and closes on back.
 */
package com.almeza.piano.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.almeza.piano.R;
import com.almeza.piano.module.music.CourseRun;
import com.almeza.piano.module.music.HostMediaPlayer;
import com.almeza.piano.start.AppRun;

import cn.jzvd.Jzvd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * HostMediaPlayer is installed as a shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMediaPlayer.class)
public class VideoPlayerTest
{
	private CourseRun run;

	@Before
	public void setUp() throws Exception
	{
		run = new CourseRun();
		// Each test starts from a signed-in user on the home screen.
		run.signIn(10001, "13800000001");
	}

	@After
	public void tearDown()
	{
		run.close();
	}

	@Test
	public void aVideoPlaysFromItsAddressAndBackLeaves() throws Exception
	{
		// as the classroom's demo button, search and homework start it: the server's video address
		String url = run.app.server.fileUrl("course/v801.mp4");
		Activity player = run.open(new Intent(run.home, VideoPlayerActivity.class).putExtra("VideoUrl", url));
		Jzvd video = player.findViewById(R.id.jz_video);
		assertEquals(url, video.jzDataSource.getCurrentUrl().toString());
		// Playback only reaches the playing state once the video view has a surface, which
		// run.surface provides.
		run.surface(video);
		assertEquals(Jzvd.STATE_PLAYING, video.state);

		AppRun.tap(player, R.id.iv_back);
		assertTrue(player.isFinishing());
	}
}
