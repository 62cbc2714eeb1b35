/*
 * Tests screens from the mine tab and settings through UserRun. Each test signs a user in, opens a
 * screen, and waits with waitFor or app.run until the expected data has loaded. It then checks the
 * views and, where the app saves something, the user's JSON held by the server. A fresh UserRun is
 * made before each test and closed after it. open, tapOpens and networkCheck hold the steps
 * several tests repeat: signing in, opening or tapping into a screen, and reading the next
 * activity started from it.
 */
package com.almeza.piano.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.base.BaseAdapter;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.UserCache;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** The mine tab's invitation code, QR code and weekly report; settings' network check, score upload and about page. */
@RunWith(RobolectricTestRunner.class)
public class CentreTest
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

	private <T extends Activity> T open(long user, Class<T> type) throws Exception
	{
		run.signIn(user);
		// the caller waits for what it reads of the screen
		return run.open(type);
	}

	private Activity tapOpens(Activity screen, int id) throws InterruptedException
	{
		AppRun.tap(screen, id);
		// next(screen) reads the activity that the tap started from screen, so the caller gets the
		// new screen directly.
		return run.app.next(screen);
	}

	@Test
	public void theInvitationCodeShowsAndIsCopied() throws Exception
	{
		InvitationCodeActivity invitation = open(UserRun.MEMBER, InvitationCodeActivity.class);
		run.waitFor(() -> "MEI700".equals(UserRun.text(invitation, R.id.tv_invitation_code)));
		assertEquals("MEI700", UserRun.text(invitation, R.id.tv_invitation_code));

		AppRun.tap(invitation, R.id.tv_copy);
		ClipboardManager clipboard = (ClipboardManager) invitation.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copy is read back from the system clipboard right after the tap, so the tap must set
		// the clip synchronously.
		assertEquals("MEI700", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void myCodeShowsTheNameAndTheQrImage() throws Exception
	{
		MyCodeActivity code = open(UserRun.PLAIN, MyCodeActivity.class);
		run.waitFor(() -> ((ImageView) code.findViewById(R.id.img_qrcode)).getDrawable() != null);

		assertEquals("Paul Wu", UserRun.text(code, R.id.name_view));
		assertNotNull(((ImageView) code.findViewById(R.id.img_qrcode)).getDrawable());
		// The QR image must also have been stored on the server under this key, not only drawn on
		// screen.
		assertNotNull(run.app.server.file("qrcode/10701.png"));
	}

	@Test
	public void theWeeklyReportShowsEachInstrumentsReportsPageByPageAndOpensADay() throws Exception
	{
		MyCourseWeeklyActivity weekly = open(UserRun.MEMBER, MyCourseWeeklyActivity.class);
		run.waitFor(() -> weekly.fragments.size() == 2);
		assertEquals(View.VISIBLE, weekly.findViewById(R.id.rv_label).getVisibility());
		assertEquals(2, weekly.viewPager.getAdapter().getCount());

		RecyclerView list = weekly.fragments.get(0).getView().findViewById(R.id.recyclerView);
		BaseAdapter<?> reports = (BaseAdapter<?>) list.getAdapter();
		// The first load holds 12 reports; scrolling to the last adapter item below loads one
		// more, so the count reaching 13 shows paging rather than a reload.
		run.waitFor(() -> reports.getDataCount() == 12);
		assertEquals(12, reports.getDataCount());
		assertEquals("已坚持Piano练习", ((TextView) list.findViewById(R.id.tv_count_duration)).getText().toString());
		assertEquals("42", ((TextView) list.findViewById(R.id.tv_count_days)).getText().toString());
		list.scrollToPosition(reports.getItemCount() - 1);
		run.waitFor(() -> reports.getDataCount() == 13);
		assertEquals(13, reports.getDataCount());

		list.scrollToPosition(0);
		// After scrolling back, the wait lets the holder at position 1 be bound before its nested
		// days list is read.
		run.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
		RecyclerView days = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.idRecyclerView);
		// Tapping the first day in that row must start WebViewActivity; the Intent is read from
		// the shadow, not launched.
		AppRun.tap(days.getChildAt(0));
		Intent day = shadowOf(weekly).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), day.getComponent().getClassName());

		// the Guzheng tab shows whole beside Piano and opens the guzheng weeks
		View guzheng = AppRun.find(weekly.findViewById(R.id.rv_label), "Guzheng");
		android.graphics.Rect shown = new android.graphics.Rect();
		// getGlobalVisibleRect must succeed and the visible width must equal the tab's own width,
		// so a tab partly off the strip fails.
		assertTrue("Guzheng tab off the strip", guzheng != null && guzheng.getGlobalVisibleRect(shown) && shown.width() == guzheng.getWidth());
		AppRun.tap((View) guzheng.getParent());
		BaseAdapter<?> guzhengWeeks = (BaseAdapter<?>) ((RecyclerView) weekly.fragments.get(1).getView().findViewById(R.id.recyclerView)).getAdapter();
		run.waitFor(() -> guzhengWeeks.getDataCount() == 1);
		// The tap also moves the pager to page 1, the second instrument.
		assertEquals(1, weekly.viewPager.getCurrentItem());
		assertEquals(1, guzhengWeeks.getDataCount());
	}

	@Test
	public void aStudentsWeeklyReportShowsTheGuzhengWeeksOnTheGuzhengTab() throws Exception
	{
		// as the homework popup opens it for the student
		Activity home = run.signIn(UserRun.MEMBER);
		// isStudent true opens the same screen by the student path; the Guzheng tab must still
		// reach its one week.
		home.startActivity(new Intent(home, MyCourseWeeklyActivity.class).putExtra("isStudent", true));
		MyCourseWeeklyActivity weekly = (MyCourseWeeklyActivity) run.app.next(home);
		run.waitFor(() -> weekly.fragments.size() == 2);
		AppRun.tap((View) AppRun.find(weekly.findViewById(R.id.rv_label), "Guzheng").getParent());
		BaseAdapter<?> guzhengWeeks = (BaseAdapter<?>) ((RecyclerView) weekly.fragments.get(1).getView().findViewById(R.id.recyclerView)).getAdapter();
		run.waitFor(() -> guzhengWeeks.getDataCount() == 1);
		assertEquals(1, guzhengWeeks.getDataCount());
	}

	@Test
	public void aGuzhengUsersWeeklyReportOpensOnGuzheng() throws Exception
	{
		run.signIn(UserRun.MEMBER);
		// guzheng chosen as the instrument (SelectInstrumentsActivity caches it)
		UserCache.setMusicLabel(4);
		MyCourseWeeklyActivity weekly = run.open(MyCourseWeeklyActivity.class);
		run.waitFor(() -> weekly.fragments.size() == 2);
		assertEquals(1, weekly.viewPager.getCurrentItem());
	}

	@Test
	public void theAboutPageShowsTheVersionAndOpensTheProtocols() throws Exception
	{
		SettingActivity settings = open(UserRun.PLAIN, SettingActivity.class);
		Activity about = tapOpens(settings, R.id.rl_about_us);

		assertEquals("v1.0", UserRun.text(about, R.id.tv_version));
		assertEquals(WebViewActivity.class.getName(), UserRun.tapStarts(about, R.id.tv_user_protocol).getComponent().getClassName());
		assertEquals(WebViewActivity.class.getName(), UserRun.tapStarts(about, R.id.tv_privacy_protocol).getComponent().getClassName());
	}

	private List<?> networkCheck(long user) throws Exception
	{
		SettingActivity settings = open(user, SettingActivity.class);
		AppRun.tap(settings, R.id.rl_internet_check);
		// The dialog's visible texts, joined with |, must read exactly this before its check
		// button is tapped.
		assertEquals("Network problem | Check your connection | Check network | Close", AppRun.texts(AppRun.dialog().getWindow().getDecorView()));
		AppRun.tap(AppRun.dialog().findViewById(R.id.tv_check_network));
		Activity check = run.app.next(settings);
		// The check runs several timed network steps, so the wait for the finished status has a
		// 20000 limit.
		run.app.run(20000, () -> "检测完成".equals(UserRun.text(check, R.id.tv_status)));
		assertEquals("检测完成", UserRun.text(check, R.id.tv_status));
		// Returns the check list's raw data. Callers read each row through toString, which ends in
		// ms for a timed step and in failed for a failed one.
		return ((BaseAdapter<?>) ((RecyclerView) check.findViewById(R.id.rv_check)).getAdapter()).getData();
	}

	@Test
	public void theNetworkCheckTimesEachStepAndSavesTheResult() throws Exception
	{
		List<?> rows = networkCheck(UserRun.PLAIN);

		// the resource list, five downloads, the upload (through the OSS token) and the score test
		assertEquals(8, rows.size());
		for (int i = 0; i < 8; i++)
		{
			assertTrue(rows.get(i).toString(), rows.get(i).toString().endsWith("ms"));
		}
		// saved as EngineApi keeps the same call from the performance test
		run.waitFor(() -> run.user(UserRun.PLAIN).has("modelResults"));
		com.google.gson.JsonArray saved = run.user(UserRun.PLAIN).getAsJsonArray("modelResults");
		assertEquals(1, saved.size());
		assertEquals("Hangzhou", saved.get(0).getAsJsonObject().get("city").getAsString());
		assertTrue(saved.get(0).getAsJsonObject().has("uploadTime"));
	}

	@Test
	public void aFailedDownloadShowsAsFailed() throws Exception
	{
		com.google.gson.JsonObject names = new com.google.gson.JsonObject();
		names.addProperty("city", "Hangzhou");
		names.addProperty("scoreModelResourceUrl", "netcheck/score_model.bin");
		names.addProperty("midiResourceUrl", "netcheck/missing.mid");
		// Replaces the user's network resources on the server before the check, pointing the MIDI
		// download at netcheck/missing.mid.
		run.user(UserRun.PLAIN).add("networkResources", names);

		List<?> rows = networkCheck(UserRun.PLAIN);

		// Row 2 is the MIDI download and shows failed, while row 1 keeps its time.
		assertTrue(rows.get(2).toString(), rows.get(2).toString().startsWith("MIDI"));
		assertTrue(rows.get(2).toString(), rows.get(2).toString().endsWith("failed"));
		assertTrue(rows.get(1).toString().endsWith("ms"));
	}

	@Test
	public void aScoreUploadChecksItsNamesAndPictures() throws Exception
	{
		SettingActivity settings = open(UserRun.PLAIN, SettingActivity.class);
		Activity upload = tapOpens(settings, R.id.rl_upload_song);

		AppRun.tap(upload, R.id.id_submit);
		// Submitting checks the book name first, then the piece name, then the pictures, showing
		// one toast per missing field in that order.
		assertEquals("教材名称不能为空~", UserRun.toast());
		AppRun.type(upload, R.id.id_et_textbook_name, "Piano Basics 1");
		AppRun.tap(upload, R.id.id_submit);
		assertEquals("曲谱名称不能为空~", UserRun.toast());
		AppRun.type(upload, R.id.id_et_song_name, "Minuet in G");
		AppRun.tap(upload, R.id.id_submit);
		assertEquals("请选择图片~", UserRun.toast());

		java.io.File jpeg = UserRun.jpeg("score.jpg");
		LocalMedia picture = new LocalMedia();
		picture.setPath(jpeg.getPath());
		picture.setRealPath(jpeg.getPath());
		picture.setMimeType("image/jpeg");
		// Cleared first so the assertNotNull below proves the picker tap registered a listener,
		// through which the test then hands back its picture.
		PictureSelectionConfig.listener = null;
		AppRun.tap(((RecyclerView) upload.findViewById(R.id.id_rv)).getChildAt(0));
		AppRun.tap(AppRun.dialog().findViewById(R.id.tv_confirm));
		assertNotNull(PictureSelectionConfig.listener);
		PictureSelectionConfig.listener.onResult(Collections.singletonList(picture));
		assertEquals(2, ((RecyclerView) upload.findViewById(R.id.id_rv)).getAdapter().getItemCount());

		AppRun.tap(upload, R.id.id_submit);
		run.app.run(20000, upload::isFinishing);
		assertTrue(upload.isFinishing());
		com.google.gson.JsonObject kept = run.user(UserRun.PLAIN).getAsJsonArray("uploadedScores").get(0).getAsJsonObject();
		assertEquals("Piano Basics 1", kept.get("bookName").getAsString());
		assertEquals("Minuet in G", kept.get("musicName").getAsString());
		String key = kept.getAsJsonArray("pictures").get(0).getAsString();
		// The stored picture key must name a server file whose bytes equal the local JPEG, so the
		// upload is checked byte for byte.
		assertTrue(key, java.util.Arrays.equals(java.nio.file.Files.readAllBytes(jpeg.toPath()), run.app.server.file(key)));
	}
}
