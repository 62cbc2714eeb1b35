/*
 * Publishes growth records from ReleaseNewRecordActivity and checks what the server stores. setUp
 * signs in user 10600 and opens the screen, kept in a field for the helpers. grid lays out the
 * media grid, pick answers the gallery's request with LocalMedia entries through PictureSelector,
 * and videoRefusedOnce submits once with a revoked token before restoring the saved one. The tests
 * then compare the server's album list and stored-file count before and after a tap on
 * add_student_view.
 */
package com.almeza.piano.module.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.bean.HomeGrowRecordBean;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.homework.HomeworkTest;
import com.almeza.piano.module.record.release.ReleaseNewRecordActivity;
import com.almeza.piano.start.AppRun;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Publishing a growth record from the home tab: text with a video or pictures, uploaded, then stored. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReleaseRecordTest
{
	private AppRun app;
	private ReleaseNewRecordActivity screen;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
		Activity home = HomeworkTest.signedIn(app, 10600, "13800000600");
		home.startActivity(new Intent(home, ReleaseNewRecordActivity.class));
		screen = (ReleaseNewRecordActivity) app.next(home);
	}

	@After
	public void tearDown()
	{
		shadowOf(Looper.getMainLooper()).idle();
		app.close();
	}

	/**
	 * Laying the grid out at 1080×1600 on each call makes its children exist, so tiles can be
	 * tapped by index.
	 */
	private RecyclerView grid()
	{
		RecyclerView grid = screen.findViewById(R.id.id_rv);
		grid.measure(0, 0);
		grid.layout(0, 0, 1080, 1600);
		return grid;
	}

	/** Taps the grid's add tile and answers the gallery it opens with these picks. */
	private void pick(List<LocalMedia> picks) throws Exception
	{
		RecyclerView grid = grid();
		// The add tile is the grid's last child.
		AppRun.tap(grid.getChildAt(grid.getChildCount() - 1));
		// Takes the request the tap started; the assertNotNull fails the test if the tap opened
		// nothing.
		ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
		assertNotNull(gallery);
		// The result is delivered with the request's own intent so Robolectric can match it to the
		// request code the screen used.
		shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picks));
	}

	private static LocalMedia media(File file, String mime)
	{
		LocalMedia media = new LocalMedia();
		media.setPath(file.getAbsolutePath());
		media.setRealPath(file.getAbsolutePath());
		media.setMimeType(mime);
		return media;
	}

	/** Types the text, picks a video and publishes it in a lost session (the upload is refused), then signs back in. */
	private File videoRefusedOnce(String text, String name) throws Exception
	{
		AppRun.type(screen, R.id.id_et_content, text);
		File video = HomeworkTest.jpeg(name);
		// The file comes from HomeworkTest.jpeg; a 32×32 frame is registered for its path at time
		// 0 so ShadowMediaMetadataRetriever has a cover frame to return.
		ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 0, Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
		List<LocalMedia> picks = new ArrayList<>();
		picks.add(media(video, "video/mp4"));
		pick(picks);
		com.almeza.piano.utils.SharedPrefsManager prefs = com.almeza.piano.utils.SharedPrefsManager.getInstance();
		// The live token is saved so it can be put back after the refused attempt.
		String token = prefs.getString("token", "");
		prefs.putString("token", "revoked");
		AppRun.tap(screen, R.id.add_student_view);
		// Waits for the progress dialog to close after the refusal; the token is restored only
		// afterwards, so the refused request is certain to have used "revoked".
		app.run(15000, () -> !AppRun.dialog().isShowing());
		prefs.putString("token", token);
		return video;
	}

	@Test
	public void aRecordWithAVideoIsUploadedWithItsCoverAndListed() throws Exception
	{
		// a first try is refused; the second sends the video and one cover
		File video = videoRefusedOnce("First recital", "recital.mp4");
		// The server's stored files are read by reflection after the refused try, so the expected
		// +2 counts only the second submit: the video and its cover.
		java.util.Map<?, ?> files = (java.util.Map<?, ?>) AppRun.field(app.server, "files");
		int stored = files.size();
		AppRun.tap(screen, R.id.add_student_view);
		app.run(20000, screen::isFinishing);
		assertEquals(stored + 2, files.size());

		com.google.gson.JsonArray albums = app.server.albums(app.server.user(10600));
		JsonObject album = albums.get(albums.size() - 1).getAsJsonObject();
		String videoKey = album.get("videoKey").getAsString();
		assertTrue(videoKey, videoKey.startsWith("album/video/"));
		// The stored video must have the picked file's length in bytes.
		assertEquals(video.length(), app.server.file(videoKey).length);
		String cover = album.get("videoCover").getAsString();
		// videoCover is a full URL; cutting off the fileUrl("") prefix leaves the storage key to
		// look up.
		assertNotNull(app.server.file(cover.substring(app.server.fileUrl("").length())));

		// the record tab's list (the app's own call) now starts with it
		Map<String, Object> page = new HashMap<>();
		// Calls the app's own API for page 1 with 10 per page; the newest record is expected
		// first.
		page.put("pageNo", 1);
		page.put("pageSize", 10);
		HomeGrowRecordBean listed = RetrofitClient.getApiService().getAlbumList(page).blockingFirst().getResult().getList().get(0);
		assertEquals("First recital", listed.getText());
		assertEquals(app.server.fileUrl(videoKey), listed.getVideo());
		assertEquals("Mother", listed.getRelationship());
		// the record is the student's: the teacher who follows her has it too
		com.almeza.piano.utils.SharedPrefsManager.getInstance().putString("token", app.server.signIn("+86", "13800000002"));
		assertEquals("First recital", RetrofitClient.getApiService().getAlbumList(page).blockingFirst().getResult().getList().get(0).getText());
	}

	@Test
	public void aRecordWithoutTextIsNotPublished() throws Exception
	{
		int records = app.server.albums(app.server.user(10600)).size();
		List<LocalMedia> picks = new ArrayList<>();
		picks.add(media(HomeworkTest.jpeg("lesson.jpg"), "image/jpeg"));
		pick(picks);
		AppRun.tap(screen, R.id.add_student_view);
		// refused at once, with a toast
		app.run(15000, () -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
		// No album was added and the screen stayed open.
		assertEquals(records, app.server.albums(app.server.user(10600)).size());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aRefusedUploadTokenClosesTheWaitAndPublishesNothing() throws Exception
	{
		int records = app.server.albums(app.server.user(10600)).size();
		AppRun.type(screen, R.id.id_et_content, "Refused recital");
		List<LocalMedia> picks = new ArrayList<>();
		picks.add(media(HomeworkTest.jpeg("refused.jpg"), "image/jpeg"));
		pick(picks);
		// a session the server no longer knows: it refuses the upload token
		com.almeza.piano.utils.SharedPrefsManager.getInstance().putString("token", "revoked");
		AppRun.tap(screen, R.id.add_student_view);
		// The wait ends when the dialog closes; the unchanged album count and the open screen show
		// nothing was published.
		app.run(15000, () -> !AppRun.dialog().isShowing());
		assertFalse(AppRun.dialog().isShowing());
		assertEquals(records, app.server.albums(app.server.user(10600)).size());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void picturesChosenAfterARefusedVideoArePublishedAsPictures() throws Exception
	{
		// the upload is refused; pictures chosen instead are published as a picture record
		videoRefusedOnce("Second recital", "second.mp4");
		List<LocalMedia> picks = new ArrayList<>();
		picks.add(media(HomeworkTest.jpeg("first.jpg"), "image/jpeg"));
		picks.add(media(HomeworkTest.jpeg("second.jpg"), "image/jpeg"));
		// The two pictures replace the refused video, so the stored album must have type 1 and two
		// photos.
		pick(picks);
		AppRun.tap(screen, R.id.add_student_view);
		app.run(20000, screen::isFinishing);
		com.google.gson.JsonArray albums = app.server.albums(app.server.user(10600));
		JsonObject album = albums.get(albums.size() - 1).getAsJsonObject();
		assertEquals("Second recital", album.get("text").getAsString());
		assertEquals(1, album.get("type").getAsInt());
		assertEquals(2, album.getAsJsonArray("photoList").size());
	}

	@Test
	public void nineChosenPicturesLeaveNoTileForATenth() throws Exception
	{
		List<LocalMedia> picks = new ArrayList<>();
		for (int i = 0; i < 9; i++)
		{
			picks.add(media(HomeworkTest.jpeg("p" + i + ".jpg"), "image/jpeg"));
		}
		pick(picks);
		// With nine picks the grid holds nine items, so no add tile remains.
		assertEquals(9, grid().getAdapter().getItemCount());
		// the last cell is the ninth picture: it opens its preview, not the gallery
		AppRun.tap(grid().getChildAt(8));
		assertEquals("com.luck.picture.lib.PictureExternalPreviewActivity",
				shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
