/*
 * Drives the task-centre screen end to end under Robolectric. Each test signs a user in through
 * LibraryRun, routes the task-centre deep link from the home screen, and waits with app.run until
 * the server's data has rendered. It then taps rows and checks the views, the intents the screen
 * starts, or the server's own replies. The AppRun made in setUp is shared by the helpers, and
 * tearDown drains the main looper before closing it so queued main-thread work runs first.
 */
package com.almeza.piano.module.practice.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.module.book.ClassRoomActivity;
import com.almeza.piano.module.practice.TaskCenterVActivity;
import com.almeza.piano.module.practice.TaskRepository;
import com.almeza.piano.module.user.MyCourseWeeklyActivity;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.DeepLinkRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The task centre, entered through its route (taskCneter/taskCenterPage) as a banner opens it. */
@RunWith(RobolectricTestRunner.class)
public class TaskCentreTest
{
	/**
	 * Recreated before every test, so each test starts from the state a new AppRun sets up.
	 */
	private AppRun app;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
	}

	@After
	public void tearDown()
	{
		shadowOf(Looper.getMainLooper()).idle();
		app.close();
	}

	/**
	 * Routes the URL with request code 0 and an empty parameter array, then takes the activity the
	 * route started from home; the cast throws ClassCastException if the route opened any other
	 * screen.
	 */
	private TaskCenterVActivity open(Activity home)
	{
		DeepLinkRouter.routeUrl(home, "app://taskCneter/taskCenterPage", 0, new String[0][]);
		TaskCenterVActivity tasks = (TaskCenterVActivity) app.next(home);
		return tasks;
	}

	/**
	 * Reads the crystal counter as text, so the tests compare strings such as "120".
	 */
	private String points(Activity tasks)
	{
		return ((TextView) tasks.findViewById(R.id.tv_crystalNum)).getText().toString();
	}

	@Test
	public void claimingATasksCrystalsAddsThemToThePoints() throws Exception
	{
		Activity home = LibraryRun.signedIn(app, "13800000001", 10001);
		TaskCenterVActivity tasks = open(home);
		// Waits up to 5000 ms for the profile task to be listed; the assertions below would
		// otherwise read a screen that has not loaded.
		app.run(5000, () -> LibraryRun.text(tasks, "Complete your profile") != null);
		// The account starts at 120 crystals and the profile task offers 10 ("x10"), so a claim
		// should give 130.
		assertEquals("120", points(tasks));
		assertNotNull(LibraryRun.text(tasks, "x10"));

		// Tapping the row's iv_tag claims the reward; the mask overlay turning visible marks the
		// claim popup.
		AppRun.tap(LibraryRun.inRow(tasks, "Complete your profile", R.id.iv_tag));
		app.run(5000, () -> tasks.findViewById(R.id.mask).getVisibility() == View.VISIBLE);
		assertEquals("获得水晶 +10", ((TextView) tasks.findViewById(R.id.tv_nUm)).getText().toString());
		// back on the screen later in the same visit, the points are shown anew
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(tasks);
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(tasks);
		// The pause and resume trigger a reload, which is what moves the counter from 120 to 130;
		// the wait allows for the request to finish asynchronously.
		app.run(5000, () -> "130".equals(points(tasks)));
		assertEquals("130", points(tasks));

		// Finishing and reopening checks that the server kept the claim, not just the old screen's
		// view.
		tasks.finish();
		TaskCenterVActivity again = open(home);
		app.run(5000, () -> "130".equals(points(again)));
		assertEquals("130", points(again));
	}

	@Test
	public void tasksJumpToTheClassRoomAndTheWeeklyReportWhichMarksItsTaskDone() throws Exception
	{
		Activity home = LibraryRun.signedIn(app, "13800000001", 10001);
		// with no practice log, the class task opens the user's last piece (the first of the recent ones)
		TaskCenterVActivity before = open(home);
		app.run(5000, () -> LibraryRun.text(before, "Enter a class") != null);
		AppRun.tap(LibraryRun.inRow(before, "Enter a class", R.id.iv_tag));
		// With no practice log, the started intent carries MusicBean 5001, the first of this
		// account's recent pieces.
		assertEquals(5001, ((MusicBean) shadowOf(before).getNextStartedActivity().getSerializableExtra("MusicBean")).getId());
		before.finish();
		// the class room logs the piece practised last, which the class task opens
		LibraryRun.post(app, "v1/class/saveLastClass", "{\"musicId\":5002,\"classType\":3}");
		// A new screen is opened because the finished one loaded its data before the post.
		TaskCenterVActivity tasks = open(home);
		app.run(5000, () -> LibraryRun.text(tasks, "Enter a class") != null);
		AppRun.tap(LibraryRun.inRow(tasks, "Enter a class", R.id.iv_tag));
		Intent room = shadowOf(tasks).getNextStartedActivity();
		assertEquals(ClassRoomActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(5002, ((MusicBean) room.getSerializableExtra("MusicBean")).getId());

		// iv_task_every_day switches the list to the daily tasks, where the report and share rows
		// live.
		AppRun.tap(tasks, R.id.iv_task_every_day);
		app.run(2000, () -> LibraryRun.text(tasks, "Read a daily report") != null);
		AppRun.tap(LibraryRun.inRow(tasks, "Read a daily report", R.id.iv_tag));
		assertEquals(MyCourseWeeklyActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
		AppRun.tap(LibraryRun.inRow(tasks, "Share a page", R.id.iv_tag));
		assertEquals(WebViewActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
		// the weekly report hands a day's tap to the task centre's repository (WeeklyListAdapter: saveTaskStatus2(1))
		java.lang.reflect.Field field = MyCourseWeeklyActivity.class.getDeclaredField("courseData");
		field.setAccessible(true);
		((TaskRepository) field.get(null)).saveTaskStatus2(1);
		// reloaded: the task now has its reward to claim
		app.run(5000, () -> LibraryRun.image(LibraryRun.inRow(tasks, "Read a daily report", R.id.iv_tag)) == 2131624635);

		// Tapping the row again now claims its reward instead of opening the report.
		AppRun.tap(LibraryRun.inRow(tasks, "Read a daily report", R.id.iv_tag));
		// The check asks the server's taskIndex directly, so it does not depend on the screen
		// refreshing its counter; the reply must show points 125.
		app.run(5000, () -> LibraryRun.post(app, "v1/mall/taskIndex", "{}").contains("\"points\":125"));
		assertTrue(LibraryRun.post(app, "v1/mall/taskIndex", "{}").contains("\"points\":125"));
	}

	@Test
	public void theMedalWallShowsTheMedals() throws Exception
	{
		TaskCenterVActivity tasks = open(LibraryRun.signedIn(app, "13800000001", 10001));
		// The medal wall takes the list's place: the recyclerView goes GONE while the medal names
		// show.
		AppRun.tap(tasks, R.id.iv_medal_wall);
		app.run(5000, () -> LibraryRun.text(tasks, "Seven Days") != null);
		assertNotNull(LibraryRun.text(tasks, "First Steps"));
		assertEquals(View.GONE, tasks.findViewById(R.id.recyclerView).getVisibility());
	}

	@Test
	public void aUserWithoutTasksSeesEmptyListsAndNoPoints() throws Exception
	{
		TaskCenterVActivity tasks = open(LibraryRun.signedIn(app, "13800000002", 10002));
		// The second account has no tasks: the counter reads "0" and both the default and the
		// daily lists stay empty.
		app.run(5000, () -> "0".equals(points(tasks)));
		assertEquals("0", points(tasks));
		assertEquals(0, ((RecyclerView) tasks.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
		// Switching to the daily tab must not bring any rows back.
		AppRun.tap(tasks, R.id.iv_task_every_day);
		assertEquals(0, ((RecyclerView) tasks.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
		assertNull(LibraryRun.text(tasks, "Complete your profile"));
	}
}
