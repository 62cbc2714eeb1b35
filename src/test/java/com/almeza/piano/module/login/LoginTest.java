package com.almeza.piano.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.module.guide.SplashActivity;
import com.almeza.piano.module.practice.PracticeNewHomeActivity;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.UserCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
	private static final String PHONE = "13800000001";
	private AppRun app;
	private SplashLoginActivity login;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
		SplashActivity splash = app.launch(SplashActivity.class);
		AppRun.dialog().findViewById(R.id.btn_ok).performClick();
		login = (SplashLoginActivity) app.next(splash);
	}

	@After
	public void tearDown()
	{
		app.close();
	}

	private void type(int id, String text)
	{
		((TextView) login.findViewById(id)).setText(text);
	}

	/** Taps a control after the screen's one-second double-tap guard (and ButterKnife's) has passed. */
	private void tap(int id) throws InterruptedException
	{
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		login.findViewById(id).performClick();
	}

	@Test
	public void smsCodeSignInCachesTheUserAndOpensHome() throws Exception
	{
		type(R.id.et_phone, PHONE);
		tap(R.id.bt_check);
		tap(R.id.btnVer);
		app.run(5000, () -> app.server.sentCode("+86", PHONE) != null);
		type(R.id.et_ver_code, app.server.sentCode("+86", PHONE));
		tap(R.id.btnLogin);
		app.run(5000, login::isFinishing);

		assertTrue(login.isFinishing());
		assertTrue(UserCache.hasUser());
		assertEquals("Demo Pianist", UserCache.getUser().getName());
		assertFalse(SharedPrefsManager.getInstance().getSafeStringOrEmpty("token").isEmpty());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(PracticeNewHomeActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aWrongCodeOrAnEmptyPhoneSignsNobodyIn() throws Exception
	{
		tap(R.id.btnVer);
		assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
		assertNull(app.server.sentCode("+86", ""));

		type(R.id.et_phone, PHONE);
		tap(R.id.bt_check);
		tap(R.id.btnVer);
		app.run(5000, () -> app.server.sentCode("+86", PHONE) != null);
		String sent = app.server.sentCode("+86", PHONE);
		assertNotNull(sent);
		type(R.id.et_ver_code, sent.equals("000000") ? "111111" : "000000");
		assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
		tap(R.id.btnLogin);
		// The server refuses the code: the screen asks for an invitation code and disables login.
		app.run(5000, () -> !login.findViewById(R.id.btnLogin).isEnabled());

		assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
		assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.layout_new_user).getVisibility());
		assertFalse(UserCache.hasUser());
		assertFalse(login.isFinishing());
	}
}
