/*
 * Opens the light bar detection screen as settings would, after signing in, and checks that a
 * verdict reaches the server only when a light bar's info is cached. tearDown finishes the screen,
 * clears the recorder source and the engine singletons through Tone.reset, then closes the app; it
 * reads screen, so every test must open it first.
 */
package com.almeza.piano.module.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.bean.LightBarInfo;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.SharedPrefsManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LightBarDetectionTest
{
	private AppRun app;
	private LightBarDetectionActivity screen;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
	}

	@After
	public void tearDown() throws Exception
	{
		screen.finish();
		Tone.reset();
		app.close();
	}

	/** From settings' light bar row, as SettingActivity builds the intent. */
	private void openFromSettings() throws Exception
	{
		Activity home = Tone.home(app, 10001, "13800000001");
		screen = Tone.open(LightBarDetectionActivity.class, new Intent(home, LightBarDetectionActivity.class));
	}

	@Test
	public void theConnectedLightBarsVerdictIsSavedForItsSerialNumber() throws Exception
	{
		// what the light bar's connection leaves behind (no Bluetooth or USB code is in the project)
		LightBarInfo bar = new LightBarInfo();
		// The screen reads the bar from SharedPrefsManager under key_light_bar_info, so it must be
		// stored before openFromSettings.
		bar.setProductSerialNum("LB-2026-0042");
		bar.setMainMCUFirmVersion("1.4.2");
		SharedPrefsManager.getInstance().putObject("key_light_bar_info", bar);
		openFromSettings();
		assertEquals("LB-2026-0042", ((TextView) screen.findViewById(R.id.tv_serial_num)).getText().toString());

		AppRun.tap(screen, R.id.tv_abnormal);
		// The screen finishes once the verdict is sent; up to 3 s are allowed for that.
		app.run(3000, screen::isFinishing);

		assertTrue(screen.isFinishing());
		// The first entry of user 10001's lightDetections array on the server.
		JsonObject saved = app.server.user(10001).getAsJsonArray("lightDetections").get(0).getAsJsonObject();
		assertEquals("LB-2026-0042", saved.get("hardwareSerialNum").getAsString());
		// The abnormal button sends 0 as detectResult.
		assertEquals(0, saved.get("detectResult").getAsInt());
	}

	@Test
	public void withoutALightBarNothingCanBeSaved() throws Exception
	{
		openFromSettings();

		assertEquals("未连接灯条", ((TextView) screen.findViewById(R.id.tv_serial_num)).getText().toString());
		// no light bar: its buttons do nothing, so nothing is sent
		AppRun.tap(screen, R.id.tv_normal);
		assertFalse(screen.isFinishing());
		// The server user never gets a lightDetections key when nothing was sent.
		assertFalse(app.server.user(10001).has("lightDetections"));
	}
}
