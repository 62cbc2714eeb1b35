// Stand-in for TFLite's native interpreter (libtensorflowlite_jni) behind
// org.tensorflow.lite.NativeInterpreterWrapper, which is not in the project: it takes a model only if
// the buffer is a TFLite flatbuffer ("TFL3"), has the one input and one output tensor that the app's
// note model has (see ShadowTensor), and runs without writing its output: "no result", no note heard.
package nativestubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.ByteBuffer;

@Implements(className = "org.tensorflow.lite.NativeInterpreterWrapper")
public class ShadowNativeInterpreterWrapper
{
	@Implementation
	protected static long createErrorReporter(int size)
	{
		return 1;
	}

	@Implementation
	protected static long createModelWithBuffer(ByteBuffer buffer, long errorHandle)
	{
		if (buffer == null || buffer.capacity() < 8 || buffer.get(4) != 'T' || buffer.get(5) != 'F' || buffer.get(6) != 'L' || buffer.get(7) != '3')
		{
			throw new IllegalArgumentException("ByteBuffer is not a valid flatbuffer model");
		}
		return 1;
	}

	@Implementation
	protected static long createModel(String path, long errorHandle)
	{
		if (!new File(path).canRead())
		{
			throw new IllegalArgumentException("Contents of " + path + " does not encode a valid TensorFlow Lite model");
		}
		return 1;
	}

	@Implementation
	protected static long createInterpreter(long modelHandle, long errorHandle, int numThreads)
	{
		return 1;
	}

	@Implementation
	protected static long allocateTensors(long interpreterHandle, long errorHandle)
	{
		return 1;
	}

	@Implementation
	protected static int getInputCount(long interpreterHandle)
	{
		return 1;
	}

	@Implementation
	protected static int getOutputCount(long interpreterHandle)
	{
		return 1;
	}

	@Implementation
	protected static int getInputTensorIndex(long interpreterHandle, int inputIndex)
	{
		return ShadowTensor.INPUT;
	}

	@Implementation
	protected static int getOutputTensorIndex(long interpreterHandle, int outputIndex)
	{
		return ShadowTensor.OUTPUT;
	}

	@Implementation
	protected static String[] getInputNames(long interpreterHandle)
	{
		return new String[]{"input"};
	}

	@Implementation
	protected static String[] getOutputNames(long interpreterHandle)
	{
		return new String[]{"output"};
	}

	@Implementation
	protected static int getOutputDataType(long interpreterHandle, int outputIndex)
	{
		return 1;
	}

	@Implementation
	protected static void run(long interpreterHandle, long errorHandle)
	{
	}
}
