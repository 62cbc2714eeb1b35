/*
 * Drives the music course screens through deep links with a signed-in user, using CourseRun to
 * start the app, follow a link and push a player from prepared to playing, and the HostMediaPlayer
 * shadow, which keeps playback parameters between calls. Each test gets a fresh CourseRun in
 * setUp, signed in as user 10001, and closes it in tearDown. The three tests cover a course whose
 * second video ends on a paywall, an animation class detail with its introduction dialog, and the
 * fun exercises page, whose pitch mark choice is read back from the server on a later visit.
 */
package com.almeza.piano.module.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.module.music.view.CusJzvdPlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = HostMediaPlayer.class)
public class VideoCourseTest
{
	/**
	 * A new one per test, so a test never sees the screens or the media setup of another.
	 */
	private CourseRun run;

	/** The part of the window that view shows in. */
	static Rect shown(View view)
	{
		// The boolean that getGlobalVisibleRect returns is ignored, so a view with no visible part
		// gives whatever the call leaves in this rect, which starts empty.
		Rect shown = new Rect();
		view.getGlobalVisibleRect(shown);
		return shown;
	}

	@Before
	public void setUp() throws Exception
	{
		run = new CourseRun();
		// Must come before any route call, because route drains the home screen's started intents
		// and follows the link from that home activity.
		run.signIn(10001, "13800000001");
	}

	@After
	public void tearDown()
	{
		// Resets ShadowMediaPlayer's static state, including the 8 s media info provider that the
		// CourseRun constructor installs, then closes the app.
		run.close();
	}

	@Test
	public void aCourseBannerPlaysTheBoughtVideoThenTheNextOneIsLocked() throws Exception
	{
		// The link's id=7 is the value the purchase page's url must later carry as productId=7,
		// and the encoded %20 gives the space in the title checked below.
		Activity course = run.route("mkapp://musicLiteracy/excellentCourse?id=7&productName=Piano%20basics");
		assertEquals(MusicVideoActivity.class, course.getClass());
		// The title is filled only after the course loads, so the test waits on it; contentEquals
		// compares the CharSequence without building a String.
		run.app.run(15000, () -> "Sitting at the piano".contentEquals(((TextView) course.findViewById(R.id.tv_video_title_content)).getText()));
		assertEquals("Piano basics", ((TextView) course.findViewById(R.id.tv_title_music_video)).getText().toString());
		assertEquals("Sitting at the piano", ((TextView) course.findViewById(R.id.tv_video_title_content)).getText().toString());
		CusJzvdPlay player = course.findViewById(R.id.jz_video);
		// the phone shows the player whole, on its background picture (sizes the code sets from dimens, no text: the
		// default graphics give them as NATIVE does, which here can abort the JVM when Glide decodes on its threads)
		Rect picture = shown(course.findViewById(R.id.iv_video_bg));
		// The message prints both rects so a failed layout shows how they differ; the player must
		// be over 100 px tall, shown at its full height, and inside the picture's visible area.
		assertTrue(picture + " " + shown(player), player.getHeight() > 100 && shown(player).height() == player.getHeight() && picture.contains(shown(player)));
		// Gives the player a surface, which prepares it, then reports the first frame, so it
		// reaches STATE_PLAYING.
		run.surface(player);
		assertEquals(cn.jzvd.Jzvd.STATE_PLAYING, player.state);
		assertEquals(View.GONE, course.findViewById(R.id.ll_course_payment).getVisibility());

		// the bought video ends: the next one, not bought, plays its 5 s trial, then the paywall shows
		run.app.run(30000, () -> "Hand position".equals(((TextView) course.findViewById(R.id.tv_video_title_content)).getText().toString()));
		// The wait above allows 30 s because every source reports 8 s of media, so the first video
		// must run out before the title switches.
		assertEquals("Hand position", ((TextView) course.findViewById(R.id.tv_video_title_content)).getText().toString());
		assertEquals(View.VISIBLE, course.findViewById(R.id.ll_course_payment).getVisibility());
		// The second video is driven through prepare and first frame the same way as the first.
		run.surface(player);
		assertEquals(cn.jzvd.Jzvd.STATE_PLAYING, player.state);
		View pay = player.findViewById(R.id.pay_button);
		run.app.run(20000, () -> pay.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, pay.getVisibility());
		// A position of at least 5000 ms shows the pay button came after the trial ran, not at
		// once.
		assertTrue(player.getCurrentPositionWhenPlaying() >= 5000);

		// buying opens the purchase page with the course; billing answers unpaid, so it stays locked
		com.almeza.piano.start.AppRun.tap(pay);
		// Consumes the intent from the course's queue, falling back to the application's queue.
		android.content.Intent buy = run.started(course);
		assertNotNull(buy);
		assertEquals("com.almeza.piano.module.webview.WebViewActivity", buy.getComponent().getClassName());
		java.lang.reflect.Field url = com.almeza.piano.module.webview.WebViewActivity.class.getDeclaredField("currentUrl");
		url.setAccessible(true);
		// currentUrl is read as a static field (get(null)), so this checks the url the last
		// WebViewActivity stored; the message shows that url on a failure.
		assertTrue(String.valueOf(url.get(null)), String.valueOf(url.get(null)).contains("productId=7"));
		// so does the buy box below the list
		View box = course.findViewById(R.id.view_music_video_0379);
		// The box sits below the list, so it is scrolled into view before the tap.
		com.almeza.piano.start.AppRun.scrollTo(box);
		com.almeza.piano.start.AppRun.tap(box);
		assertEquals("com.almeza.piano.module.webview.WebViewActivity", run.started(course).getComponent().getClassName());

		// the list plays the video tapped
		View first = com.almeza.piano.start.AppRun.find(course.findViewById(R.id.recycler_video_view), "Sitting at the piano");
		// Climbs from the title's TextView to the row that is a direct child of the list, so the
		// tap lands on the whole row; with no such ancestor the cast fails at the window root.
		while (!(first.getParent() instanceof androidx.recyclerview.widget.RecyclerView))
		{
			first = (View) first.getParent();
		}
		com.almeza.piano.start.AppRun.scrollTo(first);
		com.almeza.piano.start.AppRun.tap(first);
		assertEquals("Sitting at the piano", ((TextView) course.findViewById(R.id.tv_video_title_content)).getText().toString());
		assertEquals(View.GONE, course.findViewById(R.id.ll_course_payment).getVisibility());

		// back leaves the course
		com.almeza.piano.start.AppRun.tap(course, R.id.iv_back);
		// The back button's handler finishes the activity, which isFinishing shows without a
		// lifecycle step.
		assertTrue(course.isFinishing());
	}

	@Test
	public void anAnimationClassLinkOpensTheChosenVideoAndItsIntroduction() throws Exception
	{
		// videoId=802 picks the video the detail screen opens on.
		Activity detail = run.route("mkapp://musicLiteracy/animationClass?videoId=802");
		assertEquals(AnimalVideoDetailActivity.class, detail.getClass());
		androidx.recyclerview.widget.RecyclerView shown = detail.findViewById(R.id.recycler_video_view);
		// Title and list come in separately, so the wait needs both before the assertions read
		// either.
		run.app.run(15000, () -> "Rests take a nap".contentEquals(((TextView) detail.findViewById(R.id.tv_video_title_content)).getText())
				&& shown.getAdapter() != null && shown.getAdapter().getItemCount() == 2);
		assertEquals("Rhythm cartoons", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("Rests take a nap", ((TextView) detail.findViewById(R.id.tv_video_title_content)).getText().toString());
		androidx.recyclerview.widget.RecyclerView list = detail.findViewById(R.id.recycler_video_view);
		assertEquals(2, list.getAdapter().getItemCount());
		CusJzvdPlay player = detail.findViewById(R.id.jz_video);
		run.surface(player);
		assertEquals(cn.jzvd.Jzvd.STATE_PLAYING, player.state);

		// The introduction dialog is fetched with AppRun.dialog, then dismissed before the back
		// tap so that tap reaches the activity.
		com.almeza.piano.start.AppRun.tap(detail, R.id.iv_introduction);
		android.app.Dialog intro = com.almeza.piano.start.AppRun.dialog();
		assertTrue(intro.isShowing());
		assertEquals("Where the music is silent.", ((TextView) intro.findViewById(R.id.tv_content)).getText().toString());
		intro.dismiss();
		com.almeza.piano.start.AppRun.tap(detail, R.id.iv_back);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void thePitchMarkChosenForTheGamesIsKeptOnTheServer() throws Exception
	{
		Activity fun = run.route("mkapp://funExercises/mainPage");
		assertEquals(FunToPracticeActivity.class, fun.getClass());
		TextView tag = fun.findViewById(R.id.tag_value);
		// The mark the server holds at first is c1, so the tag shows it once the page has loaded.
		run.app.run(15000, () -> "c1".contentEquals(tag.getText()));
		assertEquals("c1", tag.getText().toString());
		androidx.recyclerview.widget.RecyclerView tiles = fun.findViewById(R.id.rv_list);
		assertEquals(4, tiles.getAdapter().getItemCount());

		com.almeza.piano.start.AppRun.tap(fun, R.id.ll_tag);
		android.app.Dialog choice = com.almeza.piano.start.AppRun.dialog();
		((android.widget.RadioButton) choice.findViewById(R.id.rb_2)).setChecked(true);
		// Checking rb_2 and then closing the dialog applies the choice, and the tag shows C4 right
		// after the tap, with no wait.
		com.almeza.piano.start.AppRun.tap(choice.findViewById(R.id.iv_dialog_close));
		assertEquals("C4", tag.getText().toString());
		// the server keeps the choice (2: C4)
		com.almeza.piano.module.practice.library.LibraryRun.token = com.almeza.piano.utils.SharedPrefsManager.getInstance().getString("token", "");
		// LibraryRun.token takes the app's stored token so the direct post runs as the same user;
		// the poll retries because the app saves the choice on its own schedule.
		run.app.run(15000, () -> com.almeza.piano.module.practice.library.LibraryRun.post(run.app, "v1/game/queryPitchMark", "{}").contains("\"result\":\"2\""));
		// The first screen is finished so that the second visit builds a new one, which must load
		// the mark from the server.
		fun.finish();

		// the next visit reads the choice back from the server
		Activity again = run.route("mkapp://funExercises/mainPage");
		run.app.run(15000, () -> "C4".contentEquals(((TextView) again.findViewById(R.id.tag_value)).getText()));
		assertEquals("C4", ((TextView) again.findViewById(R.id.tag_value)).getText().toString());
	}
}
