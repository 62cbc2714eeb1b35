// Stand-in for libPianoTuner's PianoChecker (com.renratra.pnlclass.melspec.PianoChecker), which is not
// in the project: shifts the pitch of a frame by the stored scale, resampling it (a piano tuned sharp
// by the central-C calibration's scale sounds at standard pitch).
package nativestubs;

import com.renratra.pnlclass.melspec.PianoChecker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PianoChecker.class)
public class ShadowPianoChecker
{
	private float scale = 1f;

	@Implementation
	protected void createChecker(int samplingRate)
	{
	}

	/** Writes data1 read at steps of the scale into data2; returns the samples written. */
	@Implementation
	protected int scalePitch(float[] data1, int len1, float[] data2, int len2)
	{
		int n = 0;
		for (double pos = 0; pos <= len1 - 1 && n < len2; pos = ++n * (double) scale)
		{
			int i = (int) pos;
			double frac = pos - i;
			data2[n] = (float) (i + 1 < len1 ? data1[i] * (1 - frac) + data1[i + 1] * frac : data1[i]);
		}
		return n;
	}

	@Implementation
	protected float[] scalePitchT(float[] data1)
	{
		float[] out = new float[(int) (data1.length / scale) + 1];
		int n = scalePitch(data1, data1.length, out, out.length);
		return java.util.Arrays.copyOf(out, n);
	}

	@Implementation
	protected float getPitchScale()
	{
		return scale;
	}

	@Implementation
	protected void setPitchScale(float scale)
	{
		this.scale = scale;
	}
}
