/*
 * Covers two screens opened from a signed-in account. On the followed-student list, confirming a
 * switch must change the current student on both the server and UserCache and close the screen. On
 * the invite screen, the QR code is decoded with ZXing to check that it holds the student's id.
 * NATIVE graphics mode makes the bitmap hold real pixels to decode. Each test builds its own
 * AppRun and drains the main looper before closing it.
 */
package com.almeza.piano.module.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.module.homework.HomeworkTest;
import com.almeza.piano.module.record.focus.FocusPersonActivity;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.UserCache;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Focus persons from the home tab (switching the current student) and inviting family from the mine tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FocusAndInviteTest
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

	@Test
	public void switchingToAFollowedStudentMakesItTheCurrentOne() throws Exception
	{
		Activity home = HomeworkTest.signedIn(app, 10600, "13800000600");
		home.startActivity(new Intent(home, FocusPersonActivity.class));
		FocusPersonActivity screen = (FocusPersonActivity) app.next(home);
		RecyclerView followed = screen.findViewById(R.id.rv_mystudent);
		// Waits until the adapter exists and holds exactly one followed student.
		app.run(15000, () -> followed.getAdapter() != null && followed.getAdapter().getItemCount() == 1);
		// Measuring and laying the list out at 1080×400 creates the child view that getChildAt(0)
		// returns.
		followed.measure(0, 0);
		followed.layout(0, 0, 1080, 400);
		assertEquals("Tom", ((TextView) followed.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

		AppRun.tap(followed.getChildAt(0));
		// the negative button switches, so it is the one that says Confirm
		assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).endsWith(" | Cancel | Confirm"));
		AppRun.tap(AppRun.dialog().findViewById(R.id.btn_negative));
		// The wait needs all three at once: a cached user, its student name changed to the chosen
		// one, and the screen finishing.
		app.run(15000, () -> UserCache.getUser() != null && "Tom".equals(UserCache.getUser().getStudentName()) && screen.isFinishing());

		// Student id 602 must match both in the server's record for user 10600 and in UserCache.
		assertEquals(602, app.server.user(10600).get("studentId").getAsInt());
		assertEquals(602, UserCache.getUser().getStudentId());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theInviteScreenShowsTheStudentsCodeAndSharingNeedsWeChat() throws Exception
	{
		Activity home = HomeworkTest.signedIn(app, 10600, "13800000600");
		home.startActivity(new Intent(home, InviteFriendActivity.class));
		InviteFriendActivity screen = (InviteFriendActivity) app.next(home);
		TextView name = screen.findViewById(R.id.tv_student_name);
		app.run(15000, () -> "Lily".contentEquals(name.getText()));
		assertEquals("Lily", name.getText().toString());

		// The drawable is cast to BitmapDrawable; its pixels are copied row by row (stride equal
		// to the width) into the int array that RGBLuminanceSource reads.
		Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		// The decoded text must be the current student's id, "601".
		assertEquals("601", code);

		// no WeChat app here: the share stops at the SDK's check and opens nothing
		AppRun.tap(screen, R.id.ll_share_wechat);
		// null means the tap started no activity.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
