// Stand-in for libPianoTuner's PianoCentralCAdjust (com.renratra.pnlclass.melspec.PianoCentralCAdjust),
// which is not in the project: hears middle C (C4) by YIN in each frame, within the offset interval
// that setCentralCOffsetInterval gives ({lowest cents, highest cents, frames needed}); its progress is
// the share of frames heard, its scale the standard C4 over the median of the heard frequencies.
package nativestubs;

import com.renratra.pnlclass.melspec.PianoCentralCAdjust;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Implements(PianoCentralCAdjust.class)
public class ShadowPianoCentralCAdjust
{
	/** checkCentralC's answers: nothing heard, middle C heard, another note heard. */
	public static final int SILENT = 0, CENTRAL_C = 1, OTHER = 2;
	private static final float C4 = 261.6256f;
	private int sampleRate = 44100;
	private boolean inited;
	private int lowCents = -100, highCents = 100, needed = 10;
	private final List<Float> heard = new ArrayList<>();
	private int errors;

	@Implementation
	protected void createPianoCentralC(int samplingRate, int frameSize)
	{
		sampleRate = samplingRate;
	}

	@Implementation
	protected boolean isInit()
	{
		return inited;
	}

	@Implementation
	protected int init()
	{
		inited = true;
		heard.clear();
		errors = 0;
		return 0;
	}

	@Implementation
	protected int setCentralCOffsetInterval(int[] settings)
	{
		if (settings == null || settings.length < 2 || settings[0] >= settings[1])
		{
			return -1;
		}
		lowCents = settings[0];
		highCents = settings[1];
		if (settings.length > 2 && settings[2] > 0)
		{
			needed = settings[2];
		}
		return 0;
	}

	@Implementation
	protected int setConfig(float[][] volumeScale, int[][] silent)
	{
		return 0;
	}

	@Implementation
	protected int checkCentralC(float[] data)
	{
		if (Dsp.rms(data, data.length) < 100)
		{
			return SILENT;
		}
		float freq = Dsp.yin(data, data.length, sampleRate, 60, 1200);
		if (freq <= 0)
		{
			return SILENT;
		}
		double cents = 1200 * Math.log(freq / C4) / Math.log(2);
		if (cents < lowCents || cents > highCents)
		{
			errors++;
			return OTHER;
		}
		if (heard.size() < needed)
		{
			heard.add(freq);
		}
		return CENTRAL_C;
	}

	@Implementation
	protected boolean isCentralC(int check)
	{
		return check == CENTRAL_C;
	}

	@Implementation
	protected int getErrorNumber()
	{
		return errors;
	}

	@Implementation
	protected float getCheckingProgress()
	{
		return Math.min(1f, heard.size() / (float) needed);
	}

	@Implementation
	protected float getScale()
	{
		if (heard.isEmpty())
		{
			return 1f;
		}
		List<Float> sorted = new ArrayList<>(heard);
		Collections.sort(sorted);
		return C4 / sorted.get(sorted.size() / 2);
	}

	/** 0 once enough frames of middle C were heard, else the frames still missing. */
	@Implementation
	protected int getResults()
	{
		return Math.max(0, needed - heard.size());
	}
}
