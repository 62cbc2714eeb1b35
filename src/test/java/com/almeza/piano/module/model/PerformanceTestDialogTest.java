/*
 * Runs the device performance test in PerformanceTestDialog against a signed-in home screen and
 * checks what it reports: the result text in the dialog, the record posted to app.server under
 * modelResults, and the level stored locally. The music label is set before Tone.home signs in,
 * which decides whether a guzheng model is downloaded into lite/guzheng. One test shows the dialog
 * directly, as settings does, and one opens it from SettingActivity. A cached file that decrypts
 * to no model must close the dialog with a toast.
 */
package com.almeza.piano.module.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.module.piano.Tone;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.widget.dialog.PerformanceTestDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
// the dialog's start button has its size as on a device, where text is measured
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PerformanceTestDialogTest
{
	private AppRun app;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
	}

	@After
	public void tearDown() throws Exception
	{
		Tone.reset();
		app.close();
	}

	@Test
	public void theGuzhengModelIsTimedOnTheTestDataAndTheLevelSaved() throws Exception
	{
		// a guzheng learner signed in before: the login cached the music label
		UserCache.setMusicLabel(4);
		// The sign-in runs the model update, which, with label 4, fetches the guzheng model.
		Activity home = Tone.home(app, 10400, "13800010400");
		// the sign-in's model update has cached the guzheng model
		java.io.File model = new java.io.File(home.getCacheDir(), "lite/guzheng/guzheng_model_l1_v1.tflite");
		// The test must not start before the model is cached, or it would time a different model.
		app.run(15000, model::exists);
		// as settings' performance row builds it
		PerformanceTestDialog dialog = new PerformanceTestDialog(home);
		dialog.setTitleText("温馨提示");
		dialog.setContentText("该功能用来检测您的设备，在古筝练琴教室体验是否流畅，是否会出现卡顿延迟。");
		dialog.setHighlightText("建议：检测前「设备电量＞30%，并且关闭后台正在运行的其他应用」，结果更准哦～");
		dialog.setActionText("开始检测");
		dialog.show();

		// Tapping the action button starts the timed runs.
		AppRun.tap(dialog.findViewById(R.id.action_button));
		TextView result = dialog.findViewById(R.id.tv_result);
		// Waits for both the server record and the dialog text, since they are written separately.
		app.run(20000, () -> app.server.user(10400).has("modelResults") && result.getText().toString().contains("优秀"));

		// The first entry of modelResults is the record this run posted.
		JsonObject saved = app.server.user(10400).getAsJsonArray("modelResults").get(0).getAsJsonObject();
		assertEquals("优秀", saved.get("result").getAsString());
		assertEquals("guzheng_model_l1_v1.tflite", saved.get("modelVersion").getAsString());
		// Only the unit suffix is checked; the timing itself varies from run to run.
		assertTrue(saved.get("avgTime").getAsString().endsWith("ms"));
		assertTrue(result.getText().toString().contains("优秀"));
		// Level 1 is stored under gz_model_level; the default 0 would mean nothing was saved.
		assertEquals(1, SharedPrefsManager.getInstance().getInt("gz_model_level", 0));
	}

	@Test
	public void aPianoUsersTestFromSettingsRunsOnTheGuzhengModelTheAppBundles() throws Exception
	{
		// the test asks for the guzheng model, which a piano user's sign-in never downloads
		UserCache.setMusicLabel(1);
		Activity home = Tone.home(app, 10001, "13800000001");
		home.startActivity(new android.content.Intent(home, com.almeza.piano.module.user.SettingActivity.class));
		Activity settings = app.next(home);
		// bt_detection opens the same dialog from settings; AppRun.dialog() then finds it.
		AppRun.tap(settings, R.id.bt_detection);
		AppRun.tap(AppRun.dialog().findViewById(R.id.action_button));
		app.run(20000, () -> app.server.user(10001).has("modelResults"));

		JsonObject saved = app.server.user(10001).getAsJsonArray("modelResults").get(0).getAsJsonObject();
		assertEquals("优秀", saved.get("result").getAsString());
		// With no downloaded guzheng model, the run uses the model bundled with the app.
		assertEquals("guzheng_20211215.tflite", saved.get("modelVersion").getAsString());
	}

	@Test
	public void aCachedGuzhengModelThatIsNoTFLiteModelEndsTheTestWithAToast() throws Exception
	{
		// the server publishes a guzheng model that decrypts to no TFLite model; the sign-in caches it
		javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(nativestubs.ShadowTiger.STAND_IN_KEY.getBytes(java.nio.charset.StandardCharsets.UTF_8), "AES"));
		// Encrypted the way real models are, so decryption works but yields bytes that are no
		// TFLite model.
		app.server.putFile("guzheng_model_l1_v2.tflite", java.util.Base64.getEncoder().encode(cipher.doFinal("not a model".getBytes(java.nio.charset.StandardCharsets.UTF_8))));
		UserCache.setMusicLabel(4);
		Activity home = Tone.home(app, 10400, "13800010400");
		java.io.File model = new java.io.File(home.getCacheDir(), "lite/guzheng/guzheng_model_l1_v2.tflite");
		// Waits until the bad file is cached, so the test reads it rather than the bundled model.
		app.run(15000, model::exists);
		PerformanceTestDialog dialog = new PerformanceTestDialog(home);
		dialog.setActionText("开始检测");
		dialog.show();

		AppRun.tap(dialog.findViewById(R.id.action_button));
		// The failure closes the dialog instead of showing a result.
		app.run(20000, () -> !dialog.isShowing());

		assertFalse(dialog.isShowing());
		assertEquals("性能检测发生异常，请稍后重试。", ShadowToast.getTextOfLatestToast());
	}
}
