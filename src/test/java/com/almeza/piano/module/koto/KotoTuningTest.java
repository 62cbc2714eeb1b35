package com.almeza.piano.module.koto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.module.piano.Tone;
import com.almeza.piano.start.AppRun;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class KotoTuningTest
{
	private AppRun app;
	private KotoDetectionActivity screen;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
		// the tuning sounds play for their length
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(130, 0));
	}

	@After
	public void tearDown() throws Exception
	{
		screen.finish();
		Tone.reset();
		app.close();
	}

	/** The string the screen asks for ("第N弦") once it listens for a string and its list has settled. */
	private int askedString() throws Exception
	{
		app.run(3000, () -> AppRun.field(screen, "selectedBowstring") != null && state().matches("第\\d+弦"));
		app.run(3000, null); // the list settles through layout passes, which leave no sign to wait for
		return Integer.parseInt(state().replaceAll("\\D", ""));
	}

	/** A string's pitch in the D key (string 21 is D2, then the pentatonic up), off by cents. */
	private static double pitch(int string, double cents)
	{
		int midi = 38;
		int[] steps = {2, 2, 3, 2, 3};
		for (int i = 0; i < 21 - string; i++)
		{
			midi += steps[i % 5];
		}
		return 440 * Math.pow(2, (midi - 69) / 12.0 + cents / 1200);
	}

	/** From settings' tuner row, as SettingActivity builds the intent; the first visit's microphone note is confirmed. */
	private void openFromSettings() throws Exception
	{
		Activity home = Tone.home(app, 10001, "13800000001");
		screen = Tone.open(KotoDetectionActivity.class, new Intent(home, KotoDetectionActivity.class).putExtra("entrance", "设置"));
		AppRun.tap(AppRun.dialog().findViewById(R.id.tv_confirm));
	}

	private String state()
	{
		return ((TextView) screen.findViewById(R.id.tv_chord_state)).getText().toString();
	}

	@Test
	public void aFlatFirstStringShowsLowAndLeavingSavesIt() throws Exception
	{
		Tone.play(0);
		openFromSettings();
		// 14 cents flat
		Tone.play(pitch(askedString(), -14));

		app.run(10000, () -> state().equals("偏低"));

		assertEquals("偏低", state());
		assertEquals("请拧紧琴弦", ((TextView) screen.findViewById(R.id.tv_chord_content)).getText().toString());
		AppRun.tap(screen, R.id.iv_back);
		app.run(3000, () -> app.server.user(10001).has("zhengOffsets"));
		assertTrue(screen.isFinishing());
		JsonObject strings = app.server.user(10001).getAsJsonObject("zhengOffsets").getAsJsonObject("2");
		assertEquals(1, strings.size());
		assertEquals("偏低", strings.entrySet().iterator().next().getValue().getAsJsonObject().get("offsetResult").getAsString());
	}

	@Test
	public void aStringInTuneIsNormalAndTheNextStringIsAskedFor() throws Exception
	{
		Tone.play(0);
		openFromSettings();
		int string = askedString();
		Tone.play(pitch(string, 2));

		// in tune: the screen moves on to the next string by itself
		app.run(10000, () -> state().equals("第" + (string + 1) + "弦"));
		assertEquals("第" + (string + 1) + "弦", state());
		Tone.play(0);
		AppRun.tap(screen, R.id.iv_back);
		app.run(3000, () -> app.server.user(10001).has("zhengOffsets"));
		JsonObject saved = app.server.user(10001).getAsJsonObject("zhengOffsets").getAsJsonObject("2").getAsJsonObject(String.valueOf(string));
		assertEquals("正常", saved.get("offsetResult").getAsString());
	}

	@Test
	public void anotherKeyCanBeChosen() throws Exception
	{
		Tone.play(0);
		openFromSettings();
		app.run(3000, () -> ((RecyclerView) screen.findViewById(R.id.rv_key_signatures)).getAdapter().getItemCount() == 3);

		AppRun.tap(screen, R.id.cl_tones);
		RecyclerView keys = screen.findViewById(R.id.rv_key_signatures);
		app.run(1000, () -> keys.getVisibility() == View.VISIBLE && keys.findViewHolderForAdapterPosition(2) != null);
		AppRun.tap(keys.findViewHolderForAdapterPosition(2).itemView);
		app.run(3000, () -> "G调".equals(((TextView) screen.findViewById(R.id.tv_tones)).getText().toString()) && keys.getVisibility() == View.GONE);

		assertEquals("G调", ((TextView) screen.findViewById(R.id.tv_tones)).getText().toString());
		assertEquals(View.GONE, keys.getVisibility());
	}

	@Test
	public void silenceShowsNoStatus() throws Exception
	{
		Tone.play(0);
		openFromSettings();
		app.run(3000, () -> AppRun.field(screen, "selectedBowstring") != null);
		app.run(3000, null); // three seconds of silence: no status shows, a state with no sign to wait for

		assertEquals(View.GONE, screen.findViewById(R.id.iv_chord_state).getVisibility());
		assertTrue(state().contains("1"));
		// the dial is drawn: its coloured sector 40 dp from its centre, 30 degrees left of the top
		View dial = screen.findViewById(R.id.tuningSectorView);
		android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		dial.draw(new android.graphics.Canvas(drawn));
		float dp = dial.getResources().getDisplayMetrics().density;
		assertTrue(android.graphics.Color.alpha(drawn.getPixel(Math.round(62 * dp), Math.round(47 * dp))) > 0);
	}
}
