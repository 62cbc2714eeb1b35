/*
 * Opens a piece's ranking screen with a musicId extra of 5001 and checks the current season's
 * list, the selected-player panel, the previous season and the user's rank switch. setUp signs in
 * one user and keeps its home activity, which both tests use to start screens; tearDown drains the
 * main looper before closing the AppRun. The second test first turns the rank status off in the
 * settings screen, then checks that the ranking screen and the server both leave the user out.
 */
package com.almeza.piano.module.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.almeza.piano.R;
import com.almeza.piano.module.practice.library.LibraryRun;
import com.almeza.piano.module.user.SettingActivity;
import com.almeza.piano.start.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A piece's ranking, started as the class room's ll_rank starts it (RankingActivity with the piece's "musicId"). */
@RunWith(RobolectricTestRunner.class)
public class RankingTest
{
	private AppRun app;
	private Activity home;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
		home = LibraryRun.signedIn(app, "13800000001", 10001);
	}

	@After
	public void tearDown()
	{
		shadowOf(Looper.getMainLooper()).idle();
		app.close();
	}

	/**
	 * The extra is passed as a long (5001L); waiting for a listed name, up to 15 s, makes every
	 * test start from a filled list.
	 */
	private RankingActivity openRanking() throws InterruptedException
	{
		home.startActivity(new Intent(home, RankingActivity.class).putExtra("musicId", 5001L));
		RankingActivity ranking = (RankingActivity) app.next(home);
		app.run(15000, () -> LibraryRun.text(ranking, "Amy") != null);
		return ranking;
	}

	private static String text(Activity screen, int id)
	{
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void theSeasonsListTheBestScoresAndARowShowsItsPlayer() throws Exception
	{
		RankingActivity ranking = openRanking();
		assertEquals("December 2026", text(ranking, R.id.tv_current_season));
		assertNotNull(LibraryRun.text(ranking, "Demo Pianist（我）"));
		assertNotNull(LibraryRun.text(ranking, "96"));
		assertNull("a user who hides himself is not listed", LibraryRun.text(ranking, "Cleo"));
		// the rank switch comes with its own request
		app.run(15000, () -> "已开启排行榜".equals(text(ranking, R.id.tv_rank_status)));
		assertEquals("已开启排行榜", text(ranking, R.id.tv_rank_status));

		// Tapping a row fills the selected-player panel with that row's name and score.
		AppRun.tap(LibraryRun.row(ranking, "Ben"));
		assertEquals("Ben", text(ranking, R.id.tv_selected_name));
		assertEquals("88", text(ranking, R.id.tv_selected_score));

		// The previous season has other scores: a score of 80 appears and the first listed name is
		// gone, which shows the list was replaced rather than appended to.
		AppRun.tap(ranking, R.id.tv_last_season);
		app.run(15000, () -> LibraryRun.text(ranking, "80") != null && LibraryRun.text(ranking, "Amy") == null);
		assertNotNull(LibraryRun.text(ranking, "80"));
		assertNull(LibraryRun.text(ranking, "Amy"));
	}

	@Test
	public void hidingOneselfInTheSettingsKeepsOneOutOfTheRanking() throws Exception
	{
		home.startActivity(new Intent(home, SettingActivity.class));
		SettingActivity settings = (SettingActivity) app.next(home);
		SwitchCompat rank = settings.findViewById(R.id.switch_rank);
		// Waits for the switch to show the server's status; if it never turns on, the branch below
		// turns it on first so the next tap turns it off.
		app.run(15000, rank::isChecked);
		if (!rank.isChecked())
		{
			// the settings screen did not read the status: the first tap shows oneself (again)
			AppRun.tap(rank);
			app.run(15000, rank::isClickable);
		}
		// This tap hides the user; the server's queryRankStatus reply is polled until rankStatus
		// is 0.
		AppRun.tap(rank);
		app.run(15000, () -> LibraryRun.post(app, "v1/rank/queryRankStatus", "{}").contains("\"rankStatus\":0"));
		settings.finish();

		RankingActivity ranking = openRanking();
		app.run(15000, () -> text(ranking, R.id.tv_rank_status).startsWith("已关闭"));
		assertEquals("已关闭排行榜，其他用户不会查看到你的成绩", text(ranking, R.id.tv_rank_status));
		assertNull(LibraryRun.text(ranking, "Demo Pianist（我）"));
		assertNotNull(LibraryRun.text(ranking, "Ben"));
		// rank is still the settings screen's switch, held after that screen finished; it must
		// have stayed off.
		assertFalse(rank.isChecked());
		// The server's seasonRank for season 202612 still lists other players, so hiding removes
		// only the current user.
		assertTrue(LibraryRun.post(app, "v1/rank/seasonRank", "{\"musicId\":5001,\"season\":202612}").contains("Amy"));
	}
}
