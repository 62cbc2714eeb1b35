// Stand-in for TFLite's native runtime (libtensorflowlite_jni) behind org.tensorflow.lite.TensorFlowLite,
// which is not in the project: it reports a runtime version, so the Java interpreter starts.
package nativestubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.tensorflow.lite.TensorFlowLite;

@Implements(TensorFlowLite.class)
public class ShadowTensorFlowLite
{
	@Implementation
	protected static void __staticInitializer__()
	{
	}

	@Implementation
	protected static String nativeRuntimeVersion()
	{
		return "2.4.0";
	}

	@Implementation
	protected static String nativeSchemaVersion()
	{
		return "3";
	}
}
