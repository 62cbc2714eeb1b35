/*
 * Tests AssignHomeworkActivity as a teacher account opens it from the homework screen.
 * textAndPictures types the text and answers the gallery request with newly written JPEGs.
 * pickLily opens SelectStudentActivity, picks its first student and passes the result back with
 * receiveResult, which stands in for a real result delivery. One test releases the text and two of
 * three picked pictures, then checks the student's stored homework and the reloaded list. The
 * other deletes a picked file before release and checks that nothing is published.
 */
package com.almeza.piano.module.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.module.homework.assign.AssignHomeworkActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.HomeworkApi;

/** A teacher assigns homework from the homework screen: text and pictures to a student picked from the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssignHomeworkTest
{
	private AppRun app;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
	}

	@After
	public void tearDown()
	{
		shadowOf(Looper.getMainLooper()).idle();
		app.close();
	}

	/**
	 * Measures with unspecified specs and lays out at 1080×1600 so rows exist as children; returns
	 * the same list so calls can chain.
	 */
	private static RecyclerView laidOut(RecyclerView list)
	{
		list.measure(0, 0);
		list.layout(0, 0, 1080, 1600);
		return list;
	}

	/** Types the text and picks count pictures from the gallery; gives their files. */
	private static List<File> textAndPictures(AssignHomeworkActivity assign, int count) throws Exception
	{
		AppRun.type(assign, R.id.id_editText, "Play the scale twice");
		AppRun.tap(assign, R.id.id_img_choose_image);
		// The gallery start is taken, not peeked, since only its intent is needed for the result.
		ShadowActivity.IntentForResult gallery = shadowOf(assign).getNextStartedActivityForResult();
		List<LocalMedia> picks = new ArrayList<>();
		List<File> files = new ArrayList<>();
		for (int i = 0; i < count; i++)
		{
			// A distinct name for each index, so every pick is a separate file.
			File file = HomeworkTest.jpeg("assign" + i + ".jpg");
			files.add(file);
			LocalMedia media = new LocalMedia();
			// Here path is the plain file path, not a file URI as in the feedback tests.
			media.setPath(file.getAbsolutePath());
			media.setRealPath(file.getAbsolutePath());
			media.setMimeType("image/jpeg");
			picks.add(media);
		}
		shadowOf(assign).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picks));
		return files;
	}

	/** The student is picked from the teacher's followed students: Lily, the first. */
	private void pickLily(AssignHomeworkActivity assign) throws Exception
	{
		AppRun.tap(assign, R.id.id_student_view);
		// The start is peeked so its intent remains for the receiveResult at the end, after
		// app.next has opened the picker.
		ShadowActivity.IntentForResult pickStart = shadowOf(assign).peekNextStartedActivityForResult();
		SelectStudentActivity select = (SelectStudentActivity) app.next(assign);
		RecyclerView students = select.findViewById(R.id.concerned_list);
		// The student list fills asynchronously; it must hold two students before it is laid out.
		app.run(15000, () -> students.getAdapter() != null && students.getAdapter().getItemCount() == 2);
		laidOut(students);
		assertEquals("Lily", ((TextView) students.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		AppRun.tap(students.getChildAt(0));
		AppRun.tap(select, R.id.btn_submit);
		// The picker's own result intent is handed back to the assign screen.
		shadowOf(assign).receiveResult(pickStart.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
	}

	@Test
	public void theTeacherAssignsTextAndPicturesToAPickedStudent() throws Exception
	{
		Activity home = HomeworkTest.signedIn(app, 10002, "13800000002");
		HomeworkActivity homework = HomeworkTest.openHomework(app, home);
		AppRun.tap(homework, R.id.id_btn_assign_homework);
		// Peeked so the assign screen's result can be returned to the homework screen at the end.
		ShadowActivity.IntentForResult assignStart = shadowOf(homework).peekNextStartedActivityForResult();
		AssignHomeworkActivity assign = (AssignHomeworkActivity) app.next(homework);

		List<File> files = textAndPictures(assign, 3);
		// one picture is taken out again: one tap removes one
		AppRun.tap(laidOut(assign.findViewById(R.id.id_rv)).getChildAt(1).findViewById(R.id.iv_del));
		assertEquals(2, laidOut(assign.findViewById(R.id.id_rv)).getAdapter().getItemCount());

		pickLily(assign);

		AppRun.tap(assign, R.id.id_img_release);
		// The wait polls this same array object, so it only passes if the stub adds to it in
		// place.
		JsonArray assigned = HomeworkApi.of(app.server).student(601).getAsJsonArray("homeworks");
		// The student already has 3 homeworks in the stub, so the new one makes 4 and sits at
		// index 3.
		app.run(20000, () -> assigned.size() == 4);
		JsonObject added = assigned.get(3).getAsJsonObject();
		assertEquals("Play the scale twice", added.get("text").getAsString());
		JsonArray photos = added.getAsJsonArray("photoUrls");
		assertEquals(2, photos.size());
		for (int i = 0; i < 2; i++)
		{
			String key = photos.get(i).getAsString();
			// Each picture is uploaded under homework/image/ and stored on the server.
			assertTrue(key, key.startsWith("homework/image/"));
			assertNotNull(app.server.file(key));
		}
		assertEquals(files.get(2).length(), app.server.file(photos.get(1).getAsString()).length);

		// back on the homework screen the list reloads and holds it
		app.run(15000, assign::isFinishing);
		assertTrue(assign.isFinishing());
		// The result is returned by hand; the homework screen reloads its list when it gets it.
		shadowOf(homework).receiveResult(assignStart.intent, Activity.RESULT_OK, shadowOf(assign).getResultIntent());
		app.run(15000, () -> HomeworkTest.rows(homework) == 1);
		// The new row's title is checked as the list shows it.
		assertEquals("1. Teacher Lin", ((TextView) HomeworkTest.row(homework, 0).findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void aPictureThatCannotBeUploadedStopsTheAssignmentAndPublishesNothing() throws Exception
	{
		Activity home = HomeworkTest.signedIn(app, 10002, "13800000002");
		HomeworkActivity homework = HomeworkTest.openHomework(app, home);
		AppRun.tap(homework, R.id.id_btn_assign_homework);
		AssignHomeworkActivity assign = (AssignHomeworkActivity) app.next(homework);
		List<File> files = textAndPictures(assign, 2);
		pickLily(assign);
		// the second picture is gone from the phone before the upload reads it
		assertTrue(files.get(1).delete());

		AppRun.tap(assign, R.id.id_img_release);
		// The wait ends once the upload's wait dialog has closed.
		app.run(20000, () -> !AppRun.dialog().isShowing());
		// The count stays at the student's 3 earlier homeworks, and the screen stays open.
		assertEquals(3, HomeworkApi.of(app.server).student(601).getAsJsonArray("homeworks").size());
		assertFalse(assign.isFinishing());
	}
}
