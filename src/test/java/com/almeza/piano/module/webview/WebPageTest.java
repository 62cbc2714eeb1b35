/*
 * Opens web screens from the signed-in home screen and plays the page's side of the JavaScript
 * bridge, checking the screen's answers, the screens it starts and its failure view. The static
 * helpers home, inner, page, post, started and drain are also used by the other tests in this
 * package. home signs in and waits for the banner, post delivers a key and returns the last script
 * the screen evaluated, and started consumes the next started Intent. Tests drain a screen's
 * earlier starts before posting, so each key's Intent is the next one read.
 */
package com.almeza.piano.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.module.search.SearchActivity;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.SharedPrefsManager;
import com.renratra.pnlclass.tfrecognize.RecognizeWebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** A web page opened from the signed-in app, and its page playing the bridge's keys. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest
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
		shadowOf(Looper.getMainLooper()).idle();
		app.close();
	}

	/** The seeded demo user signed in, from the launcher to the home screen. */
	static Activity home(AppRun app) throws Exception
	{
		// Signs in with the phone number as user 10001, the user whose server record PurchaseTest
		// reads.
		Activity home = app.signedIn("13800000001", 10001L);
		// the home tab has its data once its banner shows
		app.run(15000, () -> ((com.youth.banner.Banner<?, ?>) home.findViewById(R.id.banner_view)).getAdapter() != null);
		return home;
	}

	/** The system web view inside the X5 one, where Robolectric's ShadowWebView records the page. */
	static android.webkit.WebView inner(View view)
	{
		// Depth-first search: the first system WebView in child order is returned, or null if the
		// tree has none.
		if (view instanceof android.webkit.WebView)
		{
			return (android.webkit.WebView) view;
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				android.webkit.WebView found = inner(((ViewGroup) view).getChildAt(i));
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	public static ShadowWebView page(Activity web)
	{
		// Shadow of the system WebView inside the screen's webView view; it holds the loaded URL,
		// the clients and the bridge.
		return shadowOf(inner(web.findViewById(R.id.webView)));
	}

	/** The page posts a message to the bridge as its script would. */
	static String post(AppRun app, Activity web, String key, String args) throws Exception
	{
		ShadowWebView page = page(web);
		Object bridge = page.getJavascriptInterface("MKAPPWebViewJavascriptBridge");
		// Called by reflection, so any bridge class with postMessage(String) works; args goes in
		// as a string, so JSON args are escaped inside the envelope.
		bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, new JSONObject().put("key", key).put("args", args).toString());
		// the bridge hands the key to the main looper, where the screen answers it at once
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		// Null when no script has been evaluated; a key with no answer still returns any script
		// evaluated earlier.
		return page.getLastEvaluatedJavascript();
	}

	@Test
	public void theMineTabsMallPageOpensWithItsTitleAndGoesBack() throws Exception
	{
		Activity home = home(app);
		// as the mine tab's mall entry builds it
		WebViewActivity.openWebView(home, WebUrl.MALL.url);
		Activity web = app.next(home);
		assertEquals(WebViewActivity.class, web.getClass());
		ShadowWebView page = page(web);
		// The loaded address is the mall URL with version as its first parameter and
		// clientType=android as its last.
		assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith(WebUrl.MALL.url + "?version="));
		assertTrue(page.getLastLoadedUrl().endsWith("&clientType=android"));

		// Delivers the title as the browser would; it shows in textView4.
		page.getWebChromeClient().onReceivedTitle(inner(web.findViewById(R.id.webView)), "Mall");
		assertEquals("Mall", ((TextView) web.findViewById(R.id.textView4)).getText().toString());
		page.getWebChromeClient().onProgressChanged(inner(web.findViewById(R.id.webView)), 100);
		// At progress 100 any dialog is expected to be gone or hidden.
		assertTrue(AppRun.dialog() == null || !AppRun.dialog().isShowing());

		web.onBackPressed();
		assertTrue(web.isFinishing());
	}

	/** The activity's started Intents so far are dropped, so that the next one is the key's. */
	static Intent started(Activity screen)
	{
		// The screen's own starts are read first; only when it has none is the application's queue
		// read, which catches starts made with the application context.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		return intent != null ? intent : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void drain(Activity screen)
	{
		// Consumes every pending start, the screen's and then the application's, until both are
		// empty.
		while (started(screen) != null)
		{
		}
	}

	@Test
	public void thePagesKeysAreAnsweredAndRouted() throws Exception
	{
		Activity home = home(app);
		WebViewActivity.openWebView(home, WebUrl.MALL.url);
		Activity web = app.next(home);
		drain(web);

		String js = post(app, web, "getNativeInitialData", "{\"callJs\":\"onInitialData\"}");
		assertTrue(js, js.startsWith("javascript:onInitialData({\"appInfo\":{"));
		JSONObject data = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
		assertEquals("android", data.getJSONObject("appInfo").getString("clientType"));
		// The page receives the stored token under Jwt-Token.
		assertEquals(SharedPrefsManager.getInstance().getSafeStringOrEmpty("token"), data.getJSONObject("userInfo").getString("Jwt-Token"));

		post(app, web, "openAppVC", "{\"openUrl\":\"piano://search/searchPage\"}");
		assertEquals(SearchActivity.class.getName(), started(web).getComponent().getClassName());

		// Classroom type 2 opens RecognizeWebViewActivity, with musicId 7 in its key_url.
		post(app, web, "postSkipToClassroomWithParams", "{\"type\":2,\"params\":{\"musicId\":7}}");
		Intent room = started(web);
		assertEquals(RecognizeWebViewActivity.class.getName(), room.getComponent().getClassName());
		assertTrue(room.getStringExtra("key_url"), room.getStringExtra("key_url").contains("musicId=7"));

		post(app, web, "telPhone", "{\"phone\":\"4008001234\"}");
		Intent dial = started(web);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial Intent's tel: URI is built from the phone field.
		assertEquals("tel:4008001234", dial.getDataString());

		post(app, web, "copyWechatId", "{\"wechatId\":\"piano_teacher\"}");
		android.content.ClipboardManager clip = (android.content.ClipboardManager) web.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertEquals("piano_teacher", clip.getPrimaryClip().getItemAt(0).getText().toString());
		// The id goes to the clipboard first, then an app in the expected package is started.
		assertEquals("com.tencent.mm", started(web).getComponent().getPackageName());

		post(app, web, "shareDialogCard", "{\"title\":\"My practice\",\"jumpUrl\":\"" + app.server.baseUrl() + "\"}");
		assertTrue(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// The share card shows as a popup window and is dismissed so it does not cover the later
		// steps.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

		post(app, web, "reLogin", "{\"url\":\"" + WebUrl.MALL.url + "?xiaoma_entrence=mall\"}");
		Intent login = started(web);
		assertEquals(com.almeza.piano.module.login.SplashLoginActivity.class.getName(), login.getComponent().getClassName());
		// The xiaoma_entrence value in the page url's query becomes the login's formPageName.
		assertEquals("mall", login.getStringExtra("formPageName"));

		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Eleven bytes sent base64-encoded in a data: URL; the saved file must hold exactly these
		// bytes.
		byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
		java.io.File photos = new java.io.File(com.almeza.piano.utils.FileUtils.getPhotoPath(web));
		// Counted before the save, so one more file means one save; the newest by modification
		// time is then compared.
		int before = photos.list().length;
		post(app, web, "saveImage", "{\"imageBase64\":\"data:image/png;base64," + android.util.Base64.encodeToString(png, android.util.Base64.NO_WRAP) + "\"}");
		java.io.File[] saved = photos.listFiles();
		assertEquals(before + 1, saved.length);
		java.util.Arrays.sort(saved, java.util.Comparator.comparingLong(java.io.File::lastModified));
		assertTrue(java.util.Arrays.equals(png, java.nio.file.Files.readAllBytes(saved[saved.length - 1].toPath())));

		String next = app.server.apiUrl() + "/h5/package/detail?productId=3";
		// next already has a query, so the pushed page's address gets version after an & rather
		// than a ?.
		post(app, web, "pushWebController", "{\"url\":\"" + next + "\",\"orientation\":\"vertical\"}");
		Activity pushed = app.next(web);
		assertEquals(WebViewActivity.class, pushed.getClass());
		assertTrue(page(pushed).getLastLoadedUrl().startsWith(next + "&version="));

		// closeWebView on the pushed page finishes that screen.
		post(app, pushed, "closeWebView", "");
		assertTrue(pushed.isFinishing());
	}

	@Test
	public void anUnknownKeyIsIgnoredAndAPageThatFailsToLoadShowsTheFailureView() throws Exception
	{
		Activity home = home(app);
		WebViewActivity.openWebView(home, WebUrl.ORDER.url);
		Activity web = app.next(home);
		drain(web);

		// An unknown key evaluates no script, starts nothing and leaves the screen open.
		assertNull(post(app, web, "noSuchKey", "{\"callJs\":\"onAnswer\"}"));
		assertNull(started(web));
		assertTrue(!web.isFinishing());

		android.webkit.WebView view = inner(web.findViewById(R.id.webView));
		View failure = web.findViewById(R.id.noDataView);
		assertEquals(View.GONE, failure.getVisibility());
		// Error -2 for the loaded address makes noDataView visible.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_CONNECTION_REFUSED", page(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, failure.getVisibility());

		String url = page(web).getLastLoadedUrl();
		// Loads a different address first, so the check below shows that refresh reloads the
		// failed page's own URL rather than whatever loaded last.
		view.loadUrl("about:blank");
		AppRun.tap(failure.findViewById(R.id.tv_refresh));
		assertEquals(View.GONE, failure.getVisibility());
		assertEquals(url, page(web).getLastLoadedUrl());
	}

	@Test
	public void aPageThatPushedAnotherRefreshesItsOwnAddress() throws Exception
	{
		Activity home = home(app);
		WebViewActivity.openWebView(home, WebUrl.MALL.url);
		Activity web = app.next(home);
		String own = page(web).getLastLoadedUrl();
		com.almeza.piano.bean.OpenNextWebViewParamBean next = new com.almeza.piano.bean.OpenNextWebViewParamBean();
		// After ORDER is pushed, a failure of the page's own address must still refresh that
		// address, not the pushed one.
		next.url = WebUrl.ORDER.url;
		((WebViewActivity) web).onPushWebController(next);

		android.webkit.WebView view = inner(web.findViewById(R.id.webView));
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_CONNECTION_REFUSED", own);
		AppRun.tap(web.findViewById(R.id.noDataView).findViewById(R.id.tv_refresh));
		assertEquals(own, page(web).getLastLoadedUrl());
	}

	@Test
	public void aScorePagesPracticeKeyOpensTheClassRoomAndSelectImageOpensThePicker() throws Exception
	{
		Activity home = home(app);
		com.almeza.piano.bean.MusicBean music = new com.almeza.piano.bean.MusicBean();
		music.setId(7L);
		music.setIsFree(1);
		WebViewActivity.openWebViewWithMusic(home, app.server.apiUrl() + "/h5/melody/preview", false, music);
		Activity web = app.next(home);
		drain(web);

		// toPracticeThePiano uses the music the screen was opened with, so the class room gets id
		// 7.
		post(app, web, "toPracticeThePiano", "");
		Intent room = started(web);
		assertEquals(com.almeza.piano.module.book.ClassRoomActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(7L, ((com.almeza.piano.bean.MusicBean) room.getSerializableExtra("MusicBean")).getId());

		// Camera and storage are granted before selectImage.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		post(app, web, "selectImage", "");
		assertTrue(AppRun.dialog().isShowing());
		AppRun.tap(AppRun.dialog().findViewById(R.id.tv_confirm));
		Intent[] picker = new Intent[1];
		// Confirming the dialog starts the picker, possibly later, so started is checked until it
		// returns an Intent.
		app.run(15000, () -> (picker[0] = started(web)) != null);
		assertNotNull(picker[0]);
		// Only the picker library's package prefix is checked, not a particular class.
		assertTrue(picker[0].getComponent().getClassName(), picker[0].getComponent().getClassName().startsWith("com.luck.picture.lib."));
	}
}
