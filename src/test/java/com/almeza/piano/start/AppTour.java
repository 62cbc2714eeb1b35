/*
 * Drives the app under Robolectric through an AppRun that setUp builds fresh for each test and
 * tearDown closes, so every test starts with reset singletons and its own server. Each step acts
 * on one activity, lets AppRun.run turn the main looper while background calls return, then asks
 * AppRun.next for the activity that step started. show is the shared reporting step: it collects
 * the visible texts, prints them and writes a numbered PNG. tabs walks the home screen's tabs in a
 * fixed order and skips any that are not shown.
 */
package com.almeza.piano.start;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.module.guide.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: launches the app from SplashActivity against the stand-in server and
 * follows the screens a new user meets, printing each screen's activity and visible texts and
 * writing a PNG of it under target/screens. Run with: mvn test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour
{
	private AppRun app;
	/**
	 * Screenshot counter: show increments it before naming the file, so the first PNG of a test is
	 * 01; JUnit makes a new instance per test, so it restarts in each test.
	 */
	private int shot;

	@Before
	public void setUp() throws Exception
	{
		// The constructor resets the app's static state and points every API address at a server
		// started for this test alone.
		app = new AppRun();
	}

	@After
	public void tearDown()
	{
		// Stops the server this test started.
		app.close();
	}

	@Test
	public void newUser() throws Exception
	{
		SplashActivity splash = app.launch(SplashActivity.class);
		// On a first launch the privacy dialog is already up once launch returns, so the latest
		// dialog is that one.
		Dialog privacy = AppRun.dialog();
		show(splash, privacy, "privacy dialog");
		privacy.findViewById(R.id.btn_ok).performClick();
		Activity login = app.next(splash);
		// A plain half second with no condition, so the login screen's posted work runs before its
		// texts are read.
		app.run(500, null);
		show(login, null, "login screen");
		// tap first sleeps 1.1 s, so the screens' one-second double-tap guard lets this tap
		// through.
		AppRun.tap(login, R.id.bt_check);
		show(login, null, "login agreement ticked");

		AppRun.tap(login, R.id.iv_psw_login);
		Activity password = app.next(login);
		show(password, null, "password login");
		AppRun.tap(password, R.id.btCheck);
		AppRun.type(password, R.id.etPassword, "x");
		show(password, null, "password login ticked");
		// Closing the password screen leaves the login screen as the one the next steps act on;
		// next has already taken its intent.
		password.finish();

		AppRun.tap(login, R.id.tvCountryCode);
		Activity countries = app.next(login);
		// With a condition, run allows four times 5000 ms, 20 s, for the country list to get its
		// first row.
		app.run(5000, () -> countries.findViewById(R.id.rv_country_code) instanceof ViewGroup
				&& ((ViewGroup) countries.findViewById(R.id.rv_country_code)).getChildCount() > 0);
		show(countries, null, "country codes");
		countries.finish();

		// A number the server does not know signs up: instrument choice, then the profile form.
		String phone = "13900000009";
		signIn(login, phone);
		// Sign-up is done once a user is cached; only then does next find the instrument screen.
		app.run(5000, com.almeza.piano.utils.UserCache::hasUser);
		Activity instruments = app.next(login);
		show(instruments, null, "select instruments");
		AppRun.tap(instruments, R.id.iv_choose_guzheng);
		show(instruments, null, "select instruments guzheng");
		AppRun.tap(instruments, R.id.bt_next);
		// The profile form is started by the time the instrument screen finishes.
		app.run(5000, instruments::isFinishing);
		Activity info = app.next(instruments);
		app.run(1000, null);
		show(info, null, "input info");
	}

	/** The seeded demo user signs in with an SMS code and opens each tab the home screen shows. */
	@Test
	public void demoUserHomeTabs() throws Exception
	{
		Activity login = app.openLogin();
		AppRun.tap(login, R.id.bt_check);
		signIn(login, "13800000001");
		app.run(5000, login::isFinishing);
		tabs(app.next(login), "demo");
	}

	/** The teacher (an institution account, which also has the record tab) signs in with the password. */
	@Test
	public void teacherHomeTabs() throws Exception
	{
		Activity login = app.openLogin();
		AppRun.tap(login, R.id.iv_psw_login);
		Activity password = app.next(login);
		AppRun.type(password, R.id.etAccount, "13800000002");
		AppRun.type(password, R.id.etPassword, "piano2026");
		AppRun.tap(password, R.id.btCheck);
		AppRun.tap(password, R.id.btnLogin);
		// next(login) looks at the login screen's started activities and then the application's,
		// so the home screen is found there.
		app.run(5000, login::isFinishing);
		tabs(app.next(login), "teacher");
	}

	private void signIn(Activity login, String phone) throws Exception
	{
		AppRun.type(login, R.id.et_phone, phone);
		AppRun.tap(login, R.id.btnVer);
		// sentCode stays null until the server has issued a code for this number; the exact code
		// it issued is then typed.
		app.run(5000, () -> app.server.sentCode("+86", phone) != null);
		AppRun.type(login, R.id.et_ver_code, app.server.sentCode("+86", phone));
		AppRun.tap(login, R.id.btnLogin);
	}

	private void tabs(Activity home, String who) throws Exception
	{
		// Three seconds with no condition for the home screen's start-up requests.
		app.run(3000, null);
		// ids and names are parallel arrays: index i names the tab with id ids[i].
		int[] ids = {R.id.tab_home, R.id.tab_practice, R.id.tab_record, R.id.tab_mine};
		String[] names = {"home", "practice", "record", "mine"};
		for (int i = 0; i < ids.length; i++)
		{
			View tab = home.findViewById(ids[i]);
			// A tab that is not VISIBLE is reported and skipped; tap would throw on it, since it
			// requires a shown view of nonzero size.
			if (tab.getVisibility() != View.VISIBLE)
			{
				System.out.println("== " + who + ": no " + names[i] + " tab");
				continue;
			}
			AppRun.tap(tab);
			app.run(2000, null);
			// The latest dialog can be one closed in an earlier step, so it is drawn only while it
			// is still showing.
			Dialog dialog = AppRun.dialog();
			show(home, dialog != null && dialog.isShowing() ? dialog : null, who + " " + names[i] + " tab");
		}
	}

	private void show(Activity activity, Dialog dialog, String what) throws Exception
	{
		app.run(200, null);
		// With a dialog, its window is the root whose texts are listed last and which is drawn on
		// top.
		View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		if (dialog != null)
		{
			// The activity's texts come first, then the dialog's, the order in which the layers
			// lie.
			collect(activity.getWindow().getDecorView(), texts);
		}
		collect(root, texts);
		System.out.println("== " + what + ": " + activity.getClass().getName());
		for (String text : texts)
		{
			System.out.println("   " + text);
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		// For example shot 3 and "login agreement ticked" give 03-login-agreement-ticked.png.
		File file = new File(dir, String.format("%02d-%s.png", ++shot, what.replace(' ', '-')));
		View screen = activity.getWindow().getDecorView();
		// createBitmap refuses a zero width or height, so a window not laid out still gives a 1 by
		// 1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		if (dialog != null)
		{
			// Alpha 120 of 255 black dims the activity under the dialog.
			canvas.drawColor(Color.argb(120, 0, 0, 0));
			// Centres the dialog: a 1080 px screen and an 880 px dialog give left = 100.
			int left = (screen.getWidth() - root.getWidth()) / 2;
			int top = (screen.getHeight() - root.getHeight()) / 2;
			canvas.translate(left, top);
			root.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   screenshot: " + file.getPath());
	}

	private static void collect(View view, List<String> texts)
	{
		// A hidden view hides its whole subtree, so none of its children are read.
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (view instanceof TextView)
		{
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0)
			{
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
