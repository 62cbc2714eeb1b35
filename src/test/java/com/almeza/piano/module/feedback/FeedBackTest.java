/*
 * Tests FeedBackActivity against the stub server's homework area. setUp points the upload URL at
 * the stub and rebuilds the UploadHelper singleton so that it uses that URL. open signs in, starts
 * the screen and waits for the three question types. pickPhoto hands a written JPEG straight to
 * onActivityResult. The tests cover a full submission stored with its uploaded photo, a missing
 * question type that blocks sending, and a refused upload token that stops both the photo and the
 * feedback.
 */
package com.almeza.piano.module.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.base.AppConfig;
import com.almeza.piano.module.homework.HomeworkTest;
import com.almeza.piano.module.upload.UploadHelper;
import com.almeza.piano.start.AppRun;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.HomeworkApi;

/** Feedback from the mine tab: question types, text and photos through Qiniu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedBackTest
{
	private AppRun app;
	/**
	 * The stub's view of stored feedback, upload keys and upload-token refusal.
	 */
	private HomeworkApi area;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
		area = HomeworkApi.of(app.server);
		// This must be set before the singleton is rebuilt below.
		AppConfig.qiniuUpUrl = area.qiniuUpUrl();
		// the upload helper is a process-wide singleton built with the upload address of its time
		java.lang.reflect.Field instance = Class.forName(UploadHelper.class.getName() + "$InstanceHolder").getDeclaredField("INSTANCE");
		instance.setAccessible(true);
		java.lang.reflect.Constructor<UploadHelper> make = UploadHelper.class.getDeclaredConstructor();
		make.setAccessible(true);
		instance.set(null, make.newInstance());
	}

	@After
	public void tearDown()
	{
		// Pending main-looper tasks run before the app is closed.
		shadowOf(Looper.getMainLooper()).idle();
		app.close();
	}

	/** FeedBackActivity as the mine tab's feedback row starts it, with its question types loaded. */
	private FeedBackActivity open() throws Exception
	{
		Activity home = HomeworkTest.signedIn(app, 10001, "13800000001");
		home.startActivity(new Intent(home, FeedBackActivity.class));
		FeedBackActivity screen = (FeedBackActivity) app.next(home);
		// The wait reads the adapter field directly; the screen asks for its types once it opens.
		app.run(15000, () -> screen.questionTypeAdapter.getItemCount() == 3);
		RecyclerView types = screen.findViewById(R.id.rvFeed);
		types.measure(0, 0);
		// measure(0, 0) uses unspecified specs; the layout then gives a 1080×600 box so the type
		// rows exist as children to tap.
		types.layout(0, 0, 1080, 600);
		return screen;
	}

	/**
	 * Delivers the pick straight to onActivityResult with request code 188 and no gallery screen;
	 * path is a file URI while realPath is the plain file path.
	 */
	private void pickPhoto(FeedBackActivity screen, File jpeg)
	{
		LocalMedia photo = new LocalMedia();
		photo.setPath("file://" + jpeg.getAbsolutePath());
		photo.setRealPath(jpeg.getAbsolutePath());
		photo.setMimeType("image/jpeg");
		screen.onActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(photo))));
	}

	@Test
	public void feedbackWithATypeTextAndAPhotoIsStoredWithTheUploadedPhoto() throws Exception
	{
		FeedBackActivity screen = open();
		RecyclerView types = screen.findViewById(R.id.rvFeed);
		// Child 1 is the second of the three types; the record saved below stores option 2 for it.
		AppRun.tap(types.getChildAt(1));
		AppRun.type(screen, R.id.etFeed, "The score froze");
		File jpeg = HomeworkTest.jpeg("feedback.jpg");
		pickPhoto(screen, jpeg);
		AppRun.tap(screen, R.id.btnSubmit);
		// The 20 s wait covers both the photo upload and the feedback submit.
		app.run(20000, () -> area.feedbacks().size() == 1);

		JsonObject saved = area.feedbacks().get(0).getAsJsonObject();
		assertEquals("The score froze", saved.get("feedbackContent").getAsString());
		assertEquals(2, saved.getAsJsonArray("options").get(0).getAsInt());
		JsonArray images = saved.getAsJsonArray("feedbackImages");
		assertEquals(1, images.size());
		// The image entry is the storage key; the stored file has the JPEG's exact length, so the
		// photo arrived whole.
		assertEquals(jpeg.length(), app.server.file(images.get(0).getAsString()).length);
		app.run(15000, screen::isFinishing);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void feedbackWithoutAQuestionTypeIsNotSent() throws Exception
	{
		FeedBackActivity screen = open();
		AppRun.type(screen, R.id.etFeed, "Something is wrong");
		AppRun.tap(screen, R.id.btnSubmit);
		// Waits for the screen's validation toast; the server must still hold no feedback.
		app.run(15000, () -> "请选择您遇到的问题类型".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
		assertEquals(0, area.feedbacks().size());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aRefusedUploadTokenSendsNeitherThePhotoNorTheFeedback() throws Exception
	{
		FeedBackActivity screen = open();
		// Refusal is set before submit, so the photo upload is the first step that fails.
		area.refuseUploadTokens();
		RecyclerView types = screen.findViewById(R.id.rvFeed);
		// A type is chosen here so that only the refused token can stop the send.
		AppRun.tap(types.getChildAt(0));
		AppRun.type(screen, R.id.etFeed, "Crashes on start");
		pickPhoto(screen, HomeworkTest.jpeg("refused.jpg"));
		AppRun.tap(screen, R.id.btnSubmit);
		// the refused token's message reaches the page, which closes its wait dialog
		String refused = "uploads are not allowed for this account";
		app.run(15000, () -> refused.equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
		assertEquals(refused, String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		// After the error, no wait dialog is left showing.
		assertFalse(AppRun.dialog().isShowing());
		assertEquals(0, area.feedbacks().size());
		assertFalse(screen.isFinishing());
	}
}
