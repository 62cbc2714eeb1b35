// Stand-in for libPianoTuner's PianoTuner (com.renratra.pnlclass.melspec.PianoTuner), which is not in
// the project: the pitch of a frame by YIN, its MIDI number, the level of the strings' frames, and the
// frequency boundaries of each key (from setConfig's table, else +-50/20/8 cents around the key).
package nativestubs;

import com.renratra.pnlclass.melspec.PianoTuner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(PianoTuner.class)
public class ShadowPianoTuner
{
	/** Boundaries of a key's 6 intervals, in cents from its equal-tempered frequency. */
	public static final float[] CENTS = {-50, -20, -8, 0, 8, 20, 50};
	private static int sampleRate = 44100;
	private static int inited;
	private static float silentThreshold = 100;
	private static float[][] freqTable;
	private static int[][] indexTable;
	private static int detectMode;
	private static int soundArea = -1;
	private static int stringPitch;
	private static float volume;

	@Resetter
	public static void reset$()
	{
		sampleRate = 44100;
		inited = 0;
		silentThreshold = 100;
		freqTable = null;
		indexTable = null;
		detectMode = 0;
		soundArea = -1;
		stringPitch = 0;
		volume = 0;
	}

	/** The 7 boundaries of a key (MIDI number) at the default cents. */
	public static float[] boundaries(int midi)
	{
		float[] row = new float[CENTS.length];
		for (int i = 0; i < row.length; i++)
		{
			row[i] = (float) (Dsp.freqOf(midi) * Math.pow(2, CENTS[i] / 1200.0));
		}
		return row;
	}

	@Implementation
	protected static void setConfig(float[][] vocalVolume, int[][] silent)
	{
		freqTable = vocalVolume;
		indexTable = silent;
	}

	@Implementation
	protected static void setSilentThreshold(int silent)
	{
		silentThreshold = silent;
	}

	/** Called as init(sampleRate, frameSize, detectMode, fftMethod). */
	@Implementation
	protected static void init(int rate, int frameSize, int mode, int fftMethod)
	{
		sampleRate = rate > 0 ? rate : 44100;
		detectMode = mode;
		inited = 1;
	}

	@Implementation
	protected static void setDetectMode(int mode)
	{
		detectMode = mode;
	}

	@Implementation
	protected static void reset()
	{
		inited = 0;
		volume = 0;
	}

	@Implementation
	protected static int isInited()
	{
		return inited;
	}

	@Implementation
	protected static int SetVolumeData(float[] data, int length)
	{
		volume = Dsp.rms(data, length);
		return 0;
	}

	/** The frame's pitch in Hz; 0 for silence or when no pitch is found. */
	@Implementation
	protected static float getFreq(float[] data, int length)
	{
		if (Dsp.rms(data, length) < silentThreshold)
		{
			return 0;
		}
		return Dsp.yin(data, length, sampleRate, 25, 4500);
	}

	@Implementation
	protected static int getPitch(float freq)
	{
		return freq <= 0 ? 0 : Dsp.midi(freq);
	}

	@Implementation
	protected static float getDetectFreq(int pitch, float freq)
	{
		return pitch < 21 || pitch > 108 ? -1 : freq;
	}

	@Implementation
	protected static float getVolume()
	{
		return volume;
	}

	@Implementation
	protected static float getVolume_debug()
	{
		return volume;
	}

	@Implementation
	protected static float initSoundArea(int area)
	{
		soundArea = area;
		return 0;
	}

	@Implementation
	protected static int initStringsPitch(int pitch)
	{
		stringPitch = pitch;
		return 0;
	}

	/** Rows of the boundary table for stringNum keys from key index pitch (0 = A0). */
	@Implementation
	protected static float[][] getPitchSFreqInterval(int pitch, int stringNum)
	{
		float[][] rows = new float[stringNum][];
		for (int i = 0; i < stringNum; i++)
		{
			int key = pitch + i;
			rows[i] = freqTable != null && key >= 0 && key < freqTable.length
					? freqTable[key].clone() : boundaries(key + 21);
		}
		return rows;
	}
}
