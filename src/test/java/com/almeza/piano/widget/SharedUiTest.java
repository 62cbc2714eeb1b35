package com.almeza.piano.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.module.login.SplashLoginActivity;
import com.almeza.piano.module.practice.PracticeNewHomeActivity;
import com.almeza.piano.module.user.InputInfoActivity;
import com.almeza.piano.module.user.SelectInstrumentsActivity;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.widget.dialog.TipDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shared UI parts (the list adapter, the loading dialog) as the app's own screens use them. */
@RunWith(RobolectricTestRunner.class)
public class SharedUiTest
{
	private AppRun app;
	private SplashLoginActivity login;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
		login = app.openLogin();
	}

	@After
	public void tearDown()
	{
		shadowOf(Looper.getMainLooper()).idle();
		app.close();
	}


	/** The list shown in the option popup that is open now (popups are windows of their own). */
	private static RecyclerView popupList() throws Exception
	{
		Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
		java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
		views.setAccessible(true);
		RecyclerView found = null;
		for (Object root : (java.util.List<?>) views.get(global))
		{
			View list = ((View) root).findViewById(R.id.popup_rv);
			if (list != null && ((View) root).isAttachedToWindow())
			{
				found = (RecyclerView) list;
			}
		}
		return found;
	}

	/** Opens the option popup of a grade question row and picks the option with that text. */
	private void answer(View row, String option) throws Exception
	{
		AppRun.tap(row.findViewById(R.id.idTvOption));
		app.run(15000, () -> pick(option) != null);
		assertNotNull("option " + option + " listed", pick(option));
		AppRun.tap(pick(option));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View pick(String option)
	{
		try
		{
			RecyclerView list = popupList();
			for (int i = 0; list != null && i < list.getChildCount(); i++)
			{
				TextView text = list.getChildAt(i).findViewById(R.id.text);
				if (text != null && option.contentEquals(text.getText()))
				{
					return list.getChildAt(i);
				}
			}
			return null;
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void theGradeQuestionListShowsTheServersQuestionsAndTakesTheAnswers() throws Exception
	{
		String phone = "13900000003";
		AppRun.type(login, R.id.et_phone, phone);
		AppRun.tap(login, R.id.bt_check);
		AppRun.tap(login, R.id.btnVer);
		app.run(15000, () -> app.server.sentCode("+86", phone) != null);
		AppRun.type(login, R.id.et_ver_code, app.server.sentCode("+86", phone));
		AppRun.tap(login, R.id.btnLogin);
		app.run(15000, () -> UserCache.hasUser() && shadowOf(login).peekNextStartedActivity() != null);
		SelectInstrumentsActivity instruments = (SelectInstrumentsActivity) app.next(login);
		AppRun.tap(instruments, R.id.iv_choose_piano);
		AppRun.tap(instruments, R.id.bt_next);
		app.run(15000, instruments::isFinishing);
		InputInfoActivity info = (InputInfoActivity) app.next(instruments);
		// the saved profile (its practice years, -2 until it comes) and the grade questions arrive (the profile overwrites the fields)
		app.run(15000, () -> (int) org.robolectric.util.ReflectionHelpers.getField(info, "learnYear") != -2
				&& org.robolectric.util.ReflectionHelpers.getField(info, "gradeQuestionsMap") != null);

		// Step one: the basic profile, then "next" sends it and opens the grade step.
		AppRun.type(info, R.id.tv_birth, "2011-01-01");
		AppRun.type(info, R.id.tv_practice_time, "1年");
		AppRun.tap(info, R.id.bt_child);
		AppRun.tap(info, R.id.ll_man);
		AppRun.type(info, R.id.et_nickname, "Little Pianist");
		AppRun.tap(info, R.id.bt_next);
		app.run(15000, () -> info.findViewById(R.id.ll2).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, info.findViewById(R.id.ll1).getVisibility());

		// Step two: "has taken an exam" lists the server's two questions for situation 1.
		AppRun.tap(info, R.id.bt_has_exam);
		RecyclerView list = info.findViewById(R.id.rv_grade);
		app.run(15000, () -> list.getChildCount() == 2);
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals(2, list.getChildCount());
		assertEquals("2.Which grading system?", ((TextView) list.getChildAt(0).findViewById(R.id.idTvTitle)).getText().toString());
		assertEquals("3.Which grade?", ((TextView) list.getChildAt(1).findViewById(R.id.idTvTitle)).getText().toString());

		// A row's option opens the popup of that question's options; the choice is shown in the row.
		answer(list.getChildAt(0), "Trinity");
		assertEquals("Trinity", ((TextView) list.getChildAt(0).findViewById(R.id.idTvOption)).getText().toString());
		AppRun.tap(info, R.id.bt_next);
		assertFalse("one answer is not enough", info.isFinishing());
		answer(list.getChildAt(1), "Grade 2");
		assertEquals("Grade 2", ((TextView) list.getChildAt(1).findViewById(R.id.idTvOption)).getText().toString());

		// Both answered: "next" sends them and the flow ends on the home screen.
		AppRun.tap(info, R.id.bt_next);
		app.run(15000, info::isFinishing);
		assertTrue(info.isFinishing());
		android.content.Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(PracticeNewHomeActivity.class.getName(), next.getComponent().getClassName());
		// the mine tab shows the name that the form gave
		Activity home = org.robolectric.Robolectric.buildActivity(PracticeNewHomeActivity.class, next).setup().get();
		AppRun.tap(home.findViewById(R.id.tab_mine));
		app.run(5000, () -> AppRun.find(home.getWindow().getDecorView(), "Little Pianist") != null);
		assertNotNull(AppRun.find(home.getWindow().getDecorView(), "Little Pianist"));
	}

	@Test
	public void theLoadingDialogShowsWhileTheCodeIsRequestedAndCloses() throws Exception
	{
		String phone = "13800000001";
		AppRun.type(login, R.id.et_phone, phone);
		AppRun.tap(login, R.id.bt_check);
		AppRun.tap(login, R.id.btnVer);
		// The answer reaches the screen only through the main looper, which has not run yet.
		Dialog loading = AppRun.dialog();
		assertTrue(loading instanceof TipDialog);
		assertTrue(loading.isShowing());

		app.run(15000, () -> !loading.isShowing());
		assertFalse(loading.isShowing());
		assertNotNull(app.server.sentCode("+86", phone));
		assertFalse("the countdown runs", login.findViewById(R.id.btnVer).isEnabled());
	}
}
