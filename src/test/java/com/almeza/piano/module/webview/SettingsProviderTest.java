/*
 * Switches the reported process name to the class-room process, writes settings through
 * SharedPrefsManager, then switches back and checks that the main process sees them, including in
 * the web page's initial data. The process name is set statically, so tearDown restores the main
 * name for the tests that follow.
 */
package com.almeza.piano.module.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.SharedPrefsManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** Another process of the app (the class room's) reads and writes the settings through SPContentProvider. */
@RunWith(RobolectricTestRunner.class)
public class SettingsProviderTest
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
		// Restores the main process name even when the test fails midway.
		ShadowApplication.setProcessName("com.almeza.piano");
		shadowOf(Looper.getMainLooper()).idle();
		app.close();
	}

	@Test
	public void aSettingWrittenInTheClassRoomProcessIsReadByTheAppsPage() throws Exception
	{
		Activity home = WebPageTest.home(app);

		ShadowApplication.setProcessName("com.almeza.piano:classroom");
		SharedPrefsManager.getInstance().putString("readingMusicType", "stave");
		SharedPrefsManager.getInstance().putInt("key_zheng_volume", 7);
		assertEquals("stave", SharedPrefsManager.getInstance().getSafeStringOrEmpty("readingMusicType"));
		// A key that was never written returns the given fallback in the class-room process too.
		assertEquals("fallback", SharedPrefsManager.getInstance().getStringSafe("no_such_setting", "fallback"));

		ShadowApplication.setProcessName("com.almeza.piano");
		// The int written from the class-room process reads back as 7 here, not the 0 default.
		assertEquals(7, SharedPrefsManager.getInstance().getInt("key_zheng_volume", 0));
		WebViewActivity.openWebView(home, WebUrl.MALL.url);
		Activity web = app.next(home);
		String js = WebPageTest.post(app, web, "getNativeInitialData", "{\"callJs\":\"onInitialData\"}");
		JSONObject data = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
		// The page's initial data carries the setting written by the other process, under
		// userInfo.readingMusicType.
		assertEquals("stave", data.getJSONObject("userInfo").getString("readingMusicType"));

		ShadowApplication.setProcessName("com.almeza.piano:classroom");
		SharedPrefsManager.getInstance().removeValue("readingMusicType");
		ShadowApplication.setProcessName("com.almeza.piano");
		// Once the class-room process removes the key, the main process reads an empty string.
		assertEquals("", SharedPrefsManager.getInstance().getSafeStringOrEmpty("readingMusicType"));
	}
}
