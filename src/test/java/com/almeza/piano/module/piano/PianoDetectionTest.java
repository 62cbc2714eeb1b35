/*
 * Drives the piano detection screen from the mine tab with a sine tone fed to every recorder by
 * Tone, and checks which keyboard keys light. setUp signs in with the microphone permission
 * granted, waits until the mine tab has its config, taps the detection entry and opens the intent
 * it started. Tone.play must run before startDetection so the recorder has a source when recording
 * begins. tearDown finishes the screen and resets the engine's singletons so the next test starts
 * a new detector.
 */
package com.almeza.piano.module.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.widget.keyBoard.PianoKeyBoard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PianoDetectionTest
{
	/** keyboard key 48 is A4 (MIDI 69), key 0 being A0 */
	private static final int A4 = 48;
	private AppRun app;
	private PianoDetectionActivity screen;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
		Activity home = Tone.home(app, 10001, "13800000001");
		// the mine tab's detection entry, once the tab has the config's address (v1/index/pianoStatus)
		AppRun.tap(home.findViewById(R.id.tab_mine));
		// Waits for both the fragment and its private pianoConfig field, read through
		// AppRun.field.
		app.run(5000, () -> mineTab(home) != null && AppRun.field(mineTab(home), "pianoConfig") != null);
		AppRun.tap(home.findViewById(R.id.bt_detection));
		Intent intent = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
		// The entry passes the server's config file url to the screen as the piano_config extra.
		assertEquals(app.server.fileUrl("piano_config.json"), intent.getStringExtra("piano_config"));
		screen = Tone.open(PianoDetectionActivity.class, intent);
	}

	@After
	public void tearDown() throws Exception
	{
		screen.finish();
		Tone.reset();
		app.close();
	}

	private static androidx.fragment.app.Fragment mineTab(Activity home)
	{
		// The tab is found by its type among the attached fragments; null until it has been added.
		for (androidx.fragment.app.Fragment tab : ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().getFragments())
		{
			if (tab instanceof com.almeza.piano.module.practice.fragment.NewMineFragment)
			{
				return tab;
			}
		}
		return null;
	}

	private PianoKeyBoard keyboard()
	{
		return screen.findViewById(R.id.piano);
	}

	/** Taps "detect" once the downloaded config is in. */
	private void startDetection() throws Exception
	{
		TextView det = screen.findViewById(R.id.tv_det);
		// Keeps the tap from coming before the screen has pianoConfig set.
		app.run(5000, () -> AppRun.field(screen, "pianoConfig") != null);
		AppRun.tap(det);
		// The label's text changes to one containing 1 once detection has started.
		app.run(5000, () -> det.getText().toString().contains("1"));
		assertTrue(det.getText().toString().contains("1"));
	}

	@Test
	public void aPlayedA4LightsItsKey() throws Exception
	{
		Tone.play(440);
		startDetection();

		// 440 Hz is A4, whose key is lit once the detector has read enough samples.
		app.run(6000, () -> keyboard().isKeyPressed(A4));

		assertTrue(keyboard().isKeyPressed(A4));
		// both keyboards show: the 88 keys and the register's octave
		assertTrue(keyboard().getHeight() > 0 && screen.findViewById(R.id.keyboard_area).getHeight() > 0);
		// Both neighbours stay dark, so only the played key lights.
		assertFalse(keyboard().isKeyPressed(A4 + 1));
		assertFalse(keyboard().isKeyPressed(A4 - 1));
	}

	@Test
	public void silenceLightsNoKey() throws Exception
	{
		Tone.play(0);
		startDetection();

		// A null condition makes run wait the full time.
		app.run(2000, null); // two seconds of silence: no key lights, a state with no sign to wait for

		int lit = 0;
		// Counts lit keys over all KEY_COUNT keys; any lit key fails the test.
		for (int key = 0; key < PianoKeyBoard.KEY_COUNT; key++)
		{
			lit += keyboard().isKeyPressed(key) ? 1 : 0;
		}
		assertEquals(0, lit);
	}
}
