/*
 * Checks central-C calibration. Tone.play sets the pitch the screen will hear, then the
 * calibration screen opens as it does from the mine tab, and the test polls until the screen
 * finishes or shows its failure tip. The saved scale is checked on the server's user object and in
 * the centralc_info object of SharedPrefsManager. tearDown finishes screen, so each test must call
 * openFromMineTab.
 */
package com.almeza.piano.module.centralc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.bean.CentralCInfoBean;
import com.almeza.piano.module.book.PianoCalibrationActivity;
import com.almeza.piano.module.piano.Tone;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.SharedPrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CentralCCalibrationTest
{
	private AppRun app;
	private PianoCalibrationActivity screen;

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

	/** From the mine tab's calibration entry, as NewMineFragment builds the intent. */
	private void openFromMineTab() throws Exception
	{
		// Tone.home signs the user in and returns the home activity. The extra classroom=setting
		// marks the mine-tab entry.
		Activity home = Tone.home(app, 10001, "13800000001");
		screen = Tone.open(PianoCalibrationActivity.class, new Intent(home, PianoCalibrationActivity.class).putExtra("classroom", "setting"));
	}

	@Test
	public void aPianoTunedSharpSavesAScaleThatRecognitionThenReads() throws Exception
	{
		// The tone is set before the screen opens: 266 Hz is about 29 cents above 261.63 Hz middle
		// C.
		Tone.play(266);
		openFromMineTab();

		app.run(20000, () -> screen.isFinishing());

		assertTrue(screen.isFinishing());
		float saved = app.server.user(10001).get("freqOffsetScale").getAsFloat();
		// 261.63 / 266 ≈ 0.9836; multiplying the heard 266 Hz by it gives back 261.63 Hz.
		assertEquals(261.63f / 266f, saved, 0.003f);
		// The local copy changes after the server save, so the test polls until its scale is no
		// longer 1.
		app.run(15000, () -> ((CentralCInfoBean) SharedPrefsManager.getInstance().getObject("centralc_info")).getFreqOffsetScale() != 1f);
		assertEquals(saved, ((CentralCInfoBean) SharedPrefsManager.getInstance().getObject("centralc_info")).getFreqOffsetScale(), 1e-6f);
		// calibrated: the class room no longer asks for it
		assertEquals(1, ((CentralCInfoBean) SharedPrefsManager.getInstance().getObject("centralc_info")).getCheckStatus());
	}

	@Test
	public void aScaleTheServerRefusesIsNotSavedAndMiddleCPlayedAgainIs() throws Exception
	{
		// 148 cents sharp: still heard as middle C, too far out of tune for the server
		Tone.play(285);
		openFromMineTab();
		TextView tip = screen.findViewById(R.id.tv_tip);

		// The failure tip is matched as a substring of the tip text, and the screen stays open for
		// another try.
		app.run(20000, () -> tip.getText().toString().contains("保存失败"));

		assertTrue(tip.getText().toString().contains("保存失败"));
		assertFalse(screen.isFinishing());
		assertFalse(app.server.user(10001).has("freqOffsetScale"));
		// as the tip asks, middle C is played again, now near enough to be saved
		Tone.play(266);
		app.run(20000, () -> screen.isFinishing());
		assertTrue(screen.isFinishing());
		// The second attempt saves the same scale of about 0.9836 as the sharp-piano test does.
		assertEquals(261.63f / 266f, app.server.user(10001).get("freqOffsetScale").getAsFloat(), 0.003f);
	}
}
