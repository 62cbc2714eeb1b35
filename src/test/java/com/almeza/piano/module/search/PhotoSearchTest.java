/*
 * Exercises photo search from the search page. scorePhoto draws a page of staves and saves it as a
 * JPEG. pick walks from the photo button through the permission dialog and the camera screen,
 * hands the picture to PictureSelectionConfig.listener, and returns the edit screen it opens. The
 * tests then rotate, crop and commit the photo and check the result screen: found pieces, paging
 * between them, opening the class room, the no-result view, and a cached upload token the server
 * refuses. setUp grants camera and storage permissions so no system prompt intervenes.
 */
package com.almeza.piano.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.bean.BackupTokenBean;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.module.book.ClassRoomActivity;
import com.almeza.piano.module.camera.PhotoEditActivity;
import com.almeza.piano.module.camera.PhotoRecognitionActivityV2;
import com.almeza.piano.module.camera.PhotoRecognitionResultActivity;
import com.almeza.piano.module.camera.PhotoUCropActivity;
import com.almeza.piano.start.AppRun;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * Search music by photo: from the search page's photo button, a gallery pick (a real JPEG of a
 * score page) through the edit screen to the result, uploaded to the stand-in OSS bucket.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSearchTest
{
	private AppRun app;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@After
	public void tearDown()
	{
		shadowOf(Looper.getMainLooper()).idle();
		app.close();
	}

	/** A photo of a score page: white paper with the given number of staves (five lines each). */
	static File scorePhoto(int staves) throws Exception
	{
		Bitmap page = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(page);
		canvas.drawColor(Color.WHITE);
		Paint ink = new Paint();
		ink.setColor(Color.BLACK);
		for (int staff = 0; staff < staves; staff++)
		{
			for (int line = 0; line < 5; line++)
			{
				float y = 100 + staff * 200 + line * 16;
				canvas.drawRect(30, y, 570, y + 3, ink);
			}
		}
		// The name depends on the staff count, so a test asking for the same count rewrites the
		// same file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "score_" + staves + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			page.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** From the search page's photo button to the edit screen with the picked photo. */
	private PhotoEditActivity pick(File photo) throws Exception
	{
		SearchActivity search = SearchTest.openSearch(app);
		AppRun.tap(search, R.id.bt_photo_recognition);
		AppRun.dialog().findViewById(R.id.tv_confirm).performClick();
		// The camera screen starts only after the confirm, so the test waits for it to be started
		// before taking it.
		app.run(15000, () -> shadowOf(search).peekNextStartedActivity() != null);
		Activity camera = app.next(search);
		assertEquals(PhotoRecognitionActivityV2.class, camera.getClass());
		// only one camera screen opens for the two permissions
		assertEquals(null, shadowOf(search).getNextStartedActivity());

		AppRun.tap(camera, R.id.btnGallery_bl);
		// The gallery intent is taken but never answered; the picture reaches the app through the
		// static PictureSelectionConfig.listener instead, and that call throws
		// NullPointerException if no listener was set.
		shadowOf(camera).getNextStartedActivity();
		LocalMedia media = new LocalMedia();
		media.setPath(photo.getPath());
		media.setRealPath(photo.getPath());
		media.setMimeType("image/jpeg");
		PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
		return (PhotoEditActivity) app.next(camera);
	}

	/** A finger drags from one point of the view to another. */
	private static void drag(View view, float fromX, float fromY, float toX, float toY)
	{
		// All three events share the down time; MOVE and UP are stamped 100 and 200 ms later, so
		// the gesture has a duration.
		long now = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_MOVE, toX, toY, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 200, android.view.MotionEvent.ACTION_UP, toX, toY, 0));
	}

	@Test
	public void aGalleryPhotoOfAScoreFindsItsPiecesWhichEnterTheClassRoom() throws Exception
	{
		PhotoEditActivity edit = pick(scorePhoto(2));
		android.widget.ImageView preview = edit.findViewById(R.id.ivPreview);
		assertNotNull(preview.getDrawable());
		// The later 600-wide preview shows these two turns leave the page upright.
		AppRun.tap(edit, R.id.ivRotate2);
		AppRun.tap(edit, R.id.ivRotate);
		// the crop screen shows the photo; leaving it keeps the photo as it was
		AppRun.tap(edit, R.id.ivCrop);
		Activity crop = app.next(edit);
		assertEquals(PhotoUCropActivity.class, crop.getClass());
		app.run(15000, () -> ((android.widget.ImageView) crop.findViewById(com.luck.picture.lib.R.id.image_view_crop)).getDrawable() != null);
		assertNotNull(((android.widget.ImageView) crop.findViewById(com.luck.picture.lib.R.id.image_view_crop)).getDrawable());
		AppRun.tap(crop, R.id.cancel_button_two_button);
		assertTrue(crop.isFinishing());
		// a crop dragged to the upper half and confirmed comes back to the edit screen
		AppRun.tap(edit, R.id.ivCrop);
		// Peeking leaves the intent queued, so app.next can still start the crop screen; the
		// intent is kept to hand back with the result.
		Intent cropping = shadowOf(edit).peekNextStartedActivityForResult().intent;
		// as on a device, the crop screen's window is laid out before the photo has been decoded
		java.util.List<Runnable> decoding = new java.util.ArrayList<>();
		// AsyncTasks are collected instead of run, so the crop screen is laid out first; once its
		// overlay has a width, the executor is reset and the collected decodes run on the real
		// thread pool.
		ShadowPausedAsyncTask.overrideExecutor(decoding::add);
		Activity crop2 = app.next(edit);
		com.yalantis.ucrop.view.UCropView cropView = crop2.findViewById(com.luck.picture.lib.R.id.ucrop);
		app.run(15000, () -> cropView.getOverlayView().getWidth() > 0);
		ShadowPausedAsyncTask.overrideExecutor(null);
		decoding.forEach(android.os.AsyncTask.THREAD_POOL_EXECUTOR::execute);
		app.run(15000, () -> cropView.getCropImageView().getDrawable() != null);
		android.graphics.RectF frame = new android.graphics.RectF(cropView.getOverlayView().getCropViewRect());
		// Dragging the frame's bottom-right corner up to its vertical centre halves the crop's
		// height; from the 800-px page this gives the roughly 400 px checked below.
		drag(cropView, frame.right, frame.bottom, frame.right, frame.centerY());
		// the photo covers the dragged crop, as the crop cuts it
		app.run(15000, () -> org.robolectric.util.ReflectionHelpers.<Boolean>callInstanceMethod(cropView.getCropImageView(), "isImageWrapCropBounds"));
		// Confirming only once the image covers the crop bounds keeps the crop from cutting an
		// image that is still moving into place.
		AppRun.tap(crop2, R.id.confirm_button_verify_code);
		app.run(15000, crop2::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(crop2).getResultCode());
		// The crop screen's result is handed back by hand, with the intent kept when the crop was
		// started.
		shadowOf(edit).receiveResult(cropping, Activity.RESULT_OK, shadowOf(crop2).getResultIntent());
		assertEquals(600, preview.getDrawable().getIntrinsicWidth());
		// A delta of 20 allows for rounding in the crop.
		assertEquals(400, preview.getDrawable().getIntrinsicHeight(), 20);

		AppRun.tap(edit, R.id.btn_commit);
		PhotoRecognitionResultActivity result = (PhotoRecognitionResultActivity) app.next(edit);
		TextView title = result.findViewById(R.id.music_title_view);
		// Waits for both the first match's title and the loading view being hidden.
		app.run(15000, () -> "Minuet in G".contentEquals(title.getText()) && result.findViewById(R.id.loading_view).getVisibility() == View.GONE);
		assertEquals("Minuet in G", title.getText().toString());
		assertEquals(View.VISIBLE, result.findViewById(R.id.normal_view).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.loading_view).getVisibility());

		// right_view moves to the next match and left_view moves back.
		AppRun.tap(result, R.id.right_view);
		assertEquals("Minuet in D", title.getText().toString());
		AppRun.tap(result, R.id.left_view);
		assertEquals("Minuet in G", title.getText().toString());

		AppRun.tap(result, R.id.btn_can_open_current);
		Intent classRoom = shadowOf(result).getNextStartedActivity();
		assertEquals(ClassRoomActivity.class.getName(), classRoom.getComponent().getClassName());
		// The server records the click for user 10001; the record must contain the opened piece's
		// id.
		app.run(15000, () -> app.server.user(10001).has("photoSearchClicks"));
		assertTrue(app.server.user(10001).get("photoSearchClicks").toString().contains("9001"));
	}

	@Test
	public void aPhotoWithNoScoreFindsNothingAndTryingAgainReturnsToTheCamera() throws Exception
	{
		PhotoEditActivity edit = pick(scorePhoto(0));
		AppRun.tap(edit, R.id.btn_commit);
		PhotoRecognitionResultActivity result = (PhotoRecognitionResultActivity) app.next(edit);
		// Waits until the no-result view can be found at all before checking its visibility.
		app.run(15000, () -> result.findViewById(R.id.view_photo_recognition_result_0742) != null);
		assertEquals(View.VISIBLE, result.findViewById(R.id.view_photo_recognition_result_0742).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.normal_view).getVisibility());

		AppRun.tap(result, R.id.view_photo_recognition_result_0742);
		assertEquals(PhotoRecognitionActivityV2.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anUploadTokenTheServerRefusesShowsNoResult() throws Exception
	{
		// a token kept from before, which the server no longer accepts
		BackupTokenBean stale = new BackupTokenBean();
		stale.setOssBucket("piano-upload");
		// The endpoint points at the test server's port, so the upload goes to the server that
		// refuses the key.
		stale.setOssServiceEndPoint("http://localhost:" + java.net.URI.create(app.server.baseUrl()).getPort());
		stale.setPlatForm(2);
		stale.setStsAccessKeyId("STS.revoked");
		stale.setStsAccessKeySecret("revoked");
		stale.setStsSecurityToken("revoked");
		// The expiry is in seconds, one hour ahead.
		stale.setExpiration(System.currentTimeMillis() / 1000 + 3600);
		SharedPrefsManager.getInstance().putObject("upload_token", stale);

		PhotoEditActivity edit = pick(scorePhoto(2));
		AppRun.tap(edit, R.id.btn_commit);
		PhotoRecognitionResultActivity result = (PhotoRecognitionResultActivity) app.next(edit);
		app.run(15000, () -> result.findViewById(R.id.view_photo_recognition_result_0742) != null);
		assertEquals(View.VISIBLE, result.findViewById(R.id.view_photo_recognition_result_0742).getVisibility());
		// With the upload refused, the title stays empty.
		assertEquals("", ((TextView) result.findViewById(R.id.music_title_view)).getText().toString());
	}

	@Test
	public void aPhotoTurnedOnTheEditScreenIsSentTurned() throws Exception
	{
		PhotoEditActivity edit = pick(scorePhoto(2));
		AppRun.tap(edit, R.id.ivRotate2);
		AppRun.tap(edit, R.id.btn_commit);

		// The commit's intent names the saved picture in key_picture_path; decoding only the
		// bounds reads its size without loading the pixels.
		Intent result = shadowOf(edit).getNextStartedActivity();
		android.graphics.BitmapFactory.Options sent = new android.graphics.BitmapFactory.Options();
		sent.inJustDecodeBounds = true;
		android.graphics.BitmapFactory.decodeFile(result.getStringExtra("key_picture_path"), sent);
		// the upright page, turned a quarter, lies on its side
		assertTrue(sent.outWidth + "x" + sent.outHeight, sent.outWidth > sent.outHeight);
	}
}
