// Stand-in for libmelspec's Tracker (com.renratra.pnlclass.melspec.Tracker), the score follower,
// which is not in the project and no package serves: it opens the tracker file it is given and
// follows nothing, answering "no result" (an empty string) to each frame.
package nativestubs;

import com.renratra.pnlclass.melspec.Tracker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;

@Implements(Tracker.class)
public class ShadowTracker
{
	private static String error = "";

	@Resetter
	public static void reset$()
	{
		error = "";
	}

	@Implementation
	protected static int create(String paramJson, int instrument)
	{
		boolean readable = paramJson != null && new File(paramJson).canRead();
		error = readable ? "" : "tracker file not readable: " + paramJson;
		return readable ? 0 : -1;
	}

	@Implementation
	protected static void setME(boolean isUint8)
	{
	}

	@Implementation
	protected static void setIM(int instrument)
	{
	}

	@Implementation
	protected static String process(float[][] dataPts, int totalWeight, long[] timestampArr)
	{
		return "";
	}

	@Implementation
	protected static String getError()
	{
		return error;
	}

	@Implementation
	protected static String getTickRanges(int tickId)
	{
		return "";
	}
}
