/*
 * Robolectric tests that drive the profile editor and the student archive screen for a signed-in
 * user, then check both the screen and the fake server's stored user JSON. Each test gets a fresh
 * UserRun in setUp and closes it in tearDown, so server records and channel settings do not carry
 * from one test to the next. The open helper waits until a screen has loaded its server data
 * before a test touches it. centre and blue read the colour drawn at a view's centre for the
 * picture checks, and chooseInPopup lays out the latest popup so that its rows exist before one is
 * tapped.
 */
package com.almeza.piano.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.module.user.archives.CreateArchivesActivity;
import com.almeza.piano.start.AppRun;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The profile editor and the student archive, from the mine tab's entries. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest
{
	private UserRun run;

	@Before
	public void setUp() throws Exception
	{
		run = new UserRun();
	}

	@After
	public void tearDown() throws Exception
	{
		run.close();
	}

	private <T extends android.app.Activity> T open(Class<T> type) throws InterruptedException
	{
		// Held by reference: the wait below compares identity, so only a newly cached user object
		// ends it, not a change to a field of the old one.
		Object cached = com.almeza.piano.utils.UserCache.getUser();
		T screen = run.open(type);
		// the server's answer is in: the archive's birthday (today's when it has none) or the profile's user, cached anew
		run.waitFor(() -> screen instanceof CreateArchivesActivity ? !UserRun.text(screen, R.id.idTvBirthday).isEmpty() : com.almeza.piano.utils.UserCache.getUser() != cached);
		return screen;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aChangedNicknameIsSavedAndShowsOnTheNextVisit() throws Exception
	{
		run.signIn(UserRun.PLAIN);
		PerfectInfoActivity profile = open(PerfectInfoActivity.class);
		// The name shown comes from the server's record for the signed-in user, which the screen
		// loaded before open returned.
		assertEquals("Paul Wu", UserRun.text(profile, R.id.et_nickname));

		// a new picture (the cropped one) is uploaded and saved with the name
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		AppRun.tap(profile, R.id.cl_head_icon);
		AppRun.tap(AppRun.dialog().findViewById(R.id.tv_confirm));
		java.io.File jpeg = com.almeza.piano.module.homework.HomeworkTest.jpeg("head.jpg");
		// Path and cut path name the same file, so whichever one the screen uploads, the bytes
		// compared against the server's copy further down are the same.
		LocalMedia picture = new LocalMedia();
		picture.setPath(jpeg.getPath());
		picture.setCutPath(jpeg.getPath());
		picture.setMimeType("image/jpeg");
		// Hands the picker's result back to the screen's pending activity result, in the form
		// PictureSelector itself returns it.
		org.robolectric.Shadows.shadowOf(profile).receiveResult(org.robolectric.Shadows.shadowOf(profile).getNextStartedActivityForResult().intent,
				android.app.Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(java.util.Collections.singletonList(picture))));
		// The confirm tap below must not come before the upload has finished, or the save would be
		// sent without the picture's key.
		run.waitFor(() -> profile.uploadedHeadIcon != null);

		AppRun.tap(profile, R.id.et_nickname);
		AppRun.type(profile, R.id.et_nickname, "Paolo");
		AppRun.tap(profile, R.id.btn_confirm);
		// The save's response is what closes the screen, so finishing means the server has
		// answered.
		run.waitFor(profile::isFinishing);

		assertTrue(profile.isFinishing());
		assertEquals("Paolo", run.user(UserRun.PLAIN).get("name").getAsString());
		String key = run.user(UserRun.PLAIN).get("headIcon").getAsString();
		// The key is the failure message, so a mismatch shows which stored file was compared
		// against the uploaded JPEG's bytes.
		assertTrue(key, java.util.Arrays.equals(java.nio.file.Files.readAllBytes(jpeg.toPath()), run.app.server.file(key)));
		// the mine tab's user info gives the picture as the address it is served at
		assertEquals(run.app.server.fileUrl(key), com.almeza.piano.http.RetrofitClient.getApiService().getUserInfo().blockingFirst().getResult().getHeadIcon());
		PerfectInfoActivity again = open(PerfectInfoActivity.class);
		// A second visit fetches the name again; waiting for it shows the change came from the
		// server, not from the earlier screen.
		run.waitFor(() -> "Paolo".equals(UserRun.text(again, R.id.et_nickname)));
		assertEquals("Paolo", UserRun.text(again, R.id.et_nickname));

		// the mine tab shows the new picture (blue), inside the head's thin border
		AppRun.tap(run.home.findViewById(R.id.tab_mine));
		run.waitFor(() -> run.home.findViewById(R.id.img_head) != null && blue(run.home.findViewById(R.id.img_head)));
		assertTrue(blue(run.home.findViewById(R.id.img_head)));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theTeachersHeadShowsInsideItsFrameOnTheMineTab() throws Exception
	{
		run.signIn(10002);
		AppRun.tap(run.home.findViewById(R.id.tab_mine));
		// The expected colour is the served head picture's top-left pixel, compared below with
		// what the head view draws at its centre.
		byte[] head = run.app.server.file("home/head.png");
		int colour = android.graphics.BitmapFactory.decodeByteArray(head, 0, head.length).getPixel(0, 0);
		// the frame (48dp) drawn over the head (40dp): the head's centre shows the head picture
		run.waitFor(() -> run.home.findViewById(R.id.img_frame_icon) != null && ((android.widget.ImageView) run.home.findViewById(R.id.img_frame_icon)).getDrawable() != null
				&& centre(run.home.findViewById(R.id.id_iv_headIcon)) == colour);
		// Compared as hex strings, so a failure prints readable colours instead of signed ints.
		assertEquals(Integer.toHexString(colour), Integer.toHexString(centre(run.home.findViewById(R.id.id_iv_headIcon))));
	}

	/** The colour a view shows at its centre. */
	static int centre(View view)
	{
		// Math.max(1, …) keeps the bitmap valid for a view that has not been laid out yet: a 0×0
		// view gives a 1×1 bitmap, and its single pixel is read.
		android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(shown));
		// Integer division picks the middle pixel, e.g. a 120×80 view is read at (60, 40).
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
	}

	/** Whether a view shows the picture's blue (0x3366cc, as the JPEG keeps it) at its centre. */
	static boolean blue(View view)
	{
		int c = centre(view);
		// The summed channel differences must stay under 16, which absorbs JPEG drift: a pixel of
		// 0x30, 0x68, 0xcd gives 3 + 2 + 1 = 6 and counts as blue.
		return Math.abs(android.graphics.Color.red(c) - 0x33) + Math.abs(android.graphics.Color.green(c) - 0x66) + Math.abs(android.graphics.Color.blue(c) - 0xcc) < 16;
	}

	@Test
	public void anEmptyNicknameIsNotSent() throws Exception
	{
		run.signIn(UserRun.PLAIN);
		PerfectInfoActivity profile = open(PerfectInfoActivity.class);

		AppRun.type(profile, R.id.et_nickname, "");
		AppRun.tap(profile, R.id.btn_confirm);
		// an empty name is refused at once, before any request

		assertFalse(profile.isFinishing());
		// The server's record still holds the old name, so nothing was sent.
		assertEquals("Paul Wu", run.user(UserRun.PLAIN).get("name").getAsString());
	}

	@Test
	public void clearingTheProfileKeepsTheAccountAndEmptiesTheForm() throws Exception
	{
		run.signIn(UserRun.MEMBER);
		PerfectInfoActivity profile = open(PerfectInfoActivity.class);

		AppRun.tap(profile, R.id.tv_del);
		// In this dialog btn_negative is the button that carries out the clearing.
		AppRun.tap(AppRun.dialog().findViewById(R.id.btn_negative));
		run.waitFor(() -> UserRun.text(profile, R.id.et_nickname).isEmpty());

		JsonObject user = run.user(UserRun.MEMBER);
		assertFalse(user.has("name"));
		// Only the name goes; the phone number and membership status stay in the server's record.
		assertEquals("13800000700", user.get("cellphone").getAsString());
		assertEquals(1, user.get("memberStatus").getAsInt());
		assertEquals("", UserRun.text(profile, R.id.et_nickname));
	}

	@Test
	public void aNewStudentArchiveIsCreatedAndShowsOnTheNextVisit() throws Exception
	{
		run.signIn(UserRun.PLAIN);
		CreateArchivesActivity archive = open(CreateArchivesActivity.class);

		AppRun.type(archive, R.id.idEtNickname, "Tom");
		AppRun.type(archive, R.id.idEtRelation, "Father");
		AppRun.tap(archive, R.id.btn_select_girl);
		AppRun.tap(archive, R.id.idTvStudyTime);
		// Picks the popup's third row (position 2), which the server then stores as learningTime
		// 3.
		chooseInPopup(2);
		AppRun.tap(archive, R.id.idBtnNext);
		run.waitFor(archive::isFinishing);

		JsonObject student = run.user(UserRun.PLAIN).getAsJsonObject("student");
		assertEquals("Tom", student.get("studentName").getAsString());
		assertEquals("Father", student.get("relationship").getAsString());
		assertEquals(2, student.get("sex").getAsInt());
		assertEquals(3, student.get("learningTime").getAsInt());
		// The archive's name is also copied to the top-level studentName field of the user record.
		assertEquals("Tom", run.user(UserRun.PLAIN).get("studentName").getAsString());

		CreateArchivesActivity again = open(CreateArchivesActivity.class);
		assertEquals("Tom", UserRun.text(again, R.id.idEtNickname));
		assertEquals(View.VISIBLE, again.findViewById(R.id.idImgGirlSelect).getVisibility());
	}

	@Test
	public void anIncompleteArchiveIsNotSentAndAnExistingOneIsUpdated() throws Exception
	{
		run.signIn(UserRun.MEMBER);
		CreateArchivesActivity archive = open(CreateArchivesActivity.class);
		// An existing archive is loaded into the form before any edit.
		assertEquals("Lily Chen", UserRun.text(archive, R.id.idEtNickname));

		// A relation of one space counts as empty: a dialog is shown and the server keeps the old
		// relation.
		AppRun.type(archive, R.id.idEtRelation, " ");
		AppRun.tap(archive, R.id.idBtnNext);
		assertTrue(AppRun.dialog().isShowing());
		assertEquals("Mother", run.user(UserRun.MEMBER).getAsJsonObject("student").get("relationship").getAsString());

		AppRun.type(archive, R.id.idEtRelation, "Aunt");
		AppRun.tap(archive, R.id.idBtnNext);
		run.waitFor(archive::isFinishing);
		JsonObject student = run.user(UserRun.MEMBER).getAsJsonObject("student");
		assertEquals("Aunt", student.get("relationship").getAsString());
		// The same studentId shows the existing archive was updated in place, not created anew.
		assertEquals(700, student.get("studentId").getAsInt());
	}

	/** Taps an option of the choice popup that the screen shows. */
	private static void chooseInPopup(int position) throws InterruptedException
	{
		PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		RecyclerView list = popup.getContentView().findViewById(R.id.popup_rv);
		View root = popup.getContentView();
		// Measuring at 1080 wide and at most 1920 high, then laying out, makes the RecyclerView
		// create its rows; without it getChildAt returns null.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		root.layout(0, 0, 1080, root.getMeasuredHeight());
		AppRun.tap(list.getChildAt(position));
	}
}
