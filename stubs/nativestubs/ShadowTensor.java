// Stand-in for TFLite's native tensors (libtensorflowlite_jni) behind org.tensorflow.lite.Tensor, which
// are not in the project: the note model's float32 input, a window of 8 log-mel frames of 229 bands
// ({1832}, as SpecXTask fills it), and its output, 88 key probabilities per frame ({8, 88}), which reads
// as zeros ("no result").
package nativestubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.tensorflow.lite.Tensor;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

@Implements(Tensor.class)
public class ShadowTensor
{
	static final int INPUT = 0, OUTPUT = 1;

	private static int[] shapeOf(long handle)
	{
		return handle == INPUT + 1 ? new int[]{8 * ShadowSpecX.BANDS} : new int[]{8, 88};
	}

	@Implementation
	protected static long create(long interpreterHandle, int tensorIndex)
	{
		return tensorIndex + 1;
	}

	@Implementation
	protected static int dtype(long handle)
	{
		return 1;
	}

	@Implementation
	protected static int[] shape(long handle)
	{
		return shapeOf(handle);
	}

	@Implementation
	protected static int[] shapeSignature(long handle)
	{
		return shapeOf(handle);
	}

	@Implementation
	protected static int numBytes(long handle)
	{
		int n = 4;
		for (int d : shapeOf(handle))
		{
			n *= d;
		}
		return n;
	}

	@Implementation
	protected static ByteBuffer buffer(long handle)
	{
		return ByteBuffer.allocateDirect(numBytes(handle)).order(ByteOrder.nativeOrder());
	}

	@Implementation
	protected static int index(long handle)
	{
		return (int) handle - 1;
	}

	@Implementation
	protected static String name(long handle)
	{
		return handle == INPUT + 1 ? "input" : "output";
	}

	/** The output is read as zeros. */
	@Implementation
	protected static void readMultiDimensionalArray(long handle, Object dst)
	{
		if (dst instanceof float[])
		{
			Arrays.fill((float[]) dst, 0f);
		}
		else if (dst != null && dst.getClass().isArray())
		{
			for (int i = 0; i < Array.getLength(dst); i++)
			{
				readMultiDimensionalArray(handle, Array.get(dst, i));
			}
		}
	}
}
