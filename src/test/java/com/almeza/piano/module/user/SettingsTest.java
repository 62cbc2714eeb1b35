/*
 * Robolectric tests of the settings screen's rows for a signed-in user: signing out, deleting the
 * account, the version check, the network check, local switches and cache, the rows' target
 * screens, and account binding. The settings helper signs in, opens the screen and waits until its
 * private userStatus field is filled, so taps act on loaded user data. Each test checks a mix of
 * the fake server's user record, the next started Intent, the latest toast and the shown text.
 * Tests that check persistence finish a screen and open it again.
 */
package com.almeza.piano.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.module.koto.KotoDetectionActivity;
import com.almeza.piano.module.login.SplashLoginActivity;
import com.almeza.piano.module.piano.PianoDetectionActivity;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.widget.dialog.VersionUpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The settings screen's rows, from the mine tab's settings entry. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	private UserRun run;

	@Before
	public void setUp() throws Exception
	{
		run = new UserRun();
	}

	@After
	public void tearDown() throws Exception
	{
		run.close();
	}

	private SettingActivity settings(long id) throws Exception
	{
		run.signIn(id);
		SettingActivity settings = run.open(SettingActivity.class);
		// userStatus is private, so it is read by reflection; it stays null until the screen has
		// its user data.
		run.waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(settings, "userStatus") != null);
		return settings;
	}

	@Test
	public void signingOutConfirmedEndsTheSessionKeepsTheMusicLabelAndOpensLogin() throws Exception
	{
		// signIn caches music label 1, so a 4 read back after signing out can only come from this
		// server value.
		run.user(UserRun.PLAIN).addProperty("musicLabel", 4);
		SettingActivity settings = settings(UserRun.PLAIN);

		AppRun.tap(settings, R.id.tv_logout);
		Dialog confirm = AppRun.dialog();
		assertTrue(confirm.isShowing());
		AppRun.tap(confirm.findViewById(R.id.btn_negative));
		run.waitFor(settings::isFinishing);

		assertTrue(settings.isFinishing());
		// The login screen is the next activity started from the application after the sign-out.
		assertEquals(SplashLoginActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(4, UserCache.getMusicLabel());
	}

	@Test
	public void aMemberIsToldToCallSupportInsteadOfDeletingTheAccount() throws Exception
	{
		SettingActivity settings = settings(UserRun.MEMBER);
		// the member bought the class (classStatus 1): the light-bar row shows
		assertTrue(settings.findViewById(2131296451).isShown());

		AppRun.tap(settings, R.id.tv_unregister);

		Dialog dialog = AppRun.dialog();
		assertTrue(dialog.isShowing());
		// The dialog has a positive button to act on.
		assertFalse(dialog.findViewById(R.id.btn_positive) == null);
		// The message carries the support number the member is told to call.
		assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().contains("19900000000"));
	}

	@Test
	public void deletingTheAccountTakesTheSmsCodeAndAWrongCodeIsRefused() throws Exception
	{
		SettingActivity settings = settings(UserRun.PLAIN);
		AppRun.tap(settings, R.id.tv_unregister);
		Dialog dialog = AppRun.dialog();
		assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).startsWith("Cancel | Delete account | 注销账号"));

		AppRun.tap(dialog.findViewById(R.id.confirm_button_verify_code));
		// An empty code is refused with a toast before any request is sent.
		assertEquals("验证码不能为空", UserRun.toast());
		AppRun.tap(dialog.findViewById(R.id.send_button));
		// The fake server records the code it sent for this number, which the test then reads
		// back.
		run.waitFor(() -> run.app.server.sentCode("+86", "13800000701") != null);
		String code = run.app.server.sentCode("+86", "13800000701");
		((TextView) dialog.findViewById(R.id.code_input)).setText(code.equals("000000") ? "111111" : "000000");
		AppRun.tap(dialog.findViewById(R.id.confirm_button_verify_code));
		run.waitFor(() -> "wrong verification code".equals(UserRun.toast()));
		assertEquals("wrong verification code", UserRun.toast());
		assertFalse(settings.isFinishing());
		// No deletion request reached the server's record after the wrong code.
		assertFalse(run.user(UserRun.PLAIN).has("destoryRequested"));

		// The row is tapped again before the real code goes into the same dialog object's field.
		AppRun.tap(settings, R.id.tv_unregister);
		((TextView) dialog.findViewById(R.id.code_input)).setText(code);
		AppRun.tap(dialog.findViewById(R.id.confirm_button_verify_code));
		run.waitFor(settings::isFinishing);

		assertTrue(run.user(UserRun.PLAIN).has("destoryRequested"));
		assertTrue(settings.isFinishing());
		assertEquals(SplashLoginActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theVersionRowShowsTheVersionAndOffersANewerRelease() throws Exception
	{
		SettingActivity settings = settings(UserRun.PLAIN);
		// The version row shows the app's version name.
		assertEquals("v1.0", UserRun.text(settings, R.id.tv_version));

		AppRun.tap(settings, R.id.rl_hint);
		run.waitFor(() -> "已更新到最新版本".equals(UserRun.toast()));
		// With no newer release published, the check ends in a toast only.
		assertEquals("已更新到最新版本", UserRun.toast());

		// A newer release on the fake server makes the same row open the update dialog instead.
		run.app.server.publishVersion("9.9.9", false, "Faster scoring");
		AppRun.tap(settings, R.id.rl_hint);
		run.waitFor(() -> AppRun.dialog() instanceof VersionUpdateDialog);
		assertEquals("9.9.9", ((TextView) AppRun.dialog().findViewById(R.id.tv_version)).getText().toString());
		// Update opens the app's page in the store
		AppRun.tap(AppRun.dialog().findViewById(R.id.btn_get_source_type));
		// The store Intent names this app's package in a market URI.
		assertEquals("market://details?id=" + settings.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theNetworkCheckDialogIsAsWideAsAPhoneDialogAndItsButtonsWork() throws Exception
	{
		SettingActivity settings = settings(UserRun.PLAIN);
		AppRun.tap(settings, R.id.rl_internet_check);
		Dialog dialog = AppRun.dialog();
		// Idling lets the dialog's window be laid out, so its width below is real and not zero.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// wider than half the screen, not only as wide as its longest line
		assertTrue(dialog.getWindow().getDecorView().getWidth() > settings.getWindow().getDecorView().getWidth() / 2);
		AppRun.tap(dialog.findViewById(R.id.close_button));
		assertFalse(dialog.isShowing());

		AppRun.tap(settings, R.id.rl_internet_check);
		AppRun.tap(AppRun.dialog().findViewById(R.id.tv_check_network));
		// The dialog's check link starts the network check screen.
		assertEquals(InternetCheckActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theLocalSwitchesAndTheClearedCacheShowOnTheNextVisit() throws Exception
	{
		SettingActivity settings = settings(UserRun.PLAIN);
		AppRun.tap(settings, R.id.switch_model);
		AppRun.tap(settings, R.id.switch_recognize);
		AppRun.tap(settings, R.id.rl_clear_cache);
		AppRun.tap(AppRun.dialog().findViewById(R.id.btn_negative));
		// After the clearing is confirmed, the cache row reads 0K at once.
		assertEquals("0K", UserRun.text(settings, R.id.tv_cache));
		// Finished and opened again, so the switch states below must come from saved settings, not
		// from the old views.
		settings.finish();

		SettingActivity again = run.open(SettingActivity.class);
		assertTrue(((CompoundButton) again.findViewById(R.id.switch_model)).isChecked());
		assertTrue(((CompoundButton) again.findViewById(R.id.switch_recognize)).isChecked());
	}

	@Test
	public void theRowsOpenTheirScreensAndTheHuaweiBindIsRefusedByTheSignInService() throws Exception
	{
		SettingActivity settings = settings(UserRun.PLAIN);

		// tapStarts returns the Intent each row started, without creating the target screen.
		assertEquals(PianoDetectionActivity.class.getName(), UserRun.tapStarts(settings, R.id.rl_performance).getComponent().getClassName());
		Intent koto = UserRun.tapStarts(settings, R.id.rl_ko_to_detection);
		assertEquals(KotoDetectionActivity.class.getName(), koto.getComponent().getClassName());
		// The koto detection screen is always given an entrance extra from this row.
		assertNotNull(koto.getStringExtra("entrance"));
		assertEquals(WebViewActivity.class.getName(), UserRun.tapStarts(settings, R.id.tv_phone).getComponent().getClassName());
		assertEquals(AboutUsActivity.class.getName(), UserRun.tapStarts(settings, R.id.rl_about_us).getComponent().getClassName());
		assertEquals(UploadSongActivity.class.getName(), UserRun.tapStarts(settings, R.id.rl_upload_song).getComponent().getClassName());
		assertEquals(VoiceHintActivity.class.getName(), UserRun.tapStarts(settings, R.id.rl_voice_input).getComponent().getClassName());

		// UserRun.channel also clears the cached channel fields, so the new channel is read on the
		// next use.
		UserRun.channel("1002");
		AppRun.tap(settings, R.id.rl_hw_bind);
		run.waitFor(() -> "绑定失败!".equals(UserRun.toast()));
		assertEquals("绑定失败!", UserRun.toast());
		// The back button closes the settings screen.
		AppRun.tap(settings, R.id.btn_back);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void aBoundHuaweiIdIsUnboundAfterConfirming() throws Exception
	{
		// A stored open id makes the bind row offer unbinding.
		run.user(UserRun.PLAIN).addProperty("huaweiOpenId", "hw-open-id-701");
		// The channel is set before signing in, so the screen reads it when it opens.
		UserRun.channel("1002");
		run.signIn(UserRun.PLAIN);
		// a guzheng learner: the bind row reads the signed-in user as a piano learner's does
		com.almeza.piano.utils.UserCache.setMusicLabel(4);
		SettingActivity settings = run.open(SettingActivity.class);
		// The helper's wait is repeated here because the music label has to be set between signing
		// in and opening.
		run.waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(settings, "userStatus") != null);
		assertEquals("解除绑定", UserRun.text(settings, R.id.tv_hw_bind_status));

		AppRun.tap(settings, R.id.rl_hw_bind);
		AppRun.tap(AppRun.dialog().findViewById(R.id.btn_negative));
		run.waitFor(() -> "点此绑定".equals(UserRun.text(settings, R.id.tv_hw_bind_status)));

		// The server's record no longer holds the open id after the unbinding is confirmed.
		assertFalse(run.user(UserRun.PLAIN).has("huaweiOpenId"));
		assertEquals("点此绑定", UserRun.text(settings, R.id.tv_hw_bind_status));
	}

	@Test
	public void thePushSwitchIsSavedAndShowsOnTheNextVisit() throws Exception
	{
		SettingActivity settings = settings(UserRun.PLAIN);
		// settings_tap returns the tapped screen, so run.app.next can take the activity it
		// started.
		Activity messages = run.app.next(settings_tap(settings, R.id.rl_msg_setting));
		CompoundButton push = messages.findViewById(R.id.sb_push);
		// Push starts switched off for this user.
		assertFalse(push.isChecked());

		AppRun.tap(push);
		// The switch is saved on the server, not only on the screen.
		run.waitFor(() -> run.user(UserRun.PLAIN).has("pushOpen"));
		assertEquals(1, run.user(UserRun.PLAIN).get("pushOpen").getAsInt());
		// Both screens are finished, so the next visit builds the switch from the server's value.
		messages.finish();
		settings.finish();

		SettingActivity again = run.open(SettingActivity.class);
		run.waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(again, "userStatus") != null);
		Activity next = run.app.next(settings_tap(again, R.id.rl_msg_setting));
		assertTrue(((CompoundButton) next.findViewById(R.id.sb_push)).isChecked());
	}

	@Test
	public void theVoiceHintChoiceIsSaved() throws Exception
	{
		SettingActivity settings = settings(UserRun.PLAIN);
		Activity hint = run.app.next(settings_tap(settings, R.id.rl_voice_input));

		AppRun.tap(hint, R.id.iv_voice);
		run.waitFor(() -> run.user(UserRun.PLAIN).has("pitchStatus"));

		// The voice choice is stored on the server as pitchStatus 1.
		assertEquals(1, run.user(UserRun.PLAIN).get("pitchStatus").getAsInt());
		// It is also kept locally as readingMusicType, which may be written after the server's
		// answer, so it is awaited on its own.
		run.waitFor(() -> "voice".equals(com.almeza.piano.utils.SharedPrefsManager.getInstance().getSafeStringOrEmpty("readingMusicType")));
		assertEquals("voice", com.almeza.piano.utils.SharedPrefsManager.getInstance().getSafeStringOrEmpty("readingMusicType"));
	}

	/**
	 * Taps a view and hands back the same screen, for app.next to find what it started.
	 */
	private static Activity settings_tap(Activity screen, int id) throws InterruptedException
	{
		AppRun.tap(screen, id);
		return screen;
	}
}
