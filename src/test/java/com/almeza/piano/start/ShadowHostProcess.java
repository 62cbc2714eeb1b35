package com.almeza.piano.start;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * Host fix: Robolectric answers pid 0, for which /proc has no status file, so App's SafeGuardThread
 * (its TracerPid check, every 300 ms) printed a stack trace at every turn. The app runs as this JVM's
 * process, as on a device it runs as its own.
 */
@Implements(android.os.Process.class)
public class ShadowHostProcess extends ShadowProcess
{
	@Implementation
	protected static int myPid()
	{
		return (int) ProcessHandle.current().pid();
	}
}
