/*
 * Tests the practice hub, PlayActivity, reusing a ClassRoomTest instance for app setup, sign-in
 * and teardown instead of an AppRun of its own. openHub routes the hub's deep link from the home
 * activity, builds the hub from the intent that was queued, and waits for the recent pieces to
 * show. Each test then taps one hub control and checks the started intent, the reloaded list, or
 * the server's user object.
 */
package com.almeza.piano.module.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;


import com.almeza.piano.R;
import com.almeza.piano.module.play.PlayActivity;
import com.almeza.piano.start.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The practice hub, opened by its link from the home screen: the server's practice data, and a piece enters its class room. */
@RunWith(RobolectricTestRunner.class)
public class PlayHubTest
{
	ClassRoomTest room = new ClassRoomTest();

	@Before
	public void setUp() throws Exception
	{
		room.setUp();
	}

	@After
	public void tearDown() throws Exception
	{
		room.tearDown();
	}

	PlayActivity hub;
	View root;

	/** The teacher opens the hub through its link, as a banner or a page does, and its recent pieces show. */
	void openHub() throws Exception
	{
		room.signIn("13800000002", 10002);
		com.almeza.piano.utils.DeepLinkRouter.routeUrl(room.home, "app://home/goToPractice", 0);
		// Routing only queues an intent on home, so the hub is built from that intent here.
		Intent intent = shadowOf(room.home).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
		hub = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
		root = hub.getWindow().getDecorView();
		room.app.run(5000, () -> AppRun.find(root, "Minuet in G") != null);
	}

	@Test
	public void theHubShowsRecentPiecesAndAPieceOpensItsClassRoom() throws Exception
	{
		openHub();
		View v = AppRun.find(root, "Minuet in G");
		assertNotNull(v);
		// Climbs to the direct child of the recently-played RecyclerView, the row that takes the
		// tap.
		while (((View) v.getParent()).getId() != R.id.play_practice_recently_recycler)
		{
			v = (View) v.getParent();
		}
		AppRun.tap(v);
		Intent next = shadowOf(hub).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(ClassRoomActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void switchingTheInstrumentInTheHubReloadsItsData() throws Exception
	{
		openHub();
		AppRun.tap(hub, R.id.tv_music_equipment);
		android.app.Dialog modes = AppRun.dialog();
		// Choosing the second mode card and confirming switches the instrument. The result shows
		// as the guzheng list replacing the piano piece, and as label 4 on both the server and
		// UserCache.
		AppRun.tap(modes.findViewById(R.id.card_mode_two));
		AppRun.tap(modes.findViewById(R.id.btn_play));
		room.app.run(5000, () -> AppRun.find(root, "Guzheng for beginners") != null);
		assertNotNull(AppRun.find(root, "Guzheng for beginners"));
		assertEquals(null, AppRun.find(root, "Minuet in G"));
		assertEquals(4, room.app.server.user(10002).get("musicLabel").getAsInt());
		assertEquals(4, com.almeza.piano.utils.UserCache.getMusicLabel());
	}

	@Test
	public void theHubsFilterReloadsItsSearchOpensSearchAndItsHeadGoesBack() throws Exception
	{
		openHub();
		// the recent pieces were cleared elsewhere: the filter loads the hub's data again
		room.app.server.user(10002).add("recentMusics", new com.google.gson.JsonArray());
		AppRun.tap(hub, R.id.img_filter);
		// The old piece disappears only if the filter tap fetched the hub's data again.
		room.app.run(5000, () -> AppRun.find(root, "Minuet in G") == null);
		assertEquals(null, AppRun.find(root, "Minuet in G"));

		AppRun.tap(hub, R.id.layout_search);
		Intent search = shadowOf(hub).getNextStartedActivity();
		assertEquals(com.almeza.piano.module.search.SearchActivity.class.getName(), search.getComponent().getClassName());
		// The search screen receives, through formPageName, which page opened it.
		assertEquals("去练琴", search.getStringExtra("formPageName"));
		AppRun.tap(hub, R.id.img_head);
		// The head image finishes the hub rather than starting another screen.
		org.junit.Assert.assertTrue(hub.isFinishing());
	}
}
