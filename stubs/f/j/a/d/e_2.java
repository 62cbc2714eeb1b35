// Stands in, under the short name App.disableMonitor uses, for the upload SDK's global settings
// singleton (a newer Qiniu storage class than the 7.3.15 that Maven Central serves). Only the
// flag that App switches off is here; nothing else reads it.
package f.j.a.d;

public final class e_2
{
	private static final e_2 INSTANCE = new e_2();

	/** Whether the SDK's monitoring runs; App.disableMonitor turns it off. */
	public boolean a = true;

	public static e_2 a()
	{
		return INSTANCE;
	}
}
