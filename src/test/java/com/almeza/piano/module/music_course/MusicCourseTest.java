/*
 * Opens a music theory question-bank course through a deep link and checks lesson progress, the
 * lock rules of member-only and bought lessons, and the dialogs and pages they lead to. Each test
 * signs user 10001 in through CourseRun and closes it after. row and lesson lay a RecyclerView out
 * at a fixed 1080 by 1920 after scrolling, so a position has a bound view holder to read, and the
 * first test routes the same link twice to show that progress comes back from the server.
 */
package com.almeza.piano.module.music_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.module.music.CourseRun;
import com.almeza.piano.module.music.HostMediaPlayer;
import com.almeza.piano.module.music.view.CusJzvdPlay;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.widget.dialog.CourseAlertDialog;
import com.example.library.banner.BannerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostMediaPlayer.class)
public class MusicCourseTest
{
	/**
	 * Routed twice in the first test; the second visit differs only by what the server kept in
	 * between.
	 */
	static final String COURSE = "mkapp://musicLiteracy/questionBank?seriesId=31&productId=301&institution=ABRSM&level=1&title=Theory";
	private CourseRun run;

	@Before
	public void setUp() throws Exception
	{
		run = new CourseRun();
		run.signIn(10001, "13800000001");
	}

	@After
	public void tearDown()
	{
		run.close();
	}

	static View row(RecyclerView list, int position, int id)
	{
		list.scrollToPosition(position);
		// scrollToPosition takes effect on the next layout, so measure and layout run at once;
		// without them findViewHolderForAdapterPosition can return null for an off-screen row and
		// the next call throws.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
	}

	static View lesson(Activity course, int position)
	{
		// The lessons live in the BannerLayout's inner RecyclerView, under the subjects list.
		return row(((BannerLayout) course.findViewById(R.id.recycle_container)).getmRecyclerView(), position, R.id.item_layout_view_holder);
	}

	@Test
	public void aFinishedLessonIsKeptAndTheNextVisitResumesThere() throws Exception
	{
		Activity course = run.route(COURSE);
		assertEquals(MusicBaseCourseActivity.class, course.getClass());
		// CourseRun.lessons is true once that inner list has an adapter with at least one item.
		run.app.run(15000, () -> CourseRun.lessons(course));
		RecyclerView subjects = course.findViewById(R.id.recycle_view_categroy);
		assertEquals("Notes and staff", ((TextView) row(subjects, 0, R.id.name_view)).getText().toString());
		// 0/4 is the first subject's count before any lesson is finished.
		assertEquals("0/4", ((TextView) row(subjects, 0, R.id.tv_num)).getText().toString());
		assertEquals(View.VISIBLE, course.findViewById(R.id.img_exam).getVisibility());

		// a free lesson opens its video; it plays to its end, and back returns to the course
		AppRun.tap(lesson(course, 0));
		// The lesson is started for a result, so it sits in the for-result queue, not the plain
		// one.
		Intent play = shadowOf(course).getNextStartedActivityForResult().intent;
		assertEquals(MusicBaseCouseVideoPlayActivity.class.getName(), play.getComponent().getClassName());
		// open drains the other queues and builds the activity through setup, so its views exist.
		Activity video = run.open(play);
		CusJzvdPlay player = video.findViewById(R.id.jz_play_custom);
		run.surface(player);
		assertEquals(cn.jzvd.Jzvd.STATE_PLAYING, player.state);
		// The player leaves STATE_PLAYING when the 8 s of media run out.
		run.app.run(30000, () -> player.state != cn.jzvd.Jzvd.STATE_PLAYING);
		AppRun.tap(video, R.id.img_back);
		assertTrue(video.isFinishing());
		// Robolectric does not hand the result back by itself, so the video's result code and
		// intent are passed to the course by hand; without this the count stays 0/4.
		shadowOf(course).receiveResult(play, shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
		// row lays the list out again on each poll, so the check reads the newly bound row.
		run.app.run(15000, () -> "1/4".equals(((TextView) row(subjects, 0, R.id.tv_num)).getText().toString()));
		assertEquals("1/4", ((TextView) row(subjects, 0, R.id.tv_num)).getText().toString());
		course.finish();

		// the next visit reads where the user stopped from the server
		Activity again = run.route(COURSE);
		run.app.run(15000, () -> CourseRun.lessons(again));
		assertEquals("1/4", ((TextView) row(again.findViewById(R.id.recycle_view_categroy), 0, R.id.tv_num)).getText().toString());

		// the listening subject lists its lessons as sounds
		AppRun.tap(row(again.findViewById(R.id.recycle_view_categroy), 1, R.id.item_layout));
		// Tapping the second subject swaps the lesson banner for the sound list, which becomes
		// visible after its load.
		run.app.run(15000, () -> again.findViewById(R.id.recyclerViewCourse).getVisibility() == View.VISIBLE);
		RecyclerView sounds = again.findViewById(R.id.recyclerViewCourse);
		assertEquals(View.VISIBLE, sounds.getVisibility());
		assertEquals(1, sounds.getAdapter().getItemCount());
		// The lesson banner is hidden while the sound list shows.
		assertEquals(View.GONE, again.findViewById(R.id.recycle_container).getVisibility());
	}

	@Test
	public void aLessonForMembersShowsTheMemberDialogAndABoughtOneAToast() throws Exception
	{
		Activity course = run.route(COURSE);
		run.app.run(15000, () -> CourseRun.lessons(course));
		AppRun.tap(lesson(course, 2));
		// Waits for the dialog's type, since it is shown after the lesson's access check returns.
		run.app.run(15000, () -> AppRun.dialog() instanceof CourseAlertDialog);
		Dialog member = AppRun.dialog();
		assertTrue(member instanceof CourseAlertDialog && member.isShowing());
		// Nothing was started: the member lesson stays closed until the dialog's buttons are used.
		assertNull(shadowOf(course).getNextStartedActivityForResult());
		// the buy control opens the product's page
		assertEquals("Members only | Close | Buy | Other courses", AppRun.texts(member.getWindow().getDecorView()));
		// AppRun.texts joined the dialog's texts with " | "; the tap goes to the view that shows
		// "Buy".
		AppRun.tap(AppRun.find(member.getWindow().getDecorView(), "Buy"));
		// The product page is also started for a result, so it is read from that queue.
		Activity page = run.open(shadowOf(course).getNextStartedActivityForResult().intent);
		assertTrue(com.almeza.piano.module.webview.WebPageTest.page(page).getLastLoadedUrl().contains("/h5/package/detail?productId=546"));
		// the other button opens the course's own product
		AppRun.tap(lesson(course, 2));
		// A second tap makes a new dialog; the first stays the latest until then, so the wait
		// needs a different instance.
		run.app.run(15000, () -> AppRun.dialog() != member && AppRun.dialog() instanceof CourseAlertDialog);
		AppRun.tap(AppRun.find(AppRun.dialog().getWindow().getDecorView(), "Other courses"));
		page = run.open(shadowOf(course).getNextStartedActivityForResult().intent);
		assertTrue(com.almeza.piano.module.webview.WebPageTest.page(page).getLastLoadedUrl().contains("/h5/package/boutique?productId="));

		AppRun.tap(lesson(course, 3));
		// Lesson 3 needs the course bought, so a toast shows and no screen starts.
		assertEquals("需要购买课程才能使用哦", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(course).getNextStartedActivityForResult());
	}
}
