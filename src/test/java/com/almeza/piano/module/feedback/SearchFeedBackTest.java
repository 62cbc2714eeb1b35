/*
 * Tests the search feedback flow from SearchFeedBackPreActivity. setUp opens that screen after
 * resetting the upload URL and the UploadHelper singleton in the same way as the plain feedback
 * test. The music form test grants camera and storage permissions and adds a photo through the
 * gallery result. It then goes through the photo preview and back and checks that an upload key
 * under feedback/ holds the whole file. The name form test checks that submit needs the required
 * name and ends on the success screen.
 */
package com.almeza.piano.module.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.base.AppConfig;
import com.almeza.piano.module.homework.HomeworkTest;
import com.almeza.piano.module.upload.UploadHelper;
import com.almeza.piano.start.AppRun;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.HomeworkApi;

/** Search feedback as the search screen starts it: the music form's photos through Qiniu, the name form to its success screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchFeedBackTest
{
	private AppRun app;
	private HomeworkApi area;
	/**
	 * The screen where each test begins, opened in setUp.
	 */
	private SearchFeedBackPreActivity pre;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
		area = HomeworkApi.of(app.server);
		AppConfig.qiniuUpUrl = area.qiniuUpUrl();
		java.lang.reflect.Field instance = Class.forName(UploadHelper.class.getName() + "$InstanceHolder").getDeclaredField("INSTANCE");
		instance.setAccessible(true);
		java.lang.reflect.Constructor<UploadHelper> make = UploadHelper.class.getDeclaredConstructor();
		make.setAccessible(true);
		instance.set(null, make.newInstance());
		Activity home = HomeworkTest.signedIn(app, 10001, "13800000001");
		home.startActivity(new Intent(home, SearchFeedBackPreActivity.class));
		pre = (SearchFeedBackPreActivity) app.next(home);
	}

	@After
	public void tearDown()
	{
		shadowOf(Looper.getMainLooper()).idle();
		app.close();
	}

	@Test
	public void theMusicFormUploadsItsPhotoThroughQiniu() throws Exception
	{
		AppRun.tap(pre, R.id.tv_music);
		AppRun.tap(pre, R.id.tv_agree);
		// Choosing music and agreeing before submit opens MusicFeedBackActivity.
		AppRun.tap(pre, R.id.tv_submit);
		MusicFeedBackActivity form = (MusicFeedBackActivity) app.next(pre);

		// Permissions are granted before the cell is tapped, so the picker starts with no
		// permission prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		RecyclerView photos = form.findViewById(R.id.rv_photo);
		photos.measure(0, 0);
		photos.layout(0, 0, 1080, 600);
		// Before any pick the list has one cell, the add cell, so child 0 opens the gallery.
		AppRun.tap(photos.getChildAt(0));
		// The gallery may start after a delay; the wait polls with peek so the start is still
		// there to take.
		app.run(15000, () -> shadowOf(form).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult gallery = shadowOf(form).getNextStartedActivityForResult();
		File jpeg = HomeworkTest.jpeg("score-page.jpg");
		LocalMedia photo = new LocalMedia();
		photo.setPath("file://" + jpeg.getAbsolutePath());
		photo.setRealPath(jpeg.getAbsolutePath());
		photo.setMimeType("image/jpeg");
		// receiveResult sends the gallery's result to the form's onActivityResult, matched to the
		// request by its intent.
		shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(photo))));
		// the set photo opens in the preview, whose back hands the photos back to the form
		app.run(15000, () -> photos.getAdapter().getItemCount() == 2 && photos.getChildCount() == 2);
		AppRun.tap(photos.getChildAt(0));
		// The start is peeked before app.next takes it, so its intent is still at hand to return
		// the preview's result below.
		ShadowActivity.IntentForResult shown = shadowOf(form).peekNextStartedActivityForResult();
		PhotoPreviewActivity preview = (PhotoPreviewActivity) app.next(form);
		// ViewPager2's first child is its inner RecyclerView; one page for one photo.
		RecyclerView pages = (RecyclerView) ((android.view.ViewGroup) preview.findViewById(R.id.view_pager2)).getChildAt(0);
		app.run(15000, () -> pages.getChildCount() == 1);
		assertEquals(1, pages.getChildCount());
		AppRun.tap(preview, R.id.img_back);
		Intent back = shadowOf(preview).getResultIntent();
		// on a device the list comes back parcelled: the form gets a copy of its own
		back.putParcelableArrayListExtra("extra_list", new ArrayList<LocalMedia>(back.getParcelableArrayListExtra("extra_list")));
		shadowOf(form).receiveResult(shown.intent, shadowOf(preview).getResultCode(), back);
		AppRun.type(form, R.id.et_feed, "Fur Elise");
		AppRun.tap(form, R.id.btn_commit);
		// Submit uploads the photo first; the first upload key appears once it is stored.
		app.run(15000, () -> !area.qiniuKeys().isEmpty());

		String key = area.qiniuKeys().get(0);
		assertTrue(key, key.startsWith("feedback/"));
		// The stored file has the JPEG's exact length.
		assertEquals(jpeg.length(), app.server.file(key).length);
	}

	@Test
	public void theNameFormEndsOnTheSuccessScreen() throws Exception
	{
		AppRun.tap(pre, R.id.tv_book);
		AppRun.tap(pre, R.id.tv_dis_agree);
		AppRun.tap(pre, R.id.tv_submit);
		SearchFeedBackActivity form = (SearchFeedBackActivity) app.next(pre);
		// Choosing tv_book and then tv_dis_agree still opens the form; its extra carries type 2,
		// with 0 as the default when it is missing.
		assertEquals(2, form.getIntent().getIntExtra("feedBack_type", 0));
		// the name is required: with none, submit does nothing
		AppRun.tap(form, R.id.tv_submit);
		// With the required field empty, submit starts no screen.
		assertEquals(null, shadowOf(form).peekNextStartedActivity());
		AppRun.type(form, R.id.ed_must_input, "Beyer Op. 101");
		// Typing the name enables submit.
		assertTrue(form.findViewById(R.id.tv_submit).isEnabled());
		AppRun.tap(form, R.id.tv_submit);
		Activity success = app.next(form);
		assertEquals(SearchFeedBackSuccessActivity.class, success.getClass());
		AppRun.tap(success, R.id.btn_close);
		// Close finishes the success screen.
		assertTrue(success.isFinishing());
	}
}
