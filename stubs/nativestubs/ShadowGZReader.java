// Stand-in for the app's guzheng recogniser GZReader (com.renratra.pnlclass.algo.GZReader, in the
// missing libtensorflowlite_jni), which no package serves: it takes a model only if the buffer is a
// TFLite flatbuffer ("TFL3"), turns each chunk of 16 kHz audio into log-mel frames as its model's input
// and advances its frame index, but recognises nothing: "no result" (an empty list, empty bytes).
package nativestubs;

import android.util.Pair;

import com.renratra.pnlclass.algo.GZReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@Implements(GZReader.class)
public class ShadowGZReader
{
	private static final int FRAMES = 32, KEYS = 21, HOP = 4;
	private static final double[][] FILTERS = Dsp.melFilters(ShadowSpecX.BANDS, ShadowSpecX.WINDOW, ShadowSpecX.RATE, 30, 8000);
	private static boolean loaded;
	private static String error = "";
	private static int idx;
	private static int frames;
	private static float[] history = new float[ShadowSpecX.WINDOW];
	private static float[] mel = new float[FRAMES * ShadowSpecX.BANDS];

	@Resetter
	public static void reset$()
	{
		loaded = false;
		error = "";
		createOrReset(null, false);
	}

	@Implementation
	protected static void __staticInitializer__()
	{
	}

	@Implementation
	protected static String version()
	{
		return "stand-in";
	}

	@Implementation
	protected static void createOrReset(String nnmPath, boolean gpu)
	{
		idx = 0;
		frames = 0;
		history = new float[ShadowSpecX.WINDOW];
		mel = new float[FRAMES * ShadowSpecX.BANDS];
	}

	@Implementation
	protected static int load(ByteBuffer buffer)
	{
		loaded = buffer != null && buffer.capacity() >= 8 && buffer.get(4) == 'T' && buffer.get(5) == 'F'
				&& buffer.get(6) == 'L' && buffer.get(7) == '3';
		error = loaded ? "" : "not a TFLite model";
		return loaded ? 0 : -1;
	}

	@Implementation
	protected static void release()
	{
		loaded = false;
	}

	@Implementation
	protected static String error()
	{
		return error;
	}

	@Implementation
	protected static List<String> processMatch(float[] nums, int numlength)
	{
		if (loaded)
		{
			int n = Math.min(numlength, nums.length);
			for (int start = 0; start < n; start += ShadowSpecX.HOP)
			{
				int len = Math.min(ShadowSpecX.HOP, n - start);
				System.arraycopy(history, len, history, 0, history.length - len);
				System.arraycopy(nums, start, history, history.length - len, len);
				System.arraycopy(mel, ShadowSpecX.BANDS, mel, 0, mel.length - ShadowSpecX.BANDS);
				Dsp.logMel(history, history.length, history.length, FILTERS, mel, mel.length - ShadowSpecX.BANDS);
				frames++;
			}
			idx++;
		}
		return new ArrayList<>();
	}

	@Implementation
	protected static void getPS(float[][] def)
	{
	}

	@Implementation
	protected static void getMS(float[] def)
	{
		System.arraycopy(mel, 0, def, 0, Math.min(def.length, mel.length));
	}

	@Implementation
	protected static Pair<Integer, Integer> ic()
	{
		return new Pair<>(frames, idx);
	}

	@Implementation
	protected static int frameCount()
	{
		return FRAMES;
	}

	@Implementation
	protected static int idx()
	{
		return idx;
	}

	@Implementation
	protected static int hopLen()
	{
		return HOP;
	}

	@Implementation
	protected static int keySize()
	{
		return KEYS;
	}

	@Implementation
	protected static void incIdx(int ic)
	{
		idx += ic;
	}

	@Implementation
	protected static byte[] next()
	{
		return new byte[0];
	}

	@Implementation
	protected static String getStatisticsData()
	{
		return "{}";
	}

	@Implementation
	protected static int setThresholdsTable(float[] multiChord, float[] noChord, float[] oneChord)
	{
		return 0;
	}
}
