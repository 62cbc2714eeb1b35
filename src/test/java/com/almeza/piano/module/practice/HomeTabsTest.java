/*
 * Exercises the home screen's four tabs, found by the fragment tags "0" to "3", for signed-in
 * users on the server's seeded data. Each test waits for a tab's loaded content, taps its entries
 * and checks the screen each one started through the intent it left behind, opening only a few of
 * them. Failure paths stop the server, and the retry half starts a new one on the same port and
 * stores a fresh token, so the app's base url still reaches it. Helpers scroll before tapping,
 * find rows by the text they show, and call the refresh listener directly to stand for a pull.
 */
package com.almeza.piano.module.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.almeza.piano.R;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.module.guide.SplashActivity;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.widget.dialog.CouponDialog;
import com.almeza.piano.widget.dialog.PermissionRequestDialog;
import com.almeza.piano.widget.dialog.SimpleConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiStubServer;

/** The home screen's four tabs, from the start, on the stand-in server's seeded data. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest
{
	/**
	 * In these tests this phone signs in as user 10002, a teacher with a student; DEMO is user
	 * 10001, who has none.
	 */
	static final String TEACHER = "13800000002";
	static final String DEMO = "13800000001";
	AppRun app;
	PracticeNewHomeActivity home;
	/** the stand-in server started again on the same port after a failed load */
	ApiStubServer restarted;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
	}

	@After
	public void tearDown()
	{
		// Runs the tasks still queued on the main looper before the app closes.
		shadowOf(Looper.getMainLooper()).idle();
		app.close();
		// Set only by the tests that restart the server.
		if (restarted != null)
		{
			restarted.stop();
		}
	}

	/** A signed-in user (cached user and server token) starts the app and lands on the home screen. */
	PracticeNewHomeActivity signedIn(String phone, long id) throws InterruptedException
	{
		// The cast fails if the start lands on a screen other than the home activity.
		home = (PracticeNewHomeActivity) app.signedIn(phone, id);
		return home;
	}

	View view(Fragment tab, int id)
	{
		return tab.getView().findViewById(id);
	}

	Fragment tab(int index)
	{
		// Tags are the tab's index as a string; null before that tab has been added.
		return home.getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
	}

	static String text(View v)
	{
		return ((TextView) v).getText().toString();
	}

	/** The screen that the last tap started (not opened), or fails. */
	Intent started()
	{
		// Consumes one intent from the home's queue, else from the application's, so each call
		// reads the screen the last tap started.
		Intent intent = shadowOf(home).getNextStartedActivity();
		if (intent == null)
		{
			intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull("no screen started", intent);
		return intent;
	}

	static String screen(Intent intent)
	{
		// The simple class name, from after the last dot; for a component "a.b.MusicLibActivity"
		// it gives "MusicLibActivity".
		return intent.getComponent().getClassName().substring(intent.getComponent().getClassName().lastIndexOf('.') + 1);
	}

	/** Whether some TextView under root shows text. */
	static boolean shows(View root, String text)
	{
		// AppRun.find returns null when no view under root shows the text.
		return AppRun.find(root, text) != null;
	}

	@Test
	public void homeTabShowsTheTeachersDataAndEachEntryOpensItsScreen() throws Exception
	{
		signedIn(TEACHER, 10002);
		Fragment tab = tab(0);
		// One combined wait, so each assertion below reads a fully loaded tab, coupon dialog
		// included.
		app.run(5000, () -> "Teacher Lin".equals(text(view(tab, R.id.tv_account_name))) && view(tab, R.id.banner_view).getVisibility() == View.VISIBLE
				&& text(view(tab, R.id.tv_record_content)).contains("Scales, both hands") && text(view(tab, R.id.tv_home_task)).contains("有作业布置")
				&& view(tab, R.id.iv_gif).getVisibility() == View.VISIBLE && ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CouponDialog));
		assertEquals("Teacher Lin", text(view(tab, R.id.tv_account_name)));
		assertEquals(View.VISIBLE, view(tab, R.id.banner_view).getVisibility());
		assertEquals(View.VISIBLE, view(tab, R.id.iv_member_card_2).getVisibility());
		assertEquals(View.GONE, view(tab, R.id.iv_member_card_3).getVisibility());
		assertEquals(View.VISIBLE, view(tab, R.id.rl_record_container).getVisibility());
		assertTrue(text(view(tab, R.id.tv_record_content)).contains("Scales, both hands"));
		assertTrue(text(view(tab, R.id.tv_home_task)).contains("有作业布置"));
		assertEquals(View.VISIBLE, view(tab, R.id.rl_create).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.tab_record).getVisibility());
		assertEquals(View.VISIBLE, view(tab, R.id.iv_gif).getVisibility());
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CouponDialog));

		tapOn(view(tab, R.id.rl_music_lib));
		Intent lib = started();
		assertEquals("MusicLibActivity", screen(lib));
		// The music library entry passes type 101.
		assertEquals(101, lib.getIntExtra("type", 0));
		tapOn(view(tab, R.id.rl_recent_practice));
		Intent recent = started();
		assertEquals("MusicDetailActivity", screen(recent));
		// The recent practice entry opens the detail screen with id -1.
		assertEquals(-1L, recent.getLongExtra("id", 0));
		// the library's list of recent pieces holds what the practice tab lists
		View recentList = org.robolectric.Robolectric.buildActivity(MusicDetailActivity.class, recent).setup().get().getWindow().getDecorView();
		// Building the detail activity makes it load its list from the server, so the test waits
		// for the piece.
		app.run(5000, () -> shows(recentList, "Ode to Joy"));
		assertTrue(shows(recentList, "Ode to Joy"));
		tapOn(view(tab, R.id.rl_homework));
		Intent homework = started();
		assertEquals("HomeworkActivity", screen(homework));
		assertTrue(homework.getBooleanExtra("isTeacher", false));
		tapOn(view(tab, R.id.rl_focus_person));
		assertEquals("FocusPersonActivity", screen(started()));
		tapOn(view(tab, R.id.rl_release_record));
		assertEquals("ReleaseNewRecordActivity", screen(started()));
		tapOn(view(tab, R.id.rl_create));
		assertEquals("InvitedQrCodeActivity", screen(started()));
		tapOn(view(tab, R.id.rl_week_report));
		assertEquals("MyCourseWeeklyActivity", screen(started()));
		tapOn(view(tab, R.id.iv_member_card_2));
		// The member card only has to start some screen.
		assertNotNull(started());
		// shownById picks the tv_pic that is actually shown, as a banner can hold more than one
		// copy of a page; its parent takes the tap.
		tapOn((View) shownById(view(tab, R.id.banner_view), R.id.tv_pic).getParent());
		assertEquals("WebViewActivity", screen(started()));
		AppRun.tap(view(tab, R.id.iv_gif));
		Intent web = started();
		assertEquals("WebViewActivity", screen(web));
		// its page is one the server serves
		String page = com.almeza.piano.module.webview.WebPageTest.page(org.robolectric.Robolectric.buildActivity(
				com.almeza.piano.module.webview.WebViewActivity.class, web).setup().get()).getLastLoadedUrl();
		// Strips the server's file base url and the query from the page, leaving a file name the
		// server must hold; the message prints the page url.
		assertNotNull(page, app.server.file(page.substring(app.server.fileUrl("").length()).split("\\?")[0]));
		// pull to refresh reloads what the server has now
		app.server.user(10002).addProperty("name", "Teacher Lin Wei");
		// The server's user changes first, so only a real reload can show the new name.
		pull(view(tab, R.id.home_refresh_layout));
		app.run(5000, () -> "Teacher Lin Wei".equals(text(view(tab, R.id.tv_account_name))));
		assertEquals("Teacher Lin Wei", text(view(tab, R.id.tv_account_name)));
		tapOn(view(tab, R.id.rl_record_container));
		// Tapping the record card switches to tab 2; idling lets the fragment transaction commit
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tab(2) != null && tab(2).isVisible());
		// Back to the home tab, so the next card is shown and can be tapped.
		AppRun.tap(home.findViewById(R.id.tab_home));
		tapOn(view(tab, R.id.rl_parent_container));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tab(1) != null && tab(1).isVisible());
	}

	@Test
	public void aParentsHomeworkCardTellsOfTheChildsHomework() throws Exception
	{
		signedIn("13800000600", 10600);
		// The parent's card shows the child's homework text once the home load ends.
		app.run(5000, () -> text(view(tab(0), R.id.tv_home_task)).contains("有作业布置"));
		assertTrue(text(view(tab(0), R.id.tv_home_task)).contains("有作业布置"));
	}

	@Test
	public void aUserWithoutAStudentIsOfferedAnArchiveAndTheMenuDialogReachesItsCases() throws Exception
	{
		signedIn(DEMO, 10001);
		Fragment tab = tab(0);
		// Without a student the family record card shows and the record card and record tab stay
		// hidden.
		app.run(5000, () -> "Demo Pianist".equals(text(view(tab, R.id.tv_account_name))) && view(tab, R.id.rl_family_record).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, view(tab, R.id.rl_family_record).getVisibility());
		assertEquals(View.GONE, view(tab, R.id.rl_record_container).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.tab_record).getVisibility());
		tapOn(view(tab, R.id.rl_empty_archive));
		assertEquals("CreateArchivesActivity", screen(started()));

		tapOn(view(tab, R.id.rl_homework));
		// For a user with no student, the homework entry shows a dialog instead of starting a
		// screen.
		assertTrue(AppRun.dialog() instanceof SimpleConfirmDialog && AppRun.dialog().isShowing());
		// each button says what it does: the first creates the archive, the last scans
		assertEquals("Add | Create an archive or scan a code | Create archive | Close | Scan", AppRun.texts(AppRun.dialog().getWindow().getDecorView()));
		AppRun.tap(AppRun.dialog().findViewById(R.id.tv_confirm));
		assertEquals("CreateArchivesActivity", screen(started()));
		tapOn(view(tab, R.id.rl_homework));
		// The dialog's other button leads to scanning, which first asks for the camera permission.
		AppRun.tap(AppRun.dialog().findViewById(R.id.cancel_button));
		assertTrue(AppRun.dialog() instanceof PermissionRequestDialog && AppRun.dialog().isShowing());
		assertEquals("Cancel | Close | Permission needed | The camera is used to scan a code. | Allow", AppRun.texts(AppRun.dialog().getWindow().getDecorView()));
	}

	@Test
	public void aFailedHomeLoadShowsTheRetryStateAndRetryLoads() throws Exception
	{
		// Takes what follows the last colon of the base url as the port, so the restarted server
		// can use the same one.
		int port = Integer.parseInt(app.server.baseUrl().replaceAll(".*:", ""));
		SharedPrefsManager.getInstance().putBoolean("privacy_agreement_show_dialog", true);
		UserBean user = new UserBean();
		user.setId(10002L);
		// A cached user with an id but no server session.
		UserCache.setUser(user);
		// Stopped before launch, so the home tab's first load fails.
		app.server.stop();
		Activity splash = app.launch(SplashActivity.class);
		// The splash finishes within 1.5 s, and next builds the screen it started.
		app.run(1500, splash::isFinishing);
		home = (PracticeNewHomeActivity) app.next(splash);
		Fragment tab = tab(0);
		app.run(5000, () -> view(tab, R.id.rl_empty_record).getVisibility() == View.VISIBLE && view(tab, R.id.tv_get_score_failed_hint).isShown());
		assertEquals(View.VISIBLE, view(tab, R.id.tv_get_score_failed_hint).getVisibility());
		assertTrue(view(tab, R.id.tv_get_score_failed_hint).isShown());

		// Same port, so the url the app already holds reaches the new server.
		restarted = ApiStubServer.start(port);
		// The new server has no sessions of its own, so the app needs a token it issued.
		SharedPrefsManager.getInstance().putString("token", restarted.signIn("+86", TEACHER));
		// Tapping the failure hint reloads the tab.
		tapOn(view(tab, R.id.tv_get_score_failed_hint));
		app.run(5000, () -> "Teacher Lin".equals(text(view(tab, R.id.tv_account_name))) && view(tab, R.id.rl_record_container).getVisibility() == View.VISIBLE
				&& view(tab, R.id.rl_empty_record).getVisibility() == View.GONE);
		assertEquals("Teacher Lin", text(view(tab, R.id.tv_account_name)));
		assertEquals(View.VISIBLE, view(tab, R.id.rl_record_container).getVisibility());
		assertEquals(View.GONE, view(tab, R.id.rl_empty_record).getVisibility());

		// a later failed load keeps a user with a student free to post: the retry state, not the create prompt
		restarted.stop();
		// The server was stopped just before, so this reload fails.
		pull(view(tab, R.id.home_refresh_layout));
		app.run(5000, () -> view(tab, R.id.rl_empty_record).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, view(tab, R.id.rl_empty_record).getVisibility());
		// The create prompt stays hidden: the user, known to have a student, keeps the retry
		// state.
		assertEquals(View.GONE, view(tab, R.id.rl_family_record).getVisibility());
	}

	@Test
	public void practiceTabShowsSeriesRecentPiecesBooksAndHomeworkAndItsEntriesOpenTheirScreens() throws Exception
	{
		signedIn(TEACHER, 10002);
		AppRun.tap(home.findViewById(R.id.tab_practice));
		// Waits until the series, recent pieces, homework and books have all arrived.
		app.run(5000, () -> tab(1) != null && tab(1).getView() != null && shows(tab(1).getView(), "Piano Basics")
				&& shows(tab(1).getView(), "Minuet in G") && shows(tab(1).getView(), "Today's homework") && shows(tab(1).getView(), "Grade 1 pieces"));
		View page = tab(1).getView();
		assertTrue(shows(page, "Minuet in G"));
		assertTrue(shows(page, "Today's homework"));
		assertTrue(shows(page, "Grade Exams"));

		tapRow(page, "Little Hands");
		Intent series = started();
		assertEquals("MusicLibActivity", screen(series));
		// The series row passes its id, 201, as SeriesId.
		assertEquals(201L, series.getLongExtra("SeriesId", 0));
		View library = org.robolectric.Robolectric.buildActivity(MusicLibActivity.class, series).setup().get().getWindow().getDecorView();
		app.run(5000, () -> shows(library, "Little Hands Book 2"));
		assertTrue(shows(library, "Little Hands Book 2"));
		tapRow(page, "Minuet in G");
		assertEquals("ClassRoomActivity", screen(started()));
		tapOn(page.findViewById(R.id.tab_fav_text));
		// The favourites tab swaps the list to the books, which shows them after a short wait.
		app.run(2000, () -> shows(page, "Scales and Arpeggios"));
		tapRow(page, "Scales and Arpeggios");
		Intent book = started();
		assertEquals("MusicDetailActivity", screen(book));
		// The book row passes 302 as the detail screen's id.
		assertEquals(302L, book.getLongExtra("id", 0));
		View detail = org.robolectric.Robolectric.buildActivity(MusicDetailActivity.class, book).setup().get().getWindow().getDecorView();
		app.run(5000, () -> shows(detail, "C Major Scale"));
		assertTrue(shows(detail, "C Major Scale"));
		tapOn(page.findViewById(R.id.layout_search));
		assertEquals("SearchActivity", screen(started()));
	}

	@Test
	public void switchingTheInstrumentReloadsThePracticeTabForIt() throws Exception
	{
		signedIn(TEACHER, 10002);
		AppRun.tap(home.findViewById(R.id.tab_practice));
		app.run(5000, () -> tab(1) != null && tab(1).getView() != null && shows(tab(1).getView(), "Piano Basics"));
		View page = tab(1).getView();
		tapOn(page.findViewById(R.id.layout_switch));
		android.app.Dialog modes = AppRun.dialog();
		// The second mode card is picked, then btn_play confirms the switch.
		AppRun.tap(modes.findViewById(R.id.card_mode_two));
		AppRun.tap(modes.findViewById(R.id.btn_play));
		app.run(5000, () -> shows(page, "Guzheng for beginners"));
		assertTrue(shows(page, "Guzheng for beginners"));
		assertTrue(!shows(page, "Piano Basics"));
		// The switch is saved both on the server and in the cached user, as label 4.
		assertEquals(4, app.server.user(10002).get("musicLabel").getAsInt());
		assertEquals(4, UserCache.getMusicLabel());
		// the guzheng card opens the guzheng library on its series
		tapRow(page, "Guzheng for beginners");
		View library = org.robolectric.Robolectric.buildActivity(MusicLibActivity.class, started()).setup().get().getWindow().getDecorView();
		app.run(5000, () -> shows(library, "Guzheng Basics 1"));
		assertTrue(shows(library, "Guzheng Basics 1"));
	}

	@Test
	public void aFailedPracticeLoadShowsTheRetryStateAndRetryLoads() throws Exception
	{
		// an instrument the server has no practice data for
		app.server.user(10002).addProperty("musicLabel", 2);
		signedIn(TEACHER, 10002);
		AppRun.tap(home.findViewById(R.id.tab_practice));
		app.run(5000, () -> tab(1) != null && tab(1).getView() != null
				&& tab(1).getView().findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
		View page = tab(1).getView();
		assertTrue(page.findViewById(R.id.laytout_error).isShown());
		assertEquals(View.GONE, page.findViewById(R.id.recycler_play).getVisibility());

		// Restored before the retry, so the retry finds data.
		app.server.user(10002).addProperty("musicLabel", 1);
		tapOn(page.findViewById(R.id.laytout_error));
		app.run(5000, () -> shows(page, "Piano Basics"));
		assertTrue(shows(page, "Piano Basics"));
		assertEquals(View.GONE, page.findViewById(R.id.layout_empty).getVisibility());
	}

	@Test
	public void recordTabListsTheRecordsAndDeletingOneReloadsTheList() throws Exception
	{
		signedIn(TEACHER, 10002);
		// The record tab shows only after the home load reports a student.
		app.run(5000, () -> home.findViewById(R.id.tab_record).getVisibility() == View.VISIBLE);
		AppRun.tap(home.findViewById(R.id.tab_record));
		app.run(5000, () -> tab(2) != null && tab(2).getView() != null && shows(tab(2).getView(), "Practising at home"));
		View page = tab(2).getView();
		RecyclerView list = page.findViewById(R.id.rv_record);
		// records counts the adapter's data, not child views, so rows off-screen still count.
		assertEquals(3, records(list));
		View newest = row(list, "Scales, both hands");
		// The date reads as four, two and two digits joined by dashes.
		assertTrue(text(newest.findViewById(R.id.tv_date)).matches("\\d{4}-\\d{2}-\\d{2}"));

		tapOn(newest.findViewById(R.id.rl_parent));
		Intent video = started();
		assertEquals("VideoPlayerActivity", screen(video));
		// The row passes its video's url as VideoUrl.
		assertTrue(video.getStringExtra("VideoUrl").endsWith("home/scales.mp4"));
		tapOn(page.findViewById(R.id.tv_new_record));
		assertEquals("ReleaseNewRecordActivity", screen(started()));

		tapOn(newest.findViewById(R.id.tv_delete));
		// the negative button deletes, so it is the one that says Confirm
		assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).endsWith(" | Cancel | Confirm"));
		// btn_negative is the delete action in this dialog.
		AppRun.tap(AppRun.dialog().findViewById(R.id.btn_negative));
		// The list reloads from the server after the delete, so the wait needs both the count and
		// the row's absence.
		app.run(5000, () -> records(list) == 2 && !shows(page, "Scales, both hands"));
		assertEquals(2, records(list));
		assertTrue(!shows(page, "Scales, both hands"));
		assertTrue(shows(page, "Practising at home"));
	}

	@Test
	public void aFailedRecordLoadShowsTheEmptyStateAndPullingReloads() throws Exception
	{
		signedIn(TEACHER, 10002);
		app.run(5000, () -> home.findViewById(R.id.tab_record).getVisibility() == View.VISIBLE);
		int port = Integer.parseInt(app.server.baseUrl().replaceAll(".*:", ""));
		// Stopped after the home load, so only the record tab's load fails.
		app.server.stop();
		AppRun.tap(home.findViewById(R.id.tab_record));
		app.run(5000, () -> tab(2) != null && tab(2).getView() != null
				&& tab(2).getView().findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
		View page = tab(2).getView();
		assertTrue(page.findViewById(R.id.layout_empty).isShown());

		restarted = ApiStubServer.start(port);
		SharedPrefsManager.getInstance().putString("token", restarted.signIn("+86", TEACHER));
		// Pulls on the record list's own refresh layout, which reloads from the restarted server.
		pull(page.findViewById(R.id.srl_record));
		app.run(5000, () -> shows(page, "Practising at home"));
		assertEquals(View.GONE, page.findViewById(R.id.layout_empty).getVisibility());
		assertEquals(3, records(page.findViewById(R.id.rv_record)));
	}

	@Test
	public void mineTabShowsTheUserAndEachEntryOpensItsScreen() throws Exception
	{
		signedIn(TEACHER, 10002);
		app.run(5000, () -> home.findViewById(R.id.tab_record).getVisibility() == View.VISIBLE);
		AppRun.tap(home.findViewById(R.id.tab_mine));
		// Waits for the banner, message count, name, coin text and badges together, as they come
		// from separate loads.
		app.run(5000, () -> tab(3) != null && tab(3).getView() != null
				&& tab(3).getView().findViewById(R.id.banner3).getVisibility() == View.VISIBLE
				&& "3".equals(text(tab(3).getView().findViewById(R.id.tv_msg_count))) && named(tab(3).getView(), "teacher", "Teacher Lin")
				&& "你有 12个 金币可兑换".equals(text(tab(3).getView().findViewById(R.id.tv_yl))) && tab(3).getView().findViewById(R.id.icon_red1).isShown()
				&& tab(3).getView().findViewById(R.id.ll_prize_month_share).isShown());
		View page = tab(3).getView();
		// the user's name, or the nickname that the home tab's load gives the cached user
		assertTrue(named(page, "teacher", "Teacher Lin"));
		assertEquals("你有 12个 金币可兑换", text(page.findViewById(R.id.tv_yl)));
		assertTrue(page.findViewById(R.id.icon_red1).isShown());
		assertTrue(page.findViewById(R.id.tv_msg_count).isShown());
		assertTrue(page.findViewById(R.id.ll_prize_month_share).isShown());
		// Either text counts, as the membership card shows one of them.
		assertTrue(shows(page, "Valid until 2029.12.31") || shows(page, "Piano member"));

		// Each pair is a view id and the simple name of the screen its tap must start; a null name
		// would only require that some screen starts.
		Object[][] entries = {
				{R.id.edit_user, "PerfectInfoActivity"}, {R.id.setting, "SettingActivity"},
				{R.id.img_code, "MyCodeActivity"}, {R.id.bt_invite_code, "InvitationCodeActivity"},
				{R.id.bt_invite_friend, "InviteFriendActivity"}, {R.id.btn_invited_code_scanning_qrcode, "InvitedQrCodeActivity"},
				{R.id.bt_create_archives, "CreateArchivesActivity"}, {R.id.bt_set_kalibrieren, "PianoCalibrationActivity"},
				{R.id.bt_detection, "PianoDetectionActivity"}, {R.id.btn_feedback, "FeedBackActivity"},
				{R.id.bt_coupon, "WebViewActivity"}, {R.id.banner3, "PlayActivity"}};
		for (Object[] entry : entries)
		{
			tapOn(page.findViewById((Integer) entry[0]));
			// Each intent is consumed here, so the next entry reads its own.
			Intent intent = started();
			if (entry[1] != null)
			{
				assertEquals(entry[1], screen(intent));
			}
		}
		tapOn(page.findViewById(R.id.bt_orders));
		assertEquals("WebViewActivity", screen(started()));
		// Opening the orders page makes the server's orderPoint for this user drop to 0, which can
		// lag the tap.
		app.run(3000, () -> app.server.user(10002).get("orderPoint").getAsInt() == 0);
		assertEquals(0, app.server.user(10002).get("orderPoint").getAsInt());
	}

	@Test
	public void signingOutAndInIsHandedOnToTheTabs() throws Exception
	{
		signedIn(TEACHER, 10002);
		app.run(5000, () -> home.findViewById(R.id.tab_record).getVisibility() == View.VISIBLE);
		AppRun.tap(home.findViewById(R.id.tab_mine));
		app.run(3000, () -> tab(3) != null && tab(3).getView() != null && named(tab(3).getView(), "teacher", "Teacher Lin"));
		View mine = tab(3).getView();

		// what the settings screen's sign-out does
		new com.almeza.piano.module.user.UserPresenter().handleLogout(null);
		shadowOf(Looper.getMainLooper()).idle();
		// The mine tab falls back to the sign-in label once signed out.
		assertEquals("立即登录", text(mine.findViewById(R.id.tv_name)));
		assertTrue(home.isFinishing());

		// what a sign-in does: the new user's session and the login event
		SharedPrefsManager.getInstance().putString("token", app.server.signIn("+86", DEMO));
		UserBean demo = new UserBean();
		demo.setId(10001L);
		demo.setUserName("demo");
		UserCache.setUser(demo);
		// The login event makes the tabs reload with the new session.
		com.almeza.piano.rx.RxBus.getInstance().post(new com.almeza.piano.bean.EventBean(com.almeza.piano.bean.EventBean.EVENT_LOGIN, "login"));
		Fragment first = tab(0);
		// The home tab reloads for the new user after the event.
		app.run(5000, () -> "Demo Pianist".equals(text(view(first, R.id.tv_account_name))));
		assertEquals("Demo Pianist", text(view(first, R.id.tv_account_name)));
		assertTrue(named(mine, "demo", "Demo Pianist"));
	}

	static boolean named(View mine, String userName, String nickname)
	{
		String name = text(mine.findViewById(R.id.tv_name));
		// The tab shows the user name or the nickname, whichever reached the cached user.
		return name.equals(userName) || name.equals(nickname);
	}

	static int records(RecyclerView list)
	{
		// getDataCount gives the size of the adapter's data.
		return ((com.almeza.piano.base.adapter.base.BaseAdapter<?>) list.getAdapter()).getDataCount();
	}

	/** The row of a list (a RecyclerView's child) that shows text. */
	static View row(View root, String text)
	{
		View v = AppRun.find(root, text);
		assertNotNull("nothing shows " + text, v);
		// Climbs to the direct child of the nearest RecyclerView; with none, the cast fails at the
		// window root.
		while (!(v.getParent() instanceof RecyclerView))
		{
			v = (View) v.getParent();
		}
		return v;
	}

	static void tapRow(View root, String text) throws InterruptedException
	{
		tapOn(row(root, text));
	}

	/** Scrolls the tab to a view as a finger does, and taps it. */
	static void tapOn(View view) throws InterruptedException
	{
		// Scrolls first, so a view outside the visible part of the tab can be tapped.
		AppRun.scrollTo(view);
		AppRun.tap(view);
	}


	/** The first view with this id that shows under root. */
	static View shownById(View root, int id)
	{
		// Depth-first in child order: the root is tested first, then each child's subtree, so the
		// first shown match wins.
		if (root.getId() == id && root.isShown())
		{
			return root;
		}
		if (root instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				View found = shownById(((ViewGroup) root).getChildAt(i), id);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	/** A pull to refresh, as the refresh layout reports it. */
	static void pull(View refreshLayout) throws Exception
	{
		// Reads the private mListener through reflection and calls onRefresh directly, with no
		// spinner or gesture; if no listener was set, the call throws.
		java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(refreshLayout)).onRefresh();
	}
}
