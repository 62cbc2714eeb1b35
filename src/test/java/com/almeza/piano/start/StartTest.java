/*
 * Checks four ways the app starts, each test on a fresh AppRun: the first-launch privacy dialog
 * leading to login, the dialog's policy link, a cached user going to the home screen, and a newer
 * server release showing the update dialog. Each test launches SplashActivity, turns the looper
 * where a background call must return, and then reads the activity the splash started.
 */
package com.almeza.piano.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.module.guide.SplashActivity;
import com.almeza.piano.module.login.SplashLoginActivity;
import com.almeza.piano.module.practice.PracticeNewHomeActivity;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.widget.dialog.VersionUpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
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
		app.close();
	}

	@Test
	public void firstLaunchShowsThePrivacyDialogAndAgreeingOpensLogin() throws Exception
	{
		SplashActivity splash = app.launch(SplashActivity.class);
		Dialog privacy = AppRun.dialog();
		// No agreement is stored yet, so the dialog shows as soon as launch returns, before the
		// looper has run.
		assertTrue(privacy.isShowing());

		privacy.findViewById(R.id.btn_ok).performClick();

		// Agreeing stores the flag that the cached-user test and signedIn set by hand to skip the
		// dialog.
		assertTrue(SharedPrefsManager.getInstance().getBooleanValue("privacy_agreement_show_dialog"));
		Activity login = app.next(splash);
		assertNotNull(login);
		assertEquals(SplashLoginActivity.class, login.getClass());
	}

	@Test
	public void thePrivacyDialogsPolicyLinkOpensThePolicyInTheApp() throws Exception
	{
		SplashActivity splash = app.launch(SplashActivity.class);
		TextView content = AppRun.dialog().findViewById(R.id.content);
		// the first link, 《隐私协议》, as a tap on it runs it
		((android.text.Spanned) content.getText()).getSpans(0, content.length(), android.text.style.ClickableSpan.class)[0].onClick(content);

		// The span starts the page from the splash activity, so the splash's own started intent is
		// read.
		android.content.Intent page = org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity();
		// When the intent has no component, its action is compared with the class name instead.
		assertEquals(com.almeza.piano.module.webview.WebViewActivity.class.getName(), page.getComponent() == null ? page.getAction() : page.getComponent().getClassName());
	}

	@Test
	public void aCachedUserGoesStraightToTheHomeScreenWithItsTabs() throws Exception
	{
		// Storing the agreement first skips the privacy dialog, so the splash goes on to the home
		// screen.
		SharedPrefsManager.getInstance().putBoolean("privacy_agreement_show_dialog", true);
		UserBean user = new UserBean();
		user.setId(10001L);
		user.setName("Demo Pianist");
		UserCache.setUser(user);

		SplashActivity splash = app.launch(SplashActivity.class);
		// The condition gives up to 4 × 1500 = 6000 ms for the splash to finish.
		app.run(1500, splash::isFinishing);

		Activity home = app.next(splash);
		assertEquals(PracticeNewHomeActivity.class, home.getClass());
		assertNotNull(home.findViewById(R.id.tab_home));
		assertNotNull(home.findViewById(R.id.tab_mine));
	}

	@Test
	public void aNewerReleaseOnTheServerShowsTheUpdateDialogOnTheHomeScreen() throws Exception
	{
		// The release is published before sign-in so that the home screen's version check finds
		// it.
		app.server.publishVersion("9.9.9", false, "Faster scoring");
		Activity home = app.signedIn("13800000001", 10001L);
		app.run(5000, () -> AppRun.dialog() instanceof VersionUpdateDialog);

		Dialog update = AppRun.dialog();
		assertTrue(update instanceof VersionUpdateDialog && update.isShowing());
		assertEquals("9.9.9", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
		// texts joins the dialog's shown texts in view order with " | ".
		assertEquals("9.9.9 | Faster scoring | Later | Update", AppRun.texts(update.getWindow().getDecorView()));
		// The update dialog sits over the home screen without finishing it.
		assertFalse(home.isFinishing());
	}
}
