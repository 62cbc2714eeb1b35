/*
 * Drives the class room screen end to end under Robolectric. A signed-in user opens a piece from
 * the practice tab's recent list or from a practicing deep link, and the tests check the room's
 * data, favourites, the piece-list popup, PDF download and share, calibration before full
 * practice, and koto detection. signIn stores the home activity in a field that tapRecentPiece and
 * tab then read, so signIn must run first. Server effects are read from the JSON user objects that
 * app.server returns, and each check polls with app.run because the calls land asynchronously.
 */
package com.almeza.piano.module.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.widget.dialog.VerticalCourseAlertDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renratra.pnlclass.tfrecognize.RecognizeWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** A piece's class room, opened from the practice tab's recent pieces, on the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomTest
{
	/**
	 * These fields are package-private so that PlayHubTest, which calls this class's setUp, signIn
	 * and tearDown by hand, can reach app and home.
	 */
	AppRun app;
	FragmentActivity home;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
	}

	@After
	public void tearDown() throws Exception
	{
		shadowOf(Looper.getMainLooper()).idle();
		// This undoes any Tone.play made during the test, before the app closes.
		com.almeza.piano.module.piano.Tone.reset();
		app.close();
	}

	/** The teacher signs in, opens the practice tab and taps a recent piece; the screen that tap started, or null. */
	void signIn(String phone, long id) throws InterruptedException
	{
		home = (FragmentActivity) app.signedIn(phone, id);
	}

	Intent tapRecentPiece(String name) throws InterruptedException
	{
		// Waits up to 5000 ms for the practice tab fragment to have a view containing the piece's
		// text, because the tab fills its list asynchronously.
		AppRun.tap(home.findViewById(R.id.tab_practice));
		app.run(5000, () -> tab() != null && tab().getView() != null && AppRun.find(tab().getView(), name) != null);
		View v = AppRun.find(tab().getView(), name);
		assertNotNull("no recent piece " + name, v);
		// Walks up from the matched text to the row that is a direct child of the RecyclerView, so
		// the tap lands on the list row itself.
		while (!(v.getParent() instanceof RecyclerView))
		{
			v = (View) v.getParent();
		}
		AppRun.tap(v);
		// A tap may start an activity from home or through the application context, or may show a
		// dialog instead. Waiting for any of the three covers locked pieces, which start nothing.
		app.run(5000, () -> shadowOf(home).peekNextStartedActivity() != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
				|| AppRun.dialog() != null && AppRun.dialog().isShowing());
		Intent intent = shadowOf(home).getNextStartedActivity();
		// Falls back to the application's queue when home started nothing. If both queues are
		// empty the result is null, as for a locked piece.
		return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static boolean guideShown(ClassRoomActivity room)
	{
		// Reads the private guideView field by reflection through AppRun.field.
		return ((com.almeza.piano.module.book.popup.PopupHelper) AppRun.field(room, "guideView")).isShowing();
	}

	Fragment tab()
	{
		// The practice tab is found by its fragment tag "1". The result is null until the fragment
		// has been added.
		return home.getSupportFragmentManager().findFragmentByTag("1");
	}

	/** The title and subtitle stand out from the bar under them, in the pixels the screen draws. */
	static void assertReadable(ClassRoomActivity room)
	{
		for (int id : new int[]{R.id.tv_title, R.id.tv_sub_title})
		{
			// the bar's own colour: its top-left corner, away from the words and the scroll bar at the right
			int[] corner = new int[2];
			((View) room.findViewById(id).getParent()).getLocationInWindow(corner);
			// 4.5 is the contrast ratio WCAG asks for normal text. The resource entry name in the
			// message tells which of the two views failed.
			assertTrue(room.getResources().getResourceEntryName(id), AppRun.contrast(room.findViewById(id), corner[0], corner[1]) >= 4.5);
		}
	}

	/** The names that the list's rows show whole (a line high, as wide as the name), joined by " | ". */
	static String shownNames(RecyclerView list)
	{
		StringBuilder names = new StringBuilder();
		// Only rows currently laid out as children are checked. A name counts only if its visible
		// rectangle is at least one line tall and at least as wide as its measured text, so
		// clipped or half-scrolled names are left out.
		for (int i = 0; i < list.getChildCount(); i++)
		{
			TextView name = list.getChildAt(i).findViewById(R.id.t_music_name);
			Rect shown = new Rect();
			if (name.getGlobalVisibleRect(shown) && shown.height() >= name.getLineHeight() && shown.width() >= name.getPaint().measureText(name.getText().toString()))
			{
				// The separator goes only between names. One name gives no " | ", and two whole
				// rows give "Minuet in G | Ode to Joy".
				names.append(names.length() == 0 ? "" : " | ").append(name.getText());
			}
		}
		return names.toString();
	}


	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aFreePieceOpensItsRoomWithItsDataAndFavouriteAndItsFullButtonLogsThePracticeAndOpensTheAiPage() throws Exception
	{
		signIn("13800000002", 10002);
		Intent intent = tapRecentPiece("Minuet in G");
		// The room is built directly from the intent the tap produced, because tapRecentPiece only
		// reads the queued intent and starts nothing.
		ClassRoomActivity room = (ClassRoomActivity) org.robolectric.Robolectric.buildActivity(ClassRoomActivity.class, intent).setup().get();
		File data = new File(RuntimeEnvironment.getApplication().getCacheDir(), "musicJson/piano");
		// The room caches the piece's music JSON under musicJson/piano in the cache directory. The
		// wait expects exactly two files there.
		app.run(5000, () -> data.list() != null && data.list().length == 2);
		assertEquals("Minuet in G", ((TextView) room.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(2, data.list().length);
		assertReadable(room);

		AppRun.tap(room, R.id.ll_favorites);
		JsonObject teacher = app.server.user(10002);
		// The favourite tap is checked first on the server's user object and then on the room's
		// musicBean. Both are polled because each updates asynchronously, and 9001 is the id of
		// the piece opened here.
		app.run(3000, () -> teacher.has("favoriteMusics") && teacher.getAsJsonArray("favoriteMusics").size() == 1);
		assertEquals(9001, teacher.getAsJsonArray("favoriteMusics").get(0).getAsLong());
		app.run(3000, () -> room.musicBean.getIsFavorite() == 1);
		assertEquals(1, room.musicBean.getIsFavorite());

		AppRun.tap(room, R.id.iv_switch_music);
		assertTrue(room.musicListPopup.isShowing());
		// the popup, within the screen, lists the pieces of the piece's book by name
		RecyclerView pieces = room.musicListPopup.getContentView().findViewById(R.id.rv_search_list);
		// Polls until both pieces of the book show whole, then checks that the popup's root is no
		// wider than the screen's decor view.
		app.run(3000, () -> "Minuet in G | Ode to Joy".equals(shownNames(pieces)));
		assertEquals("Minuet in G | Ode to Joy", shownNames(pieces));
		assertTrue(room.musicListPopup.getContentView().getRootView().getWidth() <= room.getWindow().getDecorView().getWidth());
		room.musicListPopup.dismiss();
		AppRun.tap(room, R.id.ll_download_pdf);
		app.run(3000, () -> AppRun.dialog() instanceof com.almeza.piano.widget.dialog.DownloadMusicPdfDialog);
		assertTrue(AppRun.dialog() instanceof com.almeza.piano.widget.dialog.DownloadMusicPdfDialog && AppRun.dialog().isShowing());
		android.app.Dialog pdf = AppRun.dialog();
		assertEquals("Download the score | The score is saved as a PDF | Close | Download", AppRun.texts(pdf.getWindow().getDecorView()));
		// the dialog is as wide as its words: they keep to a line, and Close is tapped
		assertEquals(1, ((TextView) pdf.findViewById(R.id.content_tv)).getLineCount());
		AppRun.tap(pdf.findViewById(R.id.close_iv));
		assertTrue(!pdf.isShowing());
		// a member (class access) downloads the score: the PDF is saved and offered to share
		AppRun.tap(room, R.id.ll_download_pdf);
		// Waits for a new DownloadMusicPdfDialog instance, not the one just closed, so the second
		// tap is known to have opened its own dialog.
		app.run(3000, () -> AppRun.dialog() != pdf && AppRun.dialog() instanceof com.almeza.piano.widget.dialog.DownloadMusicPdfDialog);
		// The toast count is taken before the download, so the check below can tell whether the
		// download showed any toast.
		int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
		AppRun.tap(AppRun.dialog().findViewById(R.id.download_tv));
		app.run(5000, () -> AppRun.dialog() instanceof com.almeza.piano.widget.dialog.ShareMusicPdfDialog);
		assertTrue(AppRun.dialog() instanceof com.almeza.piano.widget.dialog.ShareMusicPdfDialog && AppRun.dialog().isShowing());
		// The saved file's name carries the piece id, 9001.
		File saved = new File(com.almeza.piano.utils.FileUtils.getCacheDirPath(room), "music_pdf/downloadPdf9001.pdf");
		assertTrue(saved.exists());
		// the server counts the download on the member, who sees no error
		app.run(3000, () -> teacher.has("downloadedMusics") || org.robolectric.shadows.ShadowToast.shownToastCount() > toasts);
		assertEquals(toasts, org.robolectric.shadows.ShadowToast.shownToastCount());
		assertEquals("[9001]", String.valueOf(teacher.get("downloadedMusics")));
		// the file is a PDF of one page, its cross-reference table where its trailer says
		String score = new String(java.nio.file.Files.readAllBytes(saved.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
		assertTrue(score.startsWith("%PDF-") && score.trim().endsWith("%%EOF"));
		// The \b after "Page" excludes "/Type /Pages". n matches split the text into n+1 pieces,
		// so length - 1 is the page count.
		assertEquals(1, score.split("/Type /Page\\b").length - 1);
		// The regex keeps only the number after startxref, which is the byte offset of the
		// cross-reference table. Reading the file as ISO_8859_1 maps one byte to one char, so
		// startsWith at that offset checks that "xref" really sits there.
		assertTrue(score.startsWith("xref", Integer.parseInt(score.replaceAll("(?s).*startxref\\s+(\\d+)\\s+%%EOF\\s*", "$1"))));
		AppRun.dialog().dismiss();

		// the server asks for central-C calibration first; the practice starts when it returns, with the new scale
		com.almeza.piano.base.App.calibrationPending = true;
		app.run(5000, () -> guideShown(room));
		AppRun.tap(room, R.id.btn_full);
		// a first tap closes the novice guide over the bar
		AppRun.tap(room, R.id.btn_full);
		// peek leaves the calibration intent queued; the same intent is later used to hand the
		// result back to the room.
		Intent calibration = shadowOf(room).peekNextStartedActivity();
		assertEquals(PianoCalibrationActivity.class.getName(), calibration.getComponent().getClassName());
		// Calibration listens through the microphone, so RECORD_AUDIO is granted. Tone.play(266)
		// gives a middle C about 29 cents above 261.63 Hz.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
		com.almeza.piano.module.piano.Tone.play(266);
		Activity calibrating = app.next(room);
		app.run(20000, calibrating::isFinishing);
		// receiveResult passes the finished calibration's result code to the room, which then logs
		// the practice and opens the AI page.
		shadowOf(room).receiveResult(calibration, shadowOf(calibrating).getResultCode(), null);
		app.run(3000, () -> teacher.has("practicingLog"));
		JsonArray log = teacher.getAsJsonArray("practicingLog");
		assertEquals(9001, log.get(0).getAsJsonObject().get("musicId").getAsLong());
		// The logged practice carries the piece id 9001 and classType 3, the same 3 that the AI
		// page gets as key_type.
		assertEquals(3, log.get(0).getAsJsonObject().get("classType").getAsInt());
		Intent ai = shadowOf(room).getNextStartedActivity();
		assertEquals(RecognizeWebViewActivity.class.getName(), ai.getComponent().getClassName());
		assertEquals(3, ai.getIntExtra("key_type", 0));
		float scale = ((com.almeza.piano.bean.CentralCInfoBean) ai.getSerializableExtra("key_CentralCInfo")).getFreqOffsetScale();
		assertEquals(teacher.get("freqOffsetScale").getAsFloat(), scale, 1e-6f);
		// 261.63 / 266 ≈ 0.9836, the factor that maps the heard C back to 261.63 Hz. The value
		// must match the server's saved scale and lie within 0.003 of that factor.
		assertEquals(261.63f / 266f, scale, 0.003f);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aLockedPieceShowsTheCourseDialogAndASpecialOneOpensFullPieceEvaluation() throws Exception
	{
		signIn("13800010900", 10900);
		Intent intent = tapRecentPiece("Ode to Joy");
		// A locked piece starts nothing, so tapRecentPiece returns null and the course dialog
		// shows instead.
		app.run(3000, () -> AppRun.dialog() instanceof VerticalCourseAlertDialog);
		assertEquals(null, intent);
		assertTrue(AppRun.dialog() instanceof VerticalCourseAlertDialog && AppRun.dialog().isShowing());
		assertEquals("Join the course | Close | Buy", AppRun.texts(AppRun.dialog().getWindow().getDecorView()));
		// the course picture shows picture-sized at the dialog's top: its pixels 120dp below the top are the served picture's
		View picture = AppRun.dialog().findViewById(R.id.container);
		app.run(3000, () -> picture.getBackground() instanceof BitmapDrawable);
		View shown = AppRun.dialog().getWindow().getDecorView();
		// Native graphics mode makes the decor view draw real pixels into this bitmap, which the
		// assertion below compares with the served picture.
		Bitmap drawn = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
		shown.draw(new Canvas(drawn));
		int[] at = new int[2];
		picture.getLocationInWindow(at);
		// 120 dp becomes pixels through the display density. The pixel 10 px right of the
		// picture's left edge and that far down must equal the served bitmap's top-left pixel.
		assertEquals(((BitmapDrawable) picture.getBackground()).getBitmap().getPixel(0, 0), drawn.getPixel(at[0] + 10, at[1] + (int) (120 * shown.getResources().getDisplayMetrics().density)));
		// the buy control opens the course's product page
		AppRun.tap(AppRun.find(AppRun.dialog().getWindow().getDecorView(), "Buy"));
		// The Buy tap starts a web page from home, and WebPageTest.page gives the URL that page
		// last loaded.
		Activity page = app.next(home);
		assertTrue(com.almeza.piano.module.webview.WebPageTest.page(page).getLastLoadedUrl().startsWith(app.server.fileUrl("web/course.html")));

		// The special piece skips the room and starts the AI page directly, with key_type 3 and
		// its id 9003 in key_url.
		Intent special = tapRecentPiece("Graded Study No. 3");
		assertEquals(RecognizeWebViewActivity.class.getName(), special.getComponent().getClassName());
		assertEquals(3, special.getIntExtra("key_type", 0));
		assertTrue(special.getStringExtra("key_url").contains("musicId=9003"));
	}

	@Test
	public void aMembersPaidPieceOpensItsRoom() throws Exception
	{
		signIn("13800000002", 10002);
		Intent intent = tapRecentPiece("Ode to Joy");
		// For a member, the paid piece starts the room, and the whole MusicBean travels as a
		// serializable extra.
		assertEquals(ClassRoomActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(9002, ((com.almeza.piano.bean.MusicBean) intent.getSerializableExtra("MusicBean")).getId());
	}

	@Test
	public void aPracticingLinkOpensThePieceFromTheServerWithItsScorePages() throws Exception
	{
		signIn("13800000002", 10002);
		// The deep link carries only musicId, so the title, subtitle and score pages checked below
		// reach the room from the server.
		com.almeza.piano.utils.DeepLinkRouter.routeUrl(home, "app://practicing/practicingPage?musicId=9001", 0);
		app.run(3000, () -> shadowOf(home).peekNextStartedActivity() != null);
		ClassRoomActivity room = (ClassRoomActivity) app.next(home);
		RecyclerView pages = room.findViewById(R.id.ll_music_content);
		// Score pages arrive asynchronously, so the test waits up to 8000 ms for the adapter to
		// hold two.
		app.run(8000, () -> pages.getAdapter().getItemCount() == 2);
		assertEquals(2, pages.getAdapter().getItemCount());
		assertEquals(View.VISIBLE, pages.getVisibility());
		assertEquals("Piano Basics 1", ((TextView) room.findViewById(R.id.tv_sub_title)).getText().toString());
		// the piece has a demo video: its button plays it
		assertEquals(View.VISIBLE, room.findViewById(R.id.btn_demo_video).getVisibility());
		AppRun.tap(room, R.id.btn_demo_video);
		Intent demo = shadowOf(room).getNextStartedActivity();
		assertEquals(com.almeza.piano.module.video.VideoPlayerActivity.class.getName(), demo.getComponent().getClassName());
		assertEquals(app.server.fileUrl("classroom/9001-demo.mp4"), demo.getStringExtra("VideoUrl"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aKotoPieceGoesThroughKotoDetectionFirstWhenTheServerAsks() throws Exception
	{
		// The server user and the local cache both get label 4 before sign-in. zhengOffsets is set
		// to an empty object, and kotoDetectionShown starts false.
		JsonObject learner = app.server.user(10900);
		learner.addProperty("musicLabel", 4);
		learner.add("zhengOffsets", new JsonObject());
		UserCache.setMusicLabel(4);
		com.almeza.piano.base.App.kotoDetectionShown = false;
		signIn("13800010900", 10900);
		com.almeza.piano.utils.DeepLinkRouter.routeUrl(home, "app://practicing/practicingPage?musicId=9101", 0);
		app.run(3000, () -> shadowOf(home).peekNextStartedActivity() != null);
		ClassRoomActivity room = (ClassRoomActivity) app.next(home);
		// isSpecialMember is a private field read by reflection. The recognition tap waits until
		// that field is true.
		app.run(5000, () -> (Boolean) AppRun.field(room, "isSpecialMember"));
		// the classic style's title colours on the same bar
		assertReadable(room);

		AppRun.tap(room, R.id.btn_recognition);
		Intent detection = shadowOf(room).getNextStartedActivity();
		assertEquals(com.almeza.piano.module.koto.KotoDetectionActivity.class.getName(), detection.getComponent().getClassName());
		// A RESULT_OK from detection makes the room go on to the AI page, whose URL ends at the
		// zheng step.
		shadowOf(room).receiveResult(detection, Activity.RESULT_OK, null);
		Intent ai = shadowOf(room).getNextStartedActivity();
		assertEquals(RecognizeWebViewActivity.class.getName(), ai.getComponent().getClassName());
		assertTrue(ai.getStringExtra("key_url"), ai.getStringExtra("key_url").endsWith("#/zheng/step"));
	}
}
