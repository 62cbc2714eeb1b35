/*
 * Drives the sign-in screens end to end against the server that app.server exposes, covering these
 * paths: SMS code, refused code with invitation code, password, voice-call code, the agreement
 * checks, the channel-1002 union login, new-user onboarding and the country picker. Each test gets
 * a fresh AppRun and an opened SplashLoginActivity from setUp, types and taps through AppRun, then
 * polls with app.run until a condition holds before asserting. Screens that a screen starts are
 * reached with app.next. tearDown must undo the two global changes some tests make, the RxJava
 * computation scheduler and the channel metadata, before the app is closed.
 */
package com.almeza.piano.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.almeza.piano.R;
import com.almeza.piano.module.practice.PracticeNewHomeActivity;
import com.almeza.piano.module.user.InputInfoActivity;
import com.almeza.piano.module.user.SelectInstrumentsActivity;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.HuaweiLoginHelper;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.UserCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
	/**
	 * Phone of the existing account; signing in with it is expected to give the user "Demo
	 * Pianist", while tests that need a new account use other numbers.
	 */
	private static final String PHONE = "13800000001";
	private AppRun app;
	private SplashLoginActivity login;

	@Before
	public void setUp() throws Exception
	{
		// Every test starts from a new AppRun with the login screen already open, so no test
		// depends on another's state.
		app = new AppRun();
		login = app.openLogin();
	}

	@After
	public void tearDown() throws Exception
	{
		// A null handler restores the default computation scheduler; without it the TestScheduler
		// installed by theCodeOfAVoiceCallSignsIn would drive timers in later tests and never
		// advance.
		RxJavaPlugins.setComputationSchedulerHandler(null);
		// Puts the channel back to the default "1000" so a test that switched to "1002" does not
		// carry over.
		huaweiChannel(false);
		// lets ButterKnife re-enable clicks, which it does on the next main-loop turn
		shadowOf(Looper.getMainLooper()).idle();
		app.close();
	}

	/** Makes this install a build of the HUAWEI channel (DM_CHANNEL_ID 1002), or the default one. */
	private static void huaweiChannel(boolean on) throws Exception
	{
		// Robolectric's mutable package info lets the test rewrite the installed app's manifest
		// metadata at run time.
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		android.content.pm.ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(pkg).applicationInfo;
		// The metadata bundle can be absent when the manifest declares none, so one is created
		// before writing.
		if (info.metaData == null)
		{
			info.metaData = new Bundle();
		}
		info.metaData.putString("DM_CHANNEL_ID", on ? "1002" : "1000");
		// both read the channel once and keep it
		for (Class<?> type : new Class<?>[]{NetworkUtils.class, HuaweiLoginHelper.class})
		{
			// The cached field is picked per class, channelId for NetworkUtils and loginType for
			// HuaweiLoginHelper; a renamed field makes getDeclaredField throw
			// NoSuchFieldException.
			java.lang.reflect.Field f = type.getDeclaredField(type == NetworkUtils.class ? "channelId" : "loginType");
			f.setAccessible(true);
			f.set(null, "");
		}
	}

	private void type(int id, String text)
	{
		AppRun.type(login, id, text);
	}

	private void tap(int id) throws InterruptedException
	{
		AppRun.tap(login, id);
	}


	/** Taps the "call" link in the hint under the code field. */
	private void tapVoiceLink() throws InterruptedException
	{
		// Waits just over a second of real time, then runs the main looper's pending tasks so the
		// hint is laid out and ready before its link is clicked.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		// The link is the first ClickableSpan in the hint's text; if the hint holds no span, the
		// [0] index throws ArrayIndexOutOfBoundsException.
		TextView hint = login.findViewById(R.id.tvTipVoiceSms);
		((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class)[0].onClick(hint);
	}

	/** The text of the latest toast, also when it is shown in a custom view (as utilcode's ToastUtils does). */
	private static String toast()
	{
		Toast latest = ShadowToast.getLatestToast();
		// ShadowToast reports no text for a toast built from a custom view, so the text is then
		// read from the view's android.R.id.message child, giving null when that child is missing.
		if (ShadowToast.getTextOfLatestToast() == null && latest != null && latest.getView() != null)
		{
			TextView message = latest.getView().findViewById(android.R.id.message);
			return message == null ? null : message.getText().toString();
		}
		// Also null when no toast has been shown at all.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the code the server sends to this phone, and returns it. */
	private String codeSentTo(String phone) throws InterruptedException
	{
		// Up to 15 s for the server to record a code for "+86" and this phone; the assert that
		// follows fails with a clear message instead of a later null pointer.
		app.run(15000, () -> app.server.sentCode("+86", phone) != null);
		assertNotNull(app.server.sentCode("+86", phone));
		return app.server.sentCode("+86", phone);
	}

	/**
	 * Native graphics makes views really render, which the contrast check needs in order to read
	 * drawn pixels.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void smsCodeSignInCachesTheUserAndOpensHome() throws Exception
	{
		type(R.id.et_phone, PHONE);
		// bt_check ticks the agreement box; without it the sign-in is stopped, as
		// theScreensChecksStopTheSignIn shows.
		tap(R.id.bt_check);
		tap(R.id.btnVer);
		app.run(15000, () -> app.server.sentCode("+86", PHONE) != null);
		// the countdown on the code button reads against the button
		TextView countdown = login.findViewById(R.id.btnVer);
		// The countdown is checked only after the button text ends in "s", so the contrast is
		// measured on the countdown rather than the idle label.
		app.run(15000, () -> countdown.getText().toString().endsWith("s"));
		int[] at = new int[2];
		countdown.getLocationInWindow(at);
		// The sample point is the button's last pixel column at half its height in window
		// coordinates, e.g. a 200 px wide, 60 px tall button at (10, 500) is sampled at (209,
		// 530); the ratio must be at least 4.5.
		assertTrue(countdown.getText() + " on the code button", AppRun.contrast(countdown, at[0] + countdown.getWidth() - 1, at[1] + countdown.getHeight() / 2) >= 4.5);
		type(R.id.et_ver_code, app.server.sentCode("+86", PHONE));
		tap(R.id.btnLogin);
		app.run(15000, login::isFinishing);

		assertTrue(login.isFinishing());
		assertTrue(UserCache.hasUser());
		assertEquals("Demo Pianist", UserCache.getUser().getName());
		assertFalse(SharedPrefsManager.getInstance().getSafeStringOrEmpty("token").isEmpty());
		// The next started activity shows where a successful sign-in leads: the practice home.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(PracticeNewHomeActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aWrongCodeOrAnEmptyPhoneSignsNobodyIn() throws Exception
	{
		// With no phone typed, the code request is refused locally by a toast, and the server
		// records nothing for an empty number.
		tap(R.id.btnVer);
		assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
		assertNull(app.server.sentCode("+86", ""));

		type(R.id.et_phone, PHONE);
		tap(R.id.bt_check);
		tap(R.id.btnVer);
		app.run(15000, () -> app.server.sentCode("+86", PHONE) != null);
		String sent = app.server.sentCode("+86", PHONE);
		assertNotNull(sent);
		// Chooses a code sure to differ from the sent one: "111111" if the server sent "000000",
		// otherwise "000000".
		type(R.id.et_ver_code, sent.equals("000000") ? "111111" : "000000");
		// Login is enabled before the tap, so the disabled state asserted below comes from the
		// server's refusal.
		assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
		tap(R.id.btnLogin);
		// The server refuses the code: the screen asks for an invitation code and disables login.
		app.run(15000, () -> !login.findViewById(R.id.btnLogin).isEnabled() && login.findViewById(R.id.layout_new_user).getVisibility() == android.view.View.VISIBLE);

		assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
		assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.layout_new_user).getVisibility());
		assertFalse(UserCache.hasUser());
		assertFalse(login.isFinishing());
	}

	@Test
	public void anUnknownInvitationCodeIsRefusedAndAKnownOneSignsTheNewUserUp() throws Exception
	{
		String phone = "13900000004";
		type(R.id.et_phone, phone);
		tap(R.id.bt_check);
		tap(R.id.btnVer);
		String code = codeSentTo(phone);
		// a refused sign-in shows the invitation row
		type(R.id.et_ver_code, code.equals("000000") ? "111111" : "000000");
		tap(R.id.btnLogin);
		app.run(5000, () -> login.findViewById(R.id.layout_new_user).isShown());
		// The right SMS code is restored so that only the invitation code decides the next two
		// attempts.
		type(R.id.et_ver_code, code);
		type(R.id.et_invitationcode, "NOSUCH1");
		tap(R.id.btnLogin);
		// An unknown invitation code disables login and caches no user.
		app.run(5000, () -> !login.findViewById(R.id.btnLogin).isEnabled());
		assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
		assertFalse(UserCache.hasUser());

		// the demo user's code, which its owner never looked up on the invitation-code screen
		type(R.id.et_invitationcode, app.server.user(10001).get("invitationCode").getAsString());
		tap(R.id.btnLogin);
		app.run(5000, UserCache::hasUser);
		assertTrue(UserCache.hasUser());
	}

	@Test
	public void passwordSignInCachesTheUserAndOpensHome() throws Exception
	{
		tap(R.id.iv_psw_login);
		// app.next hands back the activity the login screen started, here the password screen.
		LoginVPwdActivity pwd = (LoginVPwdActivity) app.next(login);
		AppRun.type(pwd, R.id.etAccount, PHONE);
		AppRun.type(pwd, R.id.etPassword, "piano2026");
		AppRun.tap(pwd, R.id.btCheck);
		AppRun.tap(pwd, R.id.btnLogin);
		// Both screens close on success, the password screen and the login screen under it.
		app.run(15000, () -> login.isFinishing() && pwd.isFinishing());

		assertTrue(pwd.isFinishing());
		assertEquals("Demo Pianist", UserCache.getUser().getName());
		assertEquals(PracticeNewHomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theCodeOfAVoiceCallSignsIn() throws Exception
	{
		// Installed before the voice call is requested, so the status poll that follows is
		// scheduled on this clock and moves only when advanceTimeBy is called.
		TestScheduler clock = new TestScheduler();
		RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
		type(R.id.et_phone, PHONE);
		tap(R.id.bt_check);
		tapVoiceLink();
		String code = codeSentTo(PHONE);
		// The helper is private to the screen and read by reflection; the cast fails if the screen
		// holds a helper of another type.
		java.lang.reflect.Field field = SplashLoginActivity.class.getDeclaredField("smsCodeHelper");
		field.setAccessible(true);
		VoiceCodeHelper voice = (VoiceCodeHelper) field.get(login);
		// A non-null, undisposed pollDisposable shows the status poll is running.
		app.run(15000, () -> voice.pollDisposable != null);
		assertFalse(voice.pollDisposable.isDisposed());
		// The first status query goes out 10 s after the call; the server reports the call done.
		clock.advanceTimeBy(10, TimeUnit.SECONDS);
		// After the first poll the server reports the call done, and the helper disposes its poll
		// by itself.
		app.run(15000, voice.pollDisposable::isDisposed);
		assertTrue(voice.pollDisposable.isDisposed());

		type(R.id.et_ver_code, code);
		tap(R.id.btnLogin);
		app.run(15000, login::isFinishing);
		assertEquals("Demo Pianist", UserCache.getUser().getName());
	}

	@Test
	public void theScreensChecksStopTheSignIn() throws Exception
	{
		// bt_check is never tapped, so the agreement is unticked for each check in this test.
		type(R.id.et_phone, PHONE);
		tap(R.id.btnVer);
		// A code is still sent without the agreement, which is what leads the voice link below to
		// the wait-and-retry toast.
		type(R.id.et_ver_code, codeSentTo(PHONE));
		tap(R.id.btnLogin);
		assertEquals("请先勾选<<用户注册协议>>,<<用户隐私协议>>", toast());
		tapVoiceLink();
		// Only the start and end of the toast are fixed; the seconds between them count down, so
		// they are not compared.
		assertTrue(toast(), toast().startsWith("操作过于频繁，请") && toast().endsWith("s后重试"));
		tap(R.id.iv_union_login);
		assertEquals("请先勾选同意相关协议和政策", toast());

		tap(R.id.iv_psw_login);
		LoginVPwdActivity pwd = (LoginVPwdActivity) app.next(login);
		AppRun.type(pwd, R.id.etAccount, PHONE);
		// A password that differs from the one passwordSignInCachesTheUserAndOpensHome uses, so
		// the server rejects it.
		AppRun.type(pwd, R.id.etPassword, "piano2025");
		AppRun.tap(pwd, R.id.btnLogin);
		assertEquals("请先勾选同意相关协议和政策", toast());
		AppRun.tap(pwd, R.id.btCheck);
		AppRun.tap(pwd, R.id.btnLogin);
		// The rejection arrives as a server message in a toast, which is awaited before the
		// asserts.
		app.run(15000, () -> "wrong account or password".equals(toast()));

		assertEquals("wrong account or password", toast());
		assertFalse(UserCache.hasUser());
		assertFalse(pwd.isFinishing() || login.isFinishing());
	}

	@Test
	public void huaweiSignInIsUnavailableAndTheSmsLoginRemains() throws Exception
	{
		// Must run before the password screen opens, since the union login icon is shown or hidden
		// by channel.
		huaweiChannel(true);
		tap(R.id.iv_psw_login);
		LoginVPwdActivity pwd = (LoginVPwdActivity) app.next(login);
		assertEquals(View.VISIBLE, pwd.findViewById(R.id.ivUnionLogin).getVisibility());
		AppRun.tap(pwd, R.id.btCheck);
		AppRun.tap(pwd, R.id.ivUnionLogin);
		app.run(15000, () -> "华为账号登录失败!".equals(toast()));
		assertEquals("华为账号登录失败!", toast());
		// The failed union login stores no token.
		assertTrue(SharedPrefsManager.getInstance().getSafeStringOrEmpty("token").isEmpty());

		AppRun.tap(pwd, R.id.tv_code_login);
		// The code-login link closes the password screen and leaves the login screen open for the
		// SMS path.
		assertTrue(pwd.isFinishing());
		assertFalse(login.isFinishing());
	}

	@Test
	public void aNewUserPicksAnInstrumentThenTheProfileScreenLeadsHome() throws Exception
	{
		String phone = "13900000002";
		type(R.id.et_phone, phone);
		tap(R.id.bt_check);
		tap(R.id.btnVer);
		type(R.id.et_ver_code, codeSentTo(phone));
		tap(R.id.btnLogin);
		// A new number signs in and then goes to instrument selection instead of home; both the
		// cached user and the started activity are awaited.
		app.run(15000, () -> UserCache.hasUser() && shadowOf(login).peekNextStartedActivity() != null);
		SelectInstrumentsActivity instruments = (SelectInstrumentsActivity) app.next(login);
		// Choosing the guzheng here is what sets the user's music label to 4, checked below.
		AppRun.tap(instruments, R.id.iv_choose_guzheng);
		AppRun.tap(instruments, R.id.bt_next);
		app.run(15000, instruments::isFinishing);
		InputInfoActivity info = (InputInfoActivity) app.next(instruments);
		app.run(15000, () -> UserCache.getUser().getMusicLabel() == 4);
		assertEquals(4, UserCache.getUser().getMusicLabel());

		// Skipping the profile screen leads home from there.
		AppRun.tap(info, R.id.tv_skip);
		app.run(15000, () -> info.isFinishing() && login.isFinishing());
		assertTrue(info.isFinishing() && login.isFinishing());
		assertEquals(PracticeNewHomeActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		// The login screen has nothing more queued after starting instrument selection; home came
		// from the profile screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/** The clickable row that shows text, or null when the screen shows no such text. */
	private static View rowShowing(View view, String text)
	{
		// Matching is exact via contentEquals, so "United States" does not match a longer label
		// that contains it.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
		{
			// Climbs from the matching text to the nearest ancestor with a click listener; it
			// stops at the root, whose parent is not a View.
			while (view != null && !view.hasOnClickListeners())
			{
				view = view.getParent() instanceof View ? (View) view.getParent() : null;
			}
			// A match with no clickable ancestor returns null at once, and later matches in the
			// tree are not tried.
			return view;
		}
		if (view instanceof android.view.ViewGroup)
		{
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			// Depth-first in child order: the first match found wins.
			for (int i = 0; i < group.getChildCount(); i++)
			{
				View found = rowShowing(group.getChildAt(i), text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void theCountryPickerSetsTheCountryCode() throws Exception
	{
		tap(R.id.tvCountryCode);
		CountryCodeActivity picker = (CountryCodeActivity) app.next(login);
		View root = picker.getWindow().getDecorView();
		// Waits for the country list to fill before searching it.
		app.run(15000, () -> rowShowing(root, "United States") != null);
		assertNotNull(rowShowing(root, "Hong Kong"));
		// Rows are found by their dialing code as well as by their name.
		assertNotNull(rowShowing(root, "+44"));

		// The same pause of just over a second as tapVoiceLink, taken before the row is clicked.
		Thread.sleep(1100);
		rowShowing(root, "United States").performClick();
		assertTrue(picker.isFinishing());
		// Robolectric does not deliver activity results by itself, so the picker's result code and
		// intent are handed to the login screen here.
		shadowOf(login).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("+1", ((TextView) login.findViewById(R.id.tvCountryCode)).getText().toString());
		// With "+1" chosen, the voice-call hint is hidden.
		assertEquals(View.GONE, login.findViewById(R.id.tvTipVoiceSms).getVisibility());
	}
}
