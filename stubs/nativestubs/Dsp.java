// Part of the stand-ins for the app's native audio libraries (libPianoTuner, libmelspec): the plain
// signal work they share, a YIN pitch detector, the level of a frame and a log-mel spectrum.
package nativestubs;

final class Dsp
{
	private Dsp()
	{
	}

	/** Root mean square of the first n samples. */
	static float rms(float[] x, int n)
	{
		n = Math.min(n, x.length);
		double sum = 0;
		for (int i = 0; i < n; i++)
		{
			sum += (double) x[i] * x[i];
		}
		return n == 0 ? 0 : (float) Math.sqrt(sum / n);
	}

	/** The fundamental frequency of the first n samples by YIN, or 0 when none is found. */
	static float yin(float[] x, int n, int rate, float minFreq, float maxFreq)
	{
		n = Math.min(n, x.length);
		int maxTau = Math.min(n / 2, (int) (rate / minFreq) + 1);
		int minTau = Math.max(2, (int) (rate / maxFreq));
		if (maxTau <= minTau + 1)
		{
			return 0;
		}
		int w = n - maxTau;
		double[] d = new double[maxTau + 1];
		for (int tau = 1; tau <= maxTau; tau++)
		{
			double s = 0;
			for (int i = 0; i < w; i++)
			{
				double diff = x[i] - x[i + tau];
				s += diff * diff;
			}
			d[tau] = s;
		}
		// cumulative mean normalised difference
		double running = 0;
		d[0] = 1;
		for (int tau = 1; tau <= maxTau; tau++)
		{
			running += d[tau];
			d[tau] = running == 0 ? 1 : d[tau] * tau / running;
		}
		int best = -1;
		for (int tau = minTau; tau < maxTau; tau++)
		{
			if (d[tau] < 0.15)
			{
				while (tau + 1 < maxTau && d[tau + 1] < d[tau])
				{
					tau++;
				}
				best = tau;
				break;
			}
		}
		if (best < 0)
		{
			return 0;
		}
		double shift = 0;
		double den = d[best - 1] - 2 * d[best] + d[best + 1];
		if (den != 0)
		{
			shift = 0.5 * (d[best - 1] - d[best + 1]) / den;
		}
		return (float) (rate / (best + shift));
	}

	/** MIDI note number of a frequency (A4 = 440 Hz = 69). */
	static int midi(float freq)
	{
		return (int) Math.round(69 + 12 * Math.log(freq / 440.0) / Math.log(2));
	}

	static float freqOf(int midi)
	{
		return (float) (440.0 * Math.pow(2, (midi - 69) / 12.0));
	}

	/** In-place radix-2 FFT of re/im (length a power of two). */
	static void fft(double[] re, double[] im)
	{
		int n = re.length;
		for (int i = 1, j = 0; i < n; i++)
		{
			int bit = n >> 1;
			for (; (j & bit) != 0; bit >>= 1)
			{
				j ^= bit;
			}
			j ^= bit;
			if (i < j)
			{
				double t = re[i]; re[i] = re[j]; re[j] = t;
				t = im[i]; im[i] = im[j]; im[j] = t;
			}
		}
		for (int len = 2; len <= n; len <<= 1)
		{
			double ang = -2 * Math.PI / len;
			for (int i = 0; i < n; i += len)
			{
				for (int k = 0; k < len / 2; k++)
				{
					double wr = Math.cos(ang * k), wi = Math.sin(ang * k);
					int a = i + k, b = i + k + len / 2;
					double xr = re[b] * wr - im[b] * wi, xi = re[b] * wi + im[b] * wr;
					re[b] = re[a] - xr; im[b] = im[a] - xi;
					re[a] += xr; im[a] += xi;
				}
			}
		}
	}

	/** Triangular mel filters (HTK scale) from fmin to fmax over the bins of an n-point FFT. */
	static double[][] melFilters(int bands, int n, int rate, double fmin, double fmax)
	{
		double mMin = 2595 * Math.log10(1 + fmin / 700), mMax = 2595 * Math.log10(1 + fmax / 700);
		double[] edges = new double[bands + 2];
		for (int i = 0; i < edges.length; i++)
		{
			double m = mMin + (mMax - mMin) * i / (bands + 1);
			edges[i] = 700 * (Math.pow(10, m / 2595) - 1);
		}
		double[][] filters = new double[bands][n / 2 + 1];
		for (int b = 0; b < bands; b++)
		{
			for (int k = 0; k <= n / 2; k++)
			{
				double f = (double) k * rate / n;
				double up = (f - edges[b]) / (edges[b + 1] - edges[b]);
				double down = (edges[b + 2] - f) / (edges[b + 2] - edges[b + 1]);
				filters[b][k] = Math.max(0, Math.min(up, down));
			}
		}
		return filters;
	}

	/** One log-mel frame (dB) of the n samples of x ending at end (zeros before the start). */
	static void logMel(float[] x, int end, int n, double[][] filters, float[] out, int offset)
	{
		double[] re = new double[n], im = new double[n];
		for (int i = 0; i < n; i++)
		{
			int j = end - n + i;
			double hann = 0.5 - 0.5 * Math.cos(2 * Math.PI * i / n);
			re[i] = j >= 0 && j < x.length ? x[j] * hann : 0;
		}
		fft(re, im);
		for (int b = 0; b < filters.length; b++)
		{
			double p = 0;
			for (int k = 0; k <= n / 2; k++)
			{
				if (filters[b][k] > 0)
				{
					p += filters[b][k] * (re[k] * re[k] + im[k] * im[k]);
				}
			}
			out[offset + b] = (float) (10 * Math.log10(Math.max(p, 1e-10)));
		}
	}
}
