// Stand-in for libmelspec's Tiger (com.renratra.pnlclass.melspec.Tiger), which is not in the project:
// hands out the key that model files are encrypted with. Here it is a stand-in key (the stand-in
// server encrypts its models with it), not the product's.
package nativestubs;

import com.renratra.pnlclass.melspec.Tiger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Tiger.class)
public class ShadowTiger
{
	/** AES-128 key of the stand-in server's model files. */
	public static final String STAND_IN_KEY = "standin-model-k1";

	@Implementation
	protected static void encrypt(String seed)
	{
	}

	@Implementation
	protected static int init(int instrument)
	{
		return STAND_IN_KEY.length();
	}

	@Implementation
	protected static void setData(char[] data, int instrument)
	{
		STAND_IN_KEY.getChars(0, Math.min(data.length, STAND_IN_KEY.length()), data, 0);
	}
}
