/*
 * Writes 100 samples to a wav AudioSink, checks that the file handed over holds exactly their
 * bytes, opens a new file and writes again, and then requires the stop started by getFile to count
 * the finish latch down.
 */
package com.renratra.pnlclass.specx.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renratra.pnlclass.specx.RecordStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AudioFileRecordThreadTest
{
	/** The rolling rotation as SpecXRecordManager does it, then the stop. */
	@Test
	public void aRotatedFileIsHandedOverClosedAndTheStopStillFinishes() throws Exception
	{
		File dir = RecordStorage.getRecordDir(RuntimeEnvironment.getApplication());
		AudioSink writer = RecordWriterFactory.createWriter(dir, "take", 1280, 16000, 16, "wav");
		writer.start2();
		writer.writeSamples(new short[100], 100);

		File rotated = writer.getRecordedFile();
		// 100 samples, 2 bytes each, written and flushed by the time the file is handed over
		assertEquals(200, rotated.length());
		writer.open(dir, "wav");
		writer.flush();
		writer.writeSamples(new short[100], 100);

		CountDownLatch finished = new CountDownLatch(1);
		writer.setFinishLatch(finished);
		writer.getFile();
		// If the latch never reaches zero, await returns false after 3 s, so the test fails
		// instead of hanging.
		assertTrue(finished.await(3, TimeUnit.SECONDS));
	}
}
