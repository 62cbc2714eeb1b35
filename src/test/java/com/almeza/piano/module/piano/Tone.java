package com.almeza.piano.module.piano;

import android.app.Activity;
import android.content.Intent;

import com.almeza.piano.start.AppRun;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The microphone of the engine's tests: a sine tone (or silence) fed to every AudioRecord, read at
 * the recorder's rate; and the signed-in start that the detection screens are entered from.
 */
public final class Tone
{
	private static volatile double freq;

	private Tone()
	{
	}

	/** Plays freq Hz from now on (0: silence). */
	public static void play(double hz)
	{
		freq = hz;
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource()
		{
			private double phase;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking)
			{
				int rate = record.getSampleRate();
				for (int i = 0; i < size; i++)
				{
					data[offset + i] = (short) (8000 * Math.sin(phase));
					phase += 2 * Math.PI * freq / rate;
				}
				try
				{
					Thread.sleep(size * 1000L / rate);
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
				}
				return size;
			}
		});
	}

	/** Signs the seeded user in (cached user and server token) and starts the app to its home screen. */
	public static Activity home(AppRun app, long userId, String phone) throws Exception
	{
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
				.grantPermissions(android.Manifest.permission.RECORD_AUDIO);
		return app.signedIn(phone, userId);
	}

	/** Opens a screen with the intent its caller builds. */
	public static <T extends Activity> T open(Class<T> type, Intent intent)
	{
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Drops the engine's process-wide singletons, as a new process would. */
	public static void reset() throws ReflectiveOperationException
	{
		ShadowAudioRecord.clearSource();
		for (Class<?> type : new Class<?>[]{com.renratra.pnlclass.specx.PianoFreqDetectManager.class,
				com.renratra.pnlclass.specx.PianoCheckerManager.class})
		{
			java.lang.reflect.Field f = type.getDeclaredField("instance");
			f.setAccessible(true);
			Object manager = f.get(null);
			if (manager instanceof com.renratra.pnlclass.specx.PianoFreqDetectManager)
			{
				((com.renratra.pnlclass.specx.PianoFreqDetectManager) manager).stopFreqAction();
			}
			else if (manager != null)
			{
				((com.renratra.pnlclass.specx.PianoCheckerManager) manager).release();
			}
			f.set(null, null);
		}
	}
}
