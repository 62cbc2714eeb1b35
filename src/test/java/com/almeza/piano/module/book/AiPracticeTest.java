package com.almeza.piano.module.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.almeza.piano.start.AppRun;
import com.almeza.piano.widget.dialog.PermissionFirstClickDialog;
import com.renratra.pnlclass.tfrecognize.RecognizeWebViewActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;

/** The AI practice page, opened from the start, played as the page plays its bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AiPracticeTest.Scripts.class)
public class AiPracticeTest
{
	/** The page's web view keeps each script the app runs in it, as a page runs each one in turn. */
	@org.robolectric.annotation.Implements(android.webkit.WebView.class)
	public static class Scripts extends org.robolectric.shadows.ShadowWebView
	{
		static final java.util.List<String> run = new java.util.concurrent.CopyOnWriteArrayList<>();

		@Override
		@org.robolectric.annotation.Implementation
		protected void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback)
		{
			run.add(script);
			super.evaluateJavascript(script, callback);
		}
	}

	/** The scripts the page has been answered with and read. */
	int read;

	ClassRoomTest room = new ClassRoomTest();
	RecognizeWebViewActivity page;
	org.robolectric.android.controller.ActivityController<RecognizeWebViewActivity> pageController;
	WebView web;

	@Before
	public void setUp() throws Exception
	{
		room.setUp();
		Scripts.run.clear();
		ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20, (in, out) -> out.put(in)));
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource()
		{
			private double phase;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking)
			{
				for (int i = 0; i < size; i++)
				{
					data[offset + i] = (short) (8000 * Math.sin(phase));
					phase += 2 * Math.PI * 440 / record.getSampleRate();
				}
				sleep(size * 1000L / record.getSampleRate());
				return size;
			}
		});
	}

	static void sleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	@After
	public void tearDown() throws Exception
	{
		// the page is left, as the user leaves it: its recorder is released for the next page
		if (pageController != null)
		{
			pageController.pause().stop().destroy();
		}
		ShadowAudioRecord.clearSource();
		room.tearDown();
	}

	/** The learner's special piece opens full-piece evaluation straight from the practice tab. */
	void openPage() throws Exception
	{
		room.signIn("13800010900", 10900);
		openPage(room.tapRecentPiece("Graded Study No. 3"));
	}

	void openPage(Intent intent) throws Exception
	{
		pageController = Robolectric.buildActivity(RecognizeWebViewActivity.class, intent).setup();
		page = pageController.get();
		web = (WebView) page.findViewById(com.almeza.piano.R.id.webView);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The page calls the bridge and waits for the answer it named. */
	String call(String key, String args, String callJs) throws InterruptedException
	{
		post(key, args);
		return answer(callJs);
	}

	void post(String key, String args)
	{
		Object bridge = shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("MKAPPWebViewJavascriptBridge");
		((app.classroom.web.RecognizeJsInterface) bridge).postMessage("{\"key\":\"" + key + "\",\"args\":" + org.json.JSONObject.quote(args) + "}");
	}

	String answer(String callJs) throws InterruptedException
	{
		room.app.run(8000, () -> said(callJs) >= 0);
		int i = said(callJs);
		assertTrue("no answer " + callJs, i >= 0);
		read = i + 1;
		return Scripts.run.get(i);
	}

	/** Where the first answer callJs stands among the scripts not yet read, or -1. */
	int said(String callJs)
	{
		for (int i = read; i < Scripts.run.size(); i++)
		{
			if (Scripts.run.get(i).startsWith("javascript:" + callJs + (callJs.contains("(") ? "" : "(")))
			{
				return i;
			}
		}
		return -1;
	}

	@Test
	public void thePageGetsItsDataRecordsAnAacFileAndStopsThroughTheBridge() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		openPage();
		assertTrue(call("getNativeInitialData", "{\"callJs\":\"onInitialData\"}", "onInitialData").contains("10900"));
		post("postRecordStart", "{\"callJs\":\"onRecordStart\"}");
		// the first time, a dialog says why the microphone is needed; its button asks for it
		room.app.run(2000, () -> AppRun.dialog() instanceof PermissionFirstClickDialog);
		AppRun.tap(AppRun.dialog().findViewById(com.almeza.piano.R.id.tv_confirm));
		assertTrue(answer("onRecordStart").contains("\"success\":true"));
		room.app.run(2000, null); // the user plays for two seconds
		assertTrue(call("postPauseRecord", "{\"callJs\":\"onPause\"}", "onPause").contains("\"success\":true"));
		assertTrue(call("postResumeRecord", "{\"callJs\":\"onResume\"}", "onResume").contains("\"success\":true"));
		assertTrue(call("postRecordEnd", "{\"callJs\":\"onRecordEnd\"}", "onRecordEnd").contains("\"success\":true"));
		java.lang.reflect.Field practice = RecognizeWebViewActivity.class.getDeclaredField("practice");
		practice.setAccessible(true);
		File aac = ((com.renratra.pnlclass.tfrecognize.IAIPractice) practice.get(page)).getResult().getRecordFile();
		assertTrue(aac.getName(), aac.length() > 0);
		// the page asks for the record's address: the file goes to the bucket, the (encrypted) reply comes back
		String url = call("getRecordUrl", "{\"callJs\":\"onRecordUrl\"}", "onRecordUrl");
		assertTrue(url, !url.contains("success"));
		// the file the uploader stored under the key it reports, its bytes on the server
		Object delegate = practice.get(page);
		java.lang.reflect.Field paths = delegate.getClass().getDeclaredField("localPaths");
		paths.setAccessible(true);
		String key = ((java.util.Map<String, String>) paths.get(delegate)).keySet().iterator().next();
		assertTrue(key, java.util.Arrays.equals(java.nio.file.Files.readAllBytes(aac.toPath()), room.app.server.file(key)));

		// leaving the full-piece room uploads the recording once more
		java.util.Map<String, byte[]> files = (java.util.Map<String, byte[]>) AppRun.field(room.app.server, "files");
		byte[] bytes = java.nio.file.Files.readAllBytes(aac.toPath());
		post("postBack", "{\"classroom_name\":\"evaluate\",\"classroom_type\":\"3\"}");
		room.app.run(3000, () -> files.values().stream().filter(f -> java.util.Arrays.equals(f, bytes)).count() > 1);
		assertEquals(2, files.values().stream().filter(f -> java.util.Arrays.equals(f, bytes)).count());
		room.app.run(3000, page::isFinishing);
		assertTrue(page.isFinishing());
	}

	/** A score follower that hears the expected notes in every frame: it answers the next tick. */
	@org.robolectric.annotation.Implements(com.renratra.pnlclass.melspec.Tracker.class)
	public static class Following extends nativestubs.ShadowTracker
	{
		@org.robolectric.annotation.Implementation
		protected static String process(float[][] frames, int tick, long[] timestamps)
		{
			return "{\"nextTick\":" + (tick + frames.length) + "}";
		}
	}

	/** A note recogniser that matches every frame: it answers the frame's time, and gives back the score it was handed. */
	@org.robolectric.annotation.Implements(com.renratra.pnlclass.melspec.Reader.class)
	public static class Matching extends nativestubs.ShadowReader
	{
		private static String score = "";

		@org.robolectric.annotation.Implementation
		protected static void createOrReset(String composeName)
		{
			score = composeName;
		}

		@org.robolectric.annotation.Implementation
		protected static byte[] getGroundTruth()
		{
			return score.getBytes();
		}

		@org.robolectric.annotation.Implementation
		protected static byte[] processMatch(float[][] frames, long time)
		{
			return ("{\"matched\":" + time + "}").getBytes();
		}
	}

	/** The page starts recording; the first time, a dialog says why the microphone is needed and its button asks for it. */
	void startRecording() throws InterruptedException
	{
		post("postRecordStart", "{\"callJs\":\"onRecordStart\"}");
		room.app.run(2000, () -> AppRun.dialog() instanceof PermissionFirstClickDialog && AppRun.dialog().isShowing() || said("onRecordStart") >= 0);
		if (AppRun.dialog() != null && AppRun.dialog().isShowing())
		{
			assertEquals("Close | Permission needed | The microphone is used to hear what you play. | Allow", AppRun.texts(AppRun.dialog().getWindow().getDecorView()));
			AppRun.tap(AppRun.dialog().findViewById(com.almeza.piano.R.id.tv_confirm));
		}
	}

	@Test
	@Config(shadows = {Following.class, Matching.class})
	public void theRecognisersResultsReachEachPageWhileItRecords() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		room.signIn("13800000002", 10002);
		ClassRoomActivity classRoom = Robolectric.buildActivity(ClassRoomActivity.class, room.tapRecentPiece("Minuet in G")).setup().get();
		room.app.run(5000, () -> ClassRoomTest.guideShown(classRoom));
		// the step button: a first tap closes the novice guide; the teacher's piano is calibrated first, as the server asks
		com.almeza.piano.base.App.calibrationPending = true;
		AppRun.tap(classRoom, com.almeza.piano.R.id.btn_recognition);
		AppRun.tap(classRoom, com.almeza.piano.R.id.btn_recognition);
		shadowOf(classRoom).receiveResult(shadowOf(classRoom).getNextStartedActivity(), android.app.Activity.RESULT_OK, null);
		room.app.run(3000, () -> shadowOf(classRoom).peekNextStartedActivity() != null);
		Intent step = shadowOf(classRoom).getNextStartedActivity();
		assertEquals(1, step.getIntExtra("key_type", 0));
		openPage(step);
		// the page hands over its score, encrypted with the model key; the recogniser gets it in plain
		String gt = com.renratra.pnlclass.tflitetools.util.AesCipher.encryptString("{\"gt_chords\":[[60],[62]]}", nativestubs.ShadowTiger.STAND_IN_KEY);
		assertTrue(call("postMusicSheetParseResult", "{\"gt\":\"" + gt + "\",\"callJs\":\"onGroundTruth\"}", "onGroundTruth").contains("gt_chords"));
		startRecording();
		// the microphone's frames go through the note model to the recogniser, and its matches to the page
		assertTrue(answer("callbackPitchMatchResult").contains("matched"));

		// the user leaves while recording; the full-piece page records on its own
		pageController.pause().stop().destroy();
		AppRun.tap(classRoom, com.almeza.piano.R.id.btn_full);
		Intent full = shadowOf(classRoom).getNextStartedActivity();
		assertEquals(3, full.getIntExtra("key_type", 0));
		openPage(full);
		startRecording();
		assertTrue(answer("callbackNextTickForRepeat").contains("nextTick"));
		call("postRecordEnd", "{\"callJs\":\"onRecordEnd\"}", "onRecordEnd");
		// once the record ends, a result still on its way is not passed on
		Object bridge = shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("MKAPPWebViewJavascriptBridge");
		((app.classroom.web.RecognizeJsInterface) bridge).sendProbResult(0, new float[1][88], 3, null);
		room.app.run(500, null); // a dropped result leaves no sign to wait for
		assertTrue(shadowOf((android.webkit.WebView) web.getView()).getLastEvaluatedJavascript().startsWith("javascript:onRecordEnd("));
	}

	/** A guzheng recogniser that hears a string in every chunk once its model is in. */
	@org.robolectric.annotation.Implements(com.renratra.pnlclass.algo.GZReader.class)
	public static class Strings extends nativestubs.ShadowGZReader
	{
		@org.robolectric.annotation.Implementation
		protected static java.util.List<String> processMatch(float[] samples, int length)
		{
			nativestubs.ShadowGZReader.processMatch(samples, length);
			return java.util.Collections.singletonList("{\"string\":" + length + "}");
		}
	}

	@Test
	@Config(shadows = Strings.class)
	public void aKotoPagesStringsReachThePage() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		com.google.gson.JsonObject learner = room.app.server.user(10900);
		learner.addProperty("musicLabel", 4);
		learner.add("zhengOffsets", new com.google.gson.JsonObject());
		com.almeza.piano.utils.UserCache.setMusicLabel(4);
		com.almeza.piano.base.App.kotoDetectionShown = false;
		room.signIn("13800010900", 10900);
		com.almeza.piano.utils.DeepLinkRouter.routeUrl(room.home, "app://practicing/practicingPage?musicId=9101", 0);
		room.app.run(3000, () -> shadowOf(room.home).peekNextStartedActivity() != null);
		ClassRoomActivity classRoom = (ClassRoomActivity) room.app.next(room.home);
		room.app.run(5000, () -> (Boolean) AppRun.field(classRoom, "isSpecialMember"));
		// koto tuning first, then the step page
		AppRun.tap(classRoom, com.almeza.piano.R.id.btn_recognition);
		shadowOf(classRoom).receiveResult(shadowOf(classRoom).getNextStartedActivity(), android.app.Activity.RESULT_OK, null);
		openPage(shadowOf(classRoom).getNextStartedActivity());
		startRecording();
		assertTrue(answer("callbackPitchMatchResult").contains("string"));
	}

	@Test
	public void thePagesVideoSettingsAndShareKeys() throws Exception
	{
		openPage();
		post("postGoSetting", "{}");
		room.app.run(2000, () -> shadowOf(page).peekNextStartedActivity() != null);
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());

		// a demo clip over the page (hidden until then), its time asked, then stopped
		android.view.View player = page.findViewById(com.almeza.piano.R.id.videoPlayer);
		assertEquals(android.view.View.GONE, player.getVisibility());
		assertTrue(web.getHeight() > 0);
		String clip = room.app.server.fileUrl("classroom/9001-demo.mp4");
		post("postPlayVideo", "{\"url\":\"" + clip + "\",\"startTime\":0,\"endTime\":5}");
		room.app.run(2000, () -> clip.equals(RecognizeWebViewActivity.videoUrl) && player.getVisibility() == android.view.View.VISIBLE);
		assertEquals(clip, RecognizeWebViewActivity.videoUrl);
		assertEquals(android.view.View.VISIBLE, player.getVisibility());
		// the window gives the player its surface, as a device's display does
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(5000, 0));
		((cn.jzvd.Jzvd) player).mediaInterface.onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 320, 180);
		// the clip plays (its player's thread has started it) before the page stops it
		cn.jzvd.JZMediaSystem clipPlayer = (cn.jzvd.JZMediaSystem) ((cn.jzvd.Jzvd) player).mediaInterface;
		room.app.run(5000, () -> clipPlayer.mediaPlayer != null && clipPlayer.mediaPlayer.isPlaying());
		assertTrue(call("getVideoCurrentTime", "{\"callJs\":\"onVideoTime\"}", "onVideoTime").matches("javascript:onVideoTime\\(\"-?\\d+\"\\)"));
		post("postStopVideo", "{}");
		room.app.run(2000, () -> player.getVisibility() == android.view.View.GONE);
		assertEquals(android.view.View.GONE, player.getVisibility());

		// sharing a picture marks the share task done on the server; the page is told it is back
		java.util.List<com.almeza.piano.bean.EventBean> events = new java.util.ArrayList<>();
		com.almeza.piano.rx.RxBus.getInstance().observe(com.almeza.piano.bean.EventBean.class).subscribe(events::add);
		post("shareDirectImage", "{\"type\":\"wechat\",\"imageBase64\":\"\",\"shareFrom\":2}");
		room.app.run(3000, () -> !events.isEmpty());
		assertEquals(com.almeza.piano.bean.EventBean.EVENT_CLASSROOM_SHARE_BACK, events.get(0).getEventId());
	}

	@Test
	public void thePagePlaysItsPreBeatMetronomeAndMidiThroughTheSynth() throws Exception
	{
		openPage();
		com.renratra.pnlclass.tfrecognize.MidiPlayer player = com.renratra.pnlclass.tfrecognize.MidiPlayer.getInstance();
		java.lang.reflect.Field synth = player.getClass().getDeclaredField("synth");
		synth.setAccessible(true);
		room.app.run(8000, () -> AppRun.field(player, "synth") != null);
		assertNotNull("the sound font did not load", synth.get(player));

		assertEquals("javascript:callbackPreBeatNextIndex(\"0\")", call("postPlayPreBeat", "{\"task\":[{\"audio\":37},{\"audio\":37}]}", "callbackPreBeatNextIndex"));
		assertEquals("javascript:callbackPreBeatNextIndex(\"-1\")", answer("callbackPreBeatNextIndex(\"-1\""));
		post("postMetronomeStart", "{\"gain\":80,\"tempo\":120}");
		room.app.run(500, player::isPlaying);
		assertTrue(player.isPlaying());
		String tick = call("postPlayMidiWithParams", "{\"defaultMode\":2,\"tempos\":[{\"tempo\":120,\"measureId\":1}],\"times\":[{\"beats\":4,\"beatType\":4,\"measureId\":1}],"
				+ "\"ticks\":[{\"tick\":0,\"notes\":[{\"pitch\":60,\"duration\":480,\"score\":{\"measureId\":1}}]},{\"tick\":480,\"notes\":[{\"pitch\":62,\"duration\":480,\"score\":{\"measureId\":1}}]}],"
				+ "\"singData\":[]}", "callbackPlayMidiNextTick");
		assertEquals("javascript:callbackPlayMidiNextTick(\"0\")", tick);
		// the last tick, then the end of the piece
		answer("callbackPlayMidiNextTick(\"480\"");
		answer("callbackPlayMidiNextTick(\"-1\"");
		post("postMetronomeStop", "{}");
		room.app.run(500, () -> !player.isPlaying());
		assertTrue(!player.isPlaying());
		// singing: each sung note tells its own tick
		post("postPlayMidiWithParams", "{\"defaultMode\":1,\"tempos\":[{\"tempo\":120,\"measureId\":1}],\"times\":[{\"beats\":4,\"beatType\":4,\"measureId\":1}],"
				+ "\"ticks\":[{\"tick\":0,\"notes\":[{\"pitch\":60,\"duration\":240,\"score\":{\"measureId\":1}}]}],\"singData\":[{\"tick\":0,\"notes\":[{\"pitch\":60,\"duration\":240,\"alter\":0,\"score\":{\"measureId\":1}}]},"
				+ "{\"tick\":240,\"notes\":[{\"pitch\":62,\"duration\":240,\"alter\":0,\"score\":{\"measureId\":1}}]}]}");
		answer("callbackPlayMidiNextTick(\"240\"");
	}

	@Test
	public void aRefusedMicrophoneIsToldToThePage() throws Exception
	{
		openPage();
		post("postRecordStart", "{\"callJs\":\"onRecordStart\"}");
		room.app.run(2000, () -> AppRun.dialog() instanceof PermissionFirstClickDialog);
		AppRun.tap(AppRun.dialog().findViewById(com.almeza.piano.R.id.tv_confirm));
		room.app.run(2000, () -> shadowOf(page).getLastRequestedPermission() != null);
		// the user refuses the system's request
		org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
		assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
		page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
		assertTrue(answer("callbackNotRecordPermission").contains("\"success\":true"));
	}

	@Test
	public void aFailedModelDownloadReachesThePageAsARecordException() throws Exception
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		byte[] model = room.app.server.file("piano_model_l1_v1.tflite");
		room.app.server.putFile("piano_model_l1_v1.tflite", java.util.Arrays.copyOf(model, model.length / 2));
		openPage();
		post("postRecordStart", "{\"callJs\":\"onRecordStart\"}");
		room.app.run(2000, () -> AppRun.dialog() instanceof PermissionFirstClickDialog);
		AppRun.tap(AppRun.dialog().findViewById(com.almeza.piano.R.id.tv_confirm));
		// (the page was told of the failed load when it opened; now the record start fails)
		assertTrue(answer("callbackRecordException({\"success\":false").contains("启动录音失败"));
	}

	@Test
	public void thePagesTextIsSpokenThroughTheSpeechService() throws Exception
	{
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(400, 0));
		openPage();
		String spoken = call("postPlayTTS", "{\"text\":\"well done\",\"callJs\":\"onSpoken\"}", "onSpoken");
		assertTrue(spoken, spoken.contains("\"success\":true") && spoken.contains("/tts?appkey=stand-in"));
	}

	@Test
	public void thePageSendsTheUserToTheTunerAndToAnotherClassRoom() throws Exception
	{
		openPage();
		post("postSkipToTuner", "{\"key\":\"2\",\"entrance\":\"classroom\"}");
		room.app.run(2000, () -> shadowOf(page).peekNextStartedActivity() != null);
		Intent tuner = shadowOf(page).getNextStartedActivity();
		assertEquals(com.almeza.piano.module.koto.KotoDetectionActivity.class.getName(), tuner.getComponent().getClassName());
		assertEquals(2, tuner.getIntExtra("key_signature", 0));

		post("postSkipToClassroomWithParams", "{\"type\":2,\"params\":{\"musicId\":9001}}");
		room.app.run(2000, () -> shadowOf(page).peekNextStartedActivity() != null);
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(RecognizeWebViewActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("key_url"), next.getStringExtra("key_url").contains("musicId=9001"));
		assertEquals(2, next.getIntExtra("key_type", 0));
	}
}
