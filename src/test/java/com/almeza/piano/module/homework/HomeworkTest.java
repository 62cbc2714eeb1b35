/*
 * Covers the homework screen for a teacher and for a student, and holds helpers that other test
 * classes reuse. signedIn primes preferences and the user cache, then runs the splash through to
 * the home screen. openHomework starts HomeworkActivity and waits for rows, rows and row read its
 * idRv list, and jpeg writes a small JPEG into the cache directory. The tests check the teacher's
 * preview, deleting a homework and an answer report, a student's video hand-in after a refused
 * session, and the assign button while the list could not load.
 */
package com.almeza.piano.module.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.base.AppConfig;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.module.guide.SplashActivity;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.UserCache;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import stubserver.HomeworkApi;

/** Homework from the home tab: the day's list, deleting, handing in a video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeworkTest
{
	private AppRun app;
	private HomeworkApi area;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
		area = HomeworkApi.of(app.server);
		// Uploads go to the stub's address; the feedback tests add a reset of UploadHelper on top
		// of this.
		AppConfig.qiniuUpUrl = area.qiniuUpUrl();
	}

	@After
	public void tearDown()
	{
		shadowOf(Looper.getMainLooper()).idle();
		app.close();
	}

	/** The signed-in app from its launcher to the home screen, for the seeded user with this id and phone. */
	public static Activity signedIn(AppRun app, long id, String phone) throws InterruptedException
	{
		SharedPrefsManager.getInstance().putBoolean("privacy_agreement_show_dialog", true);
		// The token comes from a real sign-in on the stub for this phone, and the stored upload
		// token is cleared, so the app asks for a new one.
		SharedPrefsManager.getInstance().putString("token", app.server.signIn("+86", phone));
		SharedPrefsManager.getInstance().putObject("upload_token", null);
		UserBean user = new UserBean();
		user.setId(id);
		// Only the presence of the isTeacher key matters, whatever its value.
		user.setTeacher(app.server.user(id).has("isTeacher"));
		UserCache.setUser(user);
		Activity splash = app.launch(SplashActivity.class);
		app.run(15000, splash::isFinishing);
		// The splash finishes once it has started the home screen, which app.next then opens.
		return app.next(splash);
	}

	/** HomeworkActivity as the home tab's rl_homework starts it. */
	static HomeworkActivity openHomework(AppRun app, Activity home) throws InterruptedException
	{
		// The isTeacher extra comes from the cached user set in signedIn.
		home.startActivity(new Intent(home, HomeworkActivity.class).putExtra("isTeacher", UserCache.getUser().isTeacher()));
		HomeworkActivity screen = (HomeworkActivity) app.next(home);
		// The wait needs at least one row, so it suits only users who have homework.
		app.run(15000, () -> rows(screen) > 0);
		return screen;
	}

	static int rows(HomeworkActivity screen)
	{
		RecyclerView list = screen.idRv;
		// A missing adapter counts as 0 rows, so this can be polled before the list is set up.
		return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
	}

	static View row(HomeworkActivity screen, int position)
	{
		RecyclerView list = screen.idRv;
		// The width is exact; the height is at most 20000, so the list measures tall enough to
		// hold its rows and is then laid out to that measured height.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1080, list.getMeasuredHeight());
		// findViewByPosition returns null for a position that was not laid out.
		return list.getLayoutManager().findViewByPosition(position);
	}

	public static File jpeg(String name) throws Exception
	{
		File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		// A 32×32 bitmap filled with one colour and compressed at quality 90 gives a small valid
		// JPEG; try-with-resources closes the stream.
		bitmap.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	@Test
	public void theTeacherSeesTheStudentsDayAndDeletesAHomeworkAndAnAnswerReport() throws Exception
	{
		Activity home = signedIn(app, 10002, "13800000002");
		HomeworkActivity screen = openHomework(app, home);
		// The teacher's day list shows 2 rows, and the assign button is visible.
		assertEquals(2, rows(screen));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.id_btn_assign_homework).getVisibility());

		// a picture of the first homework opens the preview
		RecyclerView pictures = row(screen, 0).findViewById(R.id.img_recycler);
		AppRun.tap(pictures.getChildAt(0));
		// The preview opens as the next activity.
		assertEquals(PictureAndVideoPreviewActivity.class, app.next(screen).getClass());

		// the second homework is deleted through its dialog's delete button
		AppRun.tap(row(screen, 1).findViewById(R.id.iv_del));
		// In the delete dialog, btn_cancel is the button that confirms deletion.
		AppRun.tap(AppRun.dialog().findViewById(R.id.btn_cancel));
		app.run(15000, () -> rows(screen) == 1);
		assertEquals(1, rows(screen));
		// The stub held 3 homeworks for this student, so one deletion leaves 2 there, while the
		// day's list drops from 2 rows to 1.
		assertEquals(2, area.student(601).getAsJsonArray("homeworks").size());

		// the first homework's answer report opens its page, which the server serves
		RecyclerView reports = row(screen, 0).findViewById(R.id.wl_recycler);
		AppRun.tap(reports.getChildAt(0));
		String report = com.almeza.piano.module.webview.WebPageTest.page(app.next(screen)).getLastLoadedUrl();
		// The loaded URL must start with the stub's file URL for report 11.
		assertTrue(report, report.startsWith(app.server.fileUrl("report/11.html")));
		// The report is fetched from the stub to check that its content holds the title, duration
		// and score.
		String shown = new String(new java.net.URL(report).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		assertTrue(shown, shown.contains("C Major Scale") && shown.contains("15 min") && shown.contains("86.5"));
		AppRun.tap(reports.getChildAt(0).findViewById(R.id.submit_homework_delete));
		AppRun.tap(AppRun.dialog().findViewById(R.id.btn_cancel));
		// Deleting the answer report empties the first homework's answers on the stub.
		app.run(15000, () -> area.student(601).getAsJsonArray("homeworks").get(0).getAsJsonObject().getAsJsonArray("answers").size() == 0);
		assertEquals(0, area.student(601).getAsJsonArray("homeworks").get(0).getAsJsonObject().getAsJsonArray("answers").size());
	}

	@Test
	public void theStudentHandsInAVideoWithItsCover() throws Exception
	{
		Activity home = signedIn(app, 10600, "13800000600");
		HomeworkActivity screen = openHomework(app, home);
		// For the student the assign button is gone.
		assertEquals(View.GONE, screen.findViewById(R.id.id_btn_assign_homework).getVisibility());

		// the second homework is below the fold: the student scrolls to it
		screen.idRv.scrollToPosition(1);
		// After the scroll, the wait holds until row 1 has been laid out.
		app.run(5000, () -> screen.idRv.getLayoutManager().findViewByPosition(1) != null);
		assertNotNull(screen.idRv.getLayoutManager().findViewByPosition(1).findViewById(R.id.upload).getBackground());
		AppRun.tap(screen.idRv.getLayoutManager().findViewByPosition(1).findViewById(R.id.upload));
		// The upload tap shows a PopupWindow, read from the application's shadow.
		android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("From the phone | From practice videos", AppRun.texts(pop.getContentView()));
		AppRun.tap(pop.getContentView().findViewById(R.id.tv_phone));
		// The file is named .mp4 but holds JPEG bytes; addFrame registers a frame at time 0 for
		// it, so a cover can be taken from it.
		File video = jpeg("answer.mp4");
		ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 0, Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
		LocalMedia picked = new LocalMedia();
		picked.setRealPath(video.getAbsolutePath());
		picked.setPath(video.getAbsolutePath());
		picked.setMimeType("video/mp4");
		// a lost session first: the upload is refused and the wait closes
		com.almeza.piano.utils.SharedPrefsManager prefs = com.almeza.piano.utils.SharedPrefsManager.getInstance();
		String token = prefs.getString("token", "");
		// A revoked token makes the upload be refused.
		prefs.putString("token", "revoked");
		// PictureSelectionConfig.listener is the static callback set when the phone option was
		// tapped; calling onResult stands in for picking the video.
		PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
		app.run(15000, () -> !AppRun.dialog().isShowing());
		assertFalse(AppRun.dialog().isShowing());
		// With the saved token back, the same pick is sent again.
		prefs.putString("token", token);
		PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));
		// Homework 1 on the stub is the list's row 1.
		JsonObject homework = area.student(601).getAsJsonArray("homeworks").get(1).getAsJsonObject();
		// The wait needs the stored video and the row showing its video list, since the reload
		// comes after the stub update.
		app.run(20000, () -> homework.getAsJsonArray("answerVideos").size() == 1 && rows(screen) == 2
				&& row(screen, 1).findViewById(R.id.img_video_recycler).getVisibility() == View.VISIBLE);

		JsonObject answer = homework.getAsJsonArray("answerVideos").get(0).getAsJsonObject();
		String videoKey = answer.get("videoUrl").getAsString();
		String coverKey = answer.get("videoCover").getAsString();
		// The video and its cover go under separate folders.
		assertTrue(videoKey, videoKey.startsWith("homework/finish/video/"));
		assertTrue(coverKey, coverKey.startsWith("homework/finish/image/"));
		assertEquals(video.length(), app.server.file(videoKey).length);
		assertNotNull(app.server.file(coverKey));
		assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.img_video_recycler).getVisibility());
	}

	@Test
	public void theTeachersAssignButtonDoesNothingWhileTheListCouldNotLoad() throws Exception
	{
		Activity home = signedIn(app, 10002, "13800000002");
		// the connection is lost before the day's list is asked for
		app.server.stop();
		home.startActivity(new Intent(home, HomeworkActivity.class).putExtra("isTeacher", true));
		HomeworkActivity screen = (HomeworkActivity) app.next(home);
		// A null condition gives no early exit, so the screen gets 3 s to settle after the failed
		// load.
		app.run(3000, null);

		AppRun.tap(screen, R.id.id_btn_assign_homework);

		// With the list not loaded, the tap starts no screen and the homework screen stays open.
		assertEquals(null, shadowOf(screen).peekNextStartedActivity());
		assertFalse(screen.isFinishing());
	}
}
