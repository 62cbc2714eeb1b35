package com.almeza.piano.module.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.module.guide.SplashActivity;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.UserCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchBindTest
{
	@Test
	public void bind() throws Exception
	{
		AppRun app = new AppRun();
		SplashActivity splash = app.launch(SplashActivity.class);
		AppRun.dialog().findViewById(R.id.btn_ok).performClick();
		SplashLoginActivity login = (SplashLoginActivity) app.next(splash);
		Intent intent = new Intent(login, BindPhoneActivity.class).putExtra("authCode", "a").putExtra("openId", "o").putExtra("flag", "");
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
		((TextView) bind.findViewById(R.id.et_phone)).setText("13900000005");
		bind.findViewById(R.id.btnVer).performClick();
		app.run(5000, () -> app.server.sentCode("+86", "13900000005") != null);
		((TextView) bind.findViewById(R.id.et_ver_code)).setText(app.server.sentCode("+86", "13900000005"));
		bind.findViewById(R.id.btnLogin).performClick();
		app.run(5000, bind::isFinishing);
		System.err.println("SCRATCH finishing=" + bind.isFinishing() + " user=" + UserCache.hasUser() + " next=" + shadowOf(bind).getNextStartedActivity());
		app.close();
	}
}
