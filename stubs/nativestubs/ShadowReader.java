// Stand-in for libmelspec's Reader (com.renratra.pnlclass.melspec.Reader), the piano note recogniser,
// which is not in the project and no package serves: it recognises nothing, answering empty byte
// arrays ("no result") wherever its callers read one.
package nativestubs;

import com.renratra.pnlclass.melspec.Reader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Reader.class)
public class ShadowReader
{
	@Implementation
	protected static void createOrReset(String composeName)
	{
	}

	@Implementation
	protected static byte[] next()
	{
		return new byte[0];
	}

	@Implementation
	protected static byte[] processMatch(float[][] dataPts, long timeStampMs)
	{
		return new byte[0];
	}

	@Implementation
	protected static byte[] getGroundTruth()
	{
		return new byte[0];
	}

	@Implementation
	protected static byte[] getThresholdsStrJson()
	{
		return new byte[0];
	}

	@Implementation
	protected static int setThresholdsTable(float[] timeCostSeconds, float[] frameCoef, float[] timestamp)
	{
		return 0;
	}
}
