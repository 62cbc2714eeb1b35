// Stand-in for libmelspec's SpecX (com.renratra.pnlclass.melspec.SpecX), which is not in the project:
// the log-mel spectrum (dB) of 16 kHz audio, 229 bands from 30 Hz to 8 kHz, one frame per 512 new
// samples over a 2048-sample Hann window; a window is mute when its loudest band is under the
// threshold that muteReset sets (in idle mode).
package nativestubs;

import com.renratra.pnlclass.melspec.SpecX;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.Arrays;

@Implements(SpecX.class)
public class ShadowSpecX
{
	public static final int BANDS = 229, HOP = 512, WINDOW = 2048, RATE = 16000;
	private static final double[][] FILTERS = Dsp.melFilters(BANDS, WINDOW, RATE, 30, 8000);
	/** the last WINDOW samples heard, and how many new ones wait for the next hop */
	private static float[] history = new float[WINDOW];
	private static int pending;
	private static boolean clearMode = true;
	private static int threshold = -60;

	@Resetter
	public static void reset$()
	{
		reset();
		clearMode = true;
		threshold = -60;
	}

	@Implementation
	protected static int melspec(float[] pcm, int length, float[] melspec, int retCnt)
	{
		int written = 0;
		for (int i = 0; i < length; i++)
		{
			System.arraycopy(history, 1, history, 0, WINDOW - 1);
			history[WINDOW - 1] = pcm[i];
			if (++pending == HOP && written + BANDS <= retCnt)
			{
				pending = 0;
				Dsp.logMel(history, WINDOW, WINDOW, FILTERS, melspec, written);
				written += BANDS;
			}
		}
		return written;
	}

	@Implementation
	protected static boolean isMute(float[] pcm, int length)
	{
		if (!clearMode)
		{
			return false;
		}
		float loudest = -Float.MAX_VALUE;
		for (int i = 0; i < length; i++)
		{
			loudest = Math.max(loudest, pcm[i]);
		}
		return loudest < threshold;
	}

	@Implementation
	protected static void muteReset(boolean mode, int limit)
	{
		clearMode = mode;
		threshold = limit;
	}

	@Implementation
	protected static void reset()
	{
		Arrays.fill(history, 0);
		pending = 0;
	}
}
