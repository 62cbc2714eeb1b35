/*
 * Checks the model update path: signing in through Tone.home makes the app download the piano
 * model from app.server into the cache folder lite/piano, and RecognizeRecorder.loadModel then
 * loads it from there. model() builds a file as the server publishes it: it puts an 8-character
 * header before the text, encrypts with AES/ECB using ShadowTiger's key and Base64-encodes the
 * result. loadModel() strips that header from the loaded buffer, so tests compare plain text. The
 * tests cover first caching, replacement by a newer version at the next start, and refusal of a
 * truncated download.
 */
package com.almeza.piano.module.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.almeza.piano.module.piano.Tone;
import com.almeza.piano.start.AppRun;
import com.renratra.pnlclass.tflitetools.loader.ByteBufferInfo;
import com.renratra.pnlclass.tflitetools.loader.TFLiteLoader;
import com.renratra.pnlclass.tflitetools.util.Md5Util;
import com.renratra.pnlclass.tfrecognize.RecognizeRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import nativestubs.ShadowTiger;

@RunWith(RobolectricTestRunner.class)
public class ModelUpdateTest
{
	private static final String V1 = "piano_model_l1_v1.tflite", V2 = "piano_model_l1_v2.tflite";
	private AppRun app;
	private File cache;
	private ByteBufferInfo loaded;
	/**
	 * Set by loadModel's callbacks; exactly one of loaded and error ends non-null once loading
	 * finishes.
	 */
	private String error;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
		cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lite/piano");
	}

	@After
	public void tearDown() throws Exception
	{
		Tone.reset();
		app.close();
	}

	/** A model as the server publishes it: a TFLite file encrypted with the stand-in key. */
	private static byte[] model(String text) throws Exception
	{
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ShadowTiger.STAND_IN_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
		// The header is 8 characters, 4 control characters plus "TFL3"; ISO-8859-1 keeps each as
		// one byte, so loadModel's skip of 8 bytes recovers the text.
		return Base64.getEncoder().encode(cipher.doFinal(("\u0010\0\0\0TFL3" + text).getBytes(StandardCharsets.ISO_8859_1)));
	}

	private static String md5(byte[] bytes)
	{
		// Left-pads the digest to 32 characters with zeros, e.g. a 31-character result gains one
		// leading '0', so it compares equal to md5File's output.
		return String.format("%32s", Md5Util.md5Bytes(bytes, 16)).replace(' ', '0');
	}

	/** Loads the piano model as recognition does (RecognizeRecorder, level 1), returning its text. */
	private String loadModel() throws Exception
	{
		// Cleared first so a result from an earlier call in the same test cannot satisfy the wait.
		loaded = null;
		error = null;
		RecognizeRecorder.loadModel(RuntimeEnvironment.getApplication(), null, 16000, 1, 1, new TFLiteLoader.BufferLoadCallback()
		{
			@Override
			public void onBufferLoaded(ByteBufferInfo buffer)
			{
				loaded = buffer;
			}

			@Override
			public void onError(String message)
			{
				error = message;
			}
		});
		app.run(15000, () -> loaded != null || error != null);
		if (loaded == null)
		{
			return null;
		}
		ByteBuffer buffer = loaded.getBuffer();
		byte[] bytes = new byte[buffer.capacity()];
		// Rewinds before reading so the copy starts at byte 0 whatever position the loader left.
		buffer.rewind();
		buffer.get(bytes);
		return new String(bytes, 8, bytes.length - 8, StandardCharsets.ISO_8859_1);
	}

	@Test
	public void theStartCachesTheServersModelAndRecognitionLoadsItFromTheCache() throws Exception
	{
		Tone.home(app, 10001, "13800000001");
		File cached = new File(cache, V1);
		app.run(15000, cached::exists);

		// The cached file must hash the same as the server's published bytes.
		assertEquals(md5(app.server.file(V1)), Md5Util.md5File(cached, 16));
		assertEquals("placeholder piano note model v1 level 1", loadModel());
		assertEquals(2, loaded.getType());
	}

	@Test
	public void aNewerModelOnTheServerReplacesTheCachedOneAtTheNextStart() throws Exception
	{
		Tone.home(app, 10001, "13800000001");
		app.run(15000, new File(cache, V1)::exists);
		// Published only after v1 is cached, so v2 can only arrive through a second start.
		app.server.putFile(V2, model("placeholder piano note model v2 level 1"));

		// A second sign-in stands for the next app start, which checks the server again.
		Tone.home(app, 10001, "13800000001");
		File newer = new File(cache, V2);
		app.run(15000, newer::exists);

		assertTrue(newer.exists());
		assertEquals("placeholder piano note model v2 level 1", loadModel());
	}

	@Test
	public void aBrokenDownloadIsRefusedAndNothingIsLoaded() throws Exception
	{
		byte[] published = app.server.file(V1);
		// Halves the published file, a download whose hash cannot match.
		app.server.putFile(V1, java.util.Arrays.copyOf(published, published.length / 2));

		Tone.home(app, 10001, "13800000001");
		// the broken download has arrived under its name; the cache check then refuses it
		app.run(15000, new File(cache, V1)::exists);

		File[] files = cache.listFiles();
		// listFiles gives null when the folder is missing, which is treated as no files.
		for (File f : files == null ? new File[0] : files)
		{
			assertTrue(!md5(published).equals(Md5Util.md5File(f, 16)));
		}
		assertNull(loadModel());
		assertNotNull(error);
	}
}
