/*
 * Drives DeepLinkRouter from a signed-in home screen and checks each route by the Intent it
 * starts: which screen opens and which extras it carries. setUp reaches home through
 * WebPageTest.home and drains that screen's pending starts, so the first Intent read after a route
 * is the route's own. open idles the main looper once, for routes answered locally; openLater
 * keeps checking for up to 15000 ms, for routes that wait on the test server. A route that starts
 * nothing yields null.
 */
package com.almeza.piano.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.almeza.piano.bean.MusicBaseEntryBean;
import com.almeza.piano.module.music.FunToPracticeActivity;
import com.almeza.piano.module.music.MusicVideoActivity;
import com.almeza.piano.module.music_course.MusicBaseCourseActivity;
import com.almeza.piano.module.play.PlayActivity;
import com.almeza.piano.module.practice.MusicDetailActivity;
import com.almeza.piano.module.practice.MusicLibActivity;
import com.almeza.piano.module.practice.PracticeNewHomeActivity;
import com.almeza.piano.module.practice.TaskCenterVActivity;
import com.almeza.piano.module.search.SearchActivity;
import com.almeza.piano.module.user.MyCourseWeeklyActivity;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.DeepLinkRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The app's routes (from a page's openAppVC, a banner, a push) open their screens with their parameters. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest
{
	/**
	 * Built fresh for each test in setUp and closed in tearDown; its server answers the routes
	 * that fetch data.
	 */
	private AppRun app;
	/**
	 * Screen every route is opened from; the routes' Intents are read back from it, or from the
	 * application when it has none.
	 */
	private Activity home;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
		home = WebPageTest.home(app);
		WebPageTest.drain(home);
	}

	@After
	public void tearDown()
	{
		// Flushes work the last route left on the main looper before the app is closed.
		shadowOf(Looper.getMainLooper()).idle();
		app.close();
	}

	/**
	 * Routes synchronously: the router's work posted to the main looper runs inside idle(), then
	 * the next started Intent, or null, is returned.
	 */
	private Intent open(String url)
	{
		DeepLinkRouter.openUrl(home, url);
		shadowOf(Looper.getMainLooper()).idle();
		return WebPageTest.started(home);
	}

	/** A route that asks the server first opens its screen once the answer is in. */
	private Intent openLater(String url) throws Exception
	{
		DeepLinkRouter.openUrl(home, url);
		// One-element array lets the lambda keep the Intent it finds, since a lambda cannot assign
		// a local.
		Intent[] got = new Intent[1];
		// Checks again while app.run drives the app, for at most 15000 ms; if nothing starts,
		// got[0] stays null and the caller's assertion fails on it.
		app.run(15000, () -> (got[0] = WebPageTest.started(home)) != null);
		return got[0];
	}

	private static void assertScreen(Class<?> screen, Intent intent)
	{
		// Compares class names, so a null intent from a route that opened nothing fails here with
		// a NullPointerException.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void eachRouteOpensItsScreenWithItsParameters() throws Exception
	{
		assertScreen(PracticeNewHomeActivity.class, open("piano://home/appIndex"));
		Intent book = open("piano://textbook/bookDetails?bookId=12");
		assertScreen(MusicDetailActivity.class, book);
		// bookId=12 reaches the screen as a long extra named id, so the route renames the
		// parameter and parses it.
		assertEquals(12L, book.getLongExtra("id", 0));
		// Musicid 9001 is looked up on the server, and the MusicBean it returns, named Minuet in
		// G, is handed to the class room.
		Intent piece = openLater("piano://practicing/practicingPage?musicId=9001");
		assertScreen(com.almeza.piano.module.book.ClassRoomActivity.class, piece);
		assertEquals("Minuet in G", ((com.almeza.piano.bean.MusicBean) piece.getSerializableExtra("MusicBean")).getMusicName());
		assertScreen(MyCourseWeeklyActivity.class, open("piano://home/weekReport"));
		assertScreen(SearchActivity.class, open("piano://search/searchPage"));
		// The path is spelled taskCneter, exactly as the router is expected to accept it.
		assertScreen(TaskCenterVActivity.class, open("piano://taskCneter/taskCenterPage"));
		// tabIndex=1 becomes the int extra type, seriesId=7 the long SeriesId, and voiceTaskId
		// passes through, with FROM_ENTER set to VOICE_TASK.
		Intent library = open("piano://home/musicLibrary?tabIndex=1&seriesId=7&voiceTaskId=t9");
		assertScreen(MusicLibActivity.class, library);
		assertEquals(1, library.getIntExtra("type", -1));
		assertEquals(7L, library.getLongExtra("SeriesId", 0));
		assertEquals("t9", library.getStringExtra("voiceTaskId"));
		assertEquals("VOICE_TASK", library.getStringExtra("FROM_ENTER"));
		assertScreen(PlayActivity.class, open("piano://home/goToPractice"));
		// title=Level%201 is URL-decoded to Level 1, and the ids arrive in MusicBaseEntryBean as
		// the strings 3 and 4.
		Intent bank = open("piano://musicLiteracy/questionBank?seriesId=3&title=Level%201&productId=4&institution=1&level=2");
		assertScreen(MusicBaseCourseActivity.class, bank);
		MusicBaseEntryBean entry = (MusicBaseEntryBean) bank.getSerializableExtra("obj");
		assertEquals("3", entry.getSeriesId());
		assertEquals("Level 1", entry.getTitle());
		assertEquals("4", entry.getProductId());
		// videoId 802 is looked up on the server; the screen gets the product name, a two-item
		// list and index 1 into that list.
		Intent cartoon = openLater("piano://musicLiteracy/animationClass?videoId=802");
		assertScreen(com.almeza.piano.module.music.AnimalVideoDetailActivity.class, cartoon);
		assertEquals("Rhythm cartoons", cartoon.getStringExtra("productName"));
		assertEquals(2, cartoon.getParcelableArrayListExtra("data").size());
		assertEquals(1, cartoon.getIntExtra("index", -1));
		Intent course = open("piano://musicLiteracy/excellentCourse?id=5&productName=Scales");
		assertScreen(MusicVideoActivity.class, course);
		// id=5 becomes the int extra productId; aCourseLinkWhoseIdIsNoNumberOpensNothing covers an
		// id that does not parse.
		assertEquals(5, course.getIntExtra("productId", 0));
		assertEquals("Scales", course.getStringExtra("productName"));
		assertScreen(FunToPracticeActivity.class, open("piano://funExercises/mainPage"));
		// A bare practiceRoom with no scheme still routes, to MusicLibActivity with type 2 rather
		// than the 1 of the musicLibrary route.
		Intent room = open("practiceRoom");
		assertScreen(MusicLibActivity.class, room);
		assertEquals(2, room.getIntExtra("type", -1));

		// A medal route opens an in-app web page in landscape, and its medalId is carried into the
		// page address ahead of a version parameter.
		Intent medal = open("piano://pianoHero/medal?medalId=8");
		assertScreen(WebViewActivity.class, medal);
		assertTrue(medal.getBooleanExtra("is_screen_horizontal", false));
		// The address is read from WebViewActivity's static currentUrl, which the message also
		// prints if the check fails.
		assertTrue(WebViewActivity.currentUrl, WebViewActivity.currentUrl.contains("/aiTraining/medal/detail?medalId=8&version="));

		String page = app.server.apiUrl() + "/h5/mall";
		// openUrlWithTab passes tab 4 through as page_type; the address has no query yet, so
		// version is appended after a ?.
		DeepLinkRouter.openUrlWithTab(home, page, 4);
		// Read without idling the looper: this call's Intent is expected to be started at once.
		Intent web = WebPageTest.started(home);
		assertScreen(WebViewActivity.class, web);
		assertEquals(4, web.getIntExtra("page_type", 0));
		assertTrue(web.getBooleanExtra("is_screen_horizontal", false));
		assertTrue(WebViewActivity.currentUrl.startsWith(page + "?version="));
	}

	/** The user swipes the home tab's banner to a page and taps it. */
	private void tapBanner(int real) throws Exception
	{
		// real is the data index of the page, not the pager position.
		com.youth.banner.Banner<?, ?> banner = home.findViewById(com.almeza.piano.R.id.banner_view);
		banner.setCurrentItem(real + 1, false); // the looping banner's first page is a copy of the last
		android.view.View[] page = new android.view.View[1];
		// Waits for a laid-out page whose data index equals real; pages are only found once the
		// pager's RecyclerView holds them as children.
		app.run(15000, () -> (page[0] = shown(banner, real)) != null);
		if (page[0] == null)
		{
			throw new AssertionError("banner page " + real + " not shown");
		}
		AppRun.tap(page[0]);
	}

	private static android.view.View shown(com.youth.banner.Banner<?, ?> banner, int real)
	{
		// ViewPager2 keeps its pages in a RecyclerView, its first child; each child's adapter
		// position is mapped to a data index with getRealPosition.
		androidx.recyclerview.widget.RecyclerView pages = (androidx.recyclerview.widget.RecyclerView) banner.getViewPager2().getChildAt(0);
		for (int i = 0; i < pages.getChildCount(); i++)
		{
			if (banner.getAdapter().getRealPosition(pages.getChildAdapterPosition(pages.getChildAt(i))) == real)
			{
				return pages.getChildAt(i);
			}
		}
		// Null while the page is not laid out yet; tapBanner keeps checking until it is.
		return null;
	}

	@Test
	public void aBannerThatNeedsSignInAsksForItOnceTheAiPageSignedTheUserOut() throws Exception
	{
		// the AI page's reLogin signs out and opens login over the home tab, which stays below it
		Intent room = openLater("piano://practicing/practicingPage?musicId=9003");
		// Builds the class-room web screen from the Intent the route started and takes it through
		// setup to a resumed state.
		Activity page = org.robolectric.Robolectric.buildActivity(com.renratra.pnlclass.tfrecognize.RecognizeWebViewActivity.class, room).setup().get();
		com.tencent.smtt.sdk.WebView web = (com.tencent.smtt.sdk.WebView) page.findViewById(com.almeza.piano.R.id.webView);
		// The bridge is read from the system WebView returned by getView, where it is registered
		// as MKAPPWebViewJavascriptBridge.
		Object bridge = shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("MKAPPWebViewJavascriptBridge");
		((app.classroom.web.RecognizeJsInterface) bridge).postMessage("{\"key\":\"reLogin\",\"args\":" + org.json.JSONObject.quote("{\"xiaoma_entrence\":\"room\"}") + "}");
		Intent[] got = new Intent[1];
		// Login may be started from the class-room screen or from home, so both are checked on
		// every pass.
		app.run(15000, () -> (got[0] = WebPageTest.started(page)) != null || (got[0] = WebPageTest.started(home)) != null);
		Intent login = got[0];
		assertScreen(com.almeza.piano.module.login.SplashLoginActivity.class, login);
		assertEquals("room", login.getStringExtra("formPageName"));

		// back on the home tab: the member banner (needLogin 1) asks for sign-in, the open one opens
		tapBanner(1);
		// No wait here: the tap is expected to start login straight away for the signed-out user.
		login = WebPageTest.started(home);
		assertScreen(com.almeza.piano.module.login.SplashLoginActivity.class, login);
		assertEquals("banner", login.getStringExtra("formPageName"));
		// Banner 0 needs no sign-in, so even signed out it opens its web page.
		tapBanner(0);
		assertScreen(WebViewActivity.class, WebPageTest.started(home));
	}

	@Test
	public void aCourseLinkWhoseIdIsNoNumberOpensNothing() throws Exception
	{
		// A non-numeric id makes the route start nothing, unlike the numeric id=5 in the route
		// test.
		assertNull(open("piano://musicLiteracy/excellentCourse?id=five&productName=Scales"));
	}

	@Test
	public void anUnknownRouteShowsTheUpgradeMessageAndOpensNothing() throws Exception
	{
		assertNull(open("piano://concert/hall?id=1"));
		// Compares the exact toast text the router shows for a route it does not match.
		assertEquals("当前版本过低，请升级后访问", ShadowToast.getTextOfLatestToast());
	}
}
