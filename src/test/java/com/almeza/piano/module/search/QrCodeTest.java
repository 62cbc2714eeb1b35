/*
 * Exercises the invitation QR screen and the scanner. The first test decodes the invitation's QR
 * bitmap with ZXing to check its text. The scanner tests open ScanCaptureActivity for a result,
 * fire its surface callbacks, and read its private camera through reflection. They then feed it
 * synthetic NV21 preview frames through Robolectric's camera shadow. A decoded frame finishes the
 * scanner with RESULT_OK, and its result Intent is passed to ScanResultHandler to reach the
 * success and follow screens.
 */
package com.almeza.piano.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.bean.FocusPersonBean;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.scan.InvitedQrCodeActivity;
import com.almeza.piano.module.scan.ScanCaptureActivity;
import com.almeza.piano.module.scan.ScanResultHandler;
import com.almeza.piano.module.scan.ScanSuccessActivity;
import com.almeza.piano.start.AppRun;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * A student's invitation QR code and scanning it, from the signed-in app: the screens are opened
 * with the Intents the home and mine tabs build, the scanner's result is handled by the app's
 * ScanResultHandler as the focus-person and student-selection screens do.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest
{
	private AppRun app;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
		// Camera and storage permissions are granted up front, so the scanner and invitation
		// screens find them already allowed.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	@After
	public void tearDown()
	{
		shadowOf(Looper.getMainLooper()).idle();
		app.close();
	}

	@Test
	public void aStudentsInvitationShowsTheirNameAndAQrCodeOfTheirId() throws Exception
	{
		Activity home = SearchTest.home(app, 10600L, "13800000600");
		home.startActivity(new Intent(home, InvitedQrCodeActivity.class));
		InvitedQrCodeActivity invite = (InvitedQrCodeActivity) app.next(home);
		TextView name = invite.findViewById(R.id.tv_student_name);
		app.run(15000, () -> "Lily".contentEquals(name.getText()));

		assertEquals("Lily", name.getText().toString());
		Bitmap code = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		// getPixels copies the ARGB pixels row by row, with the stride equal to the width, into
		// the flat array RGBLuminanceSource expects.
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
		assertEquals("601", text);
	}

	/** The scanner opened from the signed-in home screen, its preview surface created. */
	private ScanCaptureActivity openScanner(Activity home)
	{
		// Started for a result, so the scanner's result code and Intent can be read from its
		// shadow afterwards.
		home.startActivityForResult(new Intent(home, ScanCaptureActivity.class), 3);
		ScanCaptureActivity scan = (ScanCaptureActivity) app.next(home);
		SurfaceView surface = scan.findViewById(R.id.surface_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// Calls surfaceCreated on each callback the activity registered with the fake holder, so
		// any work the activity holds back until its surface exists runs.
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
		{
			callback.surfaceCreated(holder);
		}
		return scan;
	}

	/** A camera preview frame (NV21) showing a QR code of text, or a blank wall when text is null. */
	private static byte[] frame(Camera.Size size, String text) throws Exception
	{
		// NV21 is a full-size luma plane followed by interleaved chroma at half that size, hence
		// width*height*3/2: a 640 by 480 preview takes 460800 bytes.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(nv21, (byte) 200);
		// Luma is a flat 200 and all chroma is 128, the neutral value, giving an even grey frame
		// with no colour.
		Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
		if (text != null)
		{
			// The code fills three quarters of the shorter side and is centred: for 640 by 480,
			// side is 360, left 140 and top 60.
			int side = Math.min(size.width, size.height) * 3 / 4;
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
			int left = (size.width - side) / 2;
			int top = (size.height - side) / 2;
			for (int y = 0; y < side; y++)
			{
				for (int x = 0; x < side; x++)
				{
					// Only luma bytes are written: dark modules become 10 and light ones 240,
					// giving the decoder strong contrast.
					nv21[(top + y) * size.width + left + x] = code.get(x, y) ? (byte) 10 : (byte) 240;
				}
			}
		}
		return nv21;
	}

	private static Camera camera(ScanCaptureActivity scan) throws Exception
	{
		// Reads the activity's private camera field by name; if that field is renamed,
		// getDeclaredField throws NoSuchFieldException.
		java.lang.reflect.Field field = ScanCaptureActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		return (Camera) field.get(scan);
	}

	@Test
	public void scanningAStudentsCodeShowsThemAndFollowingMakesThemAFocusPerson() throws Exception
	{
		Activity home = SearchTest.home(app, 10001L, "13800000001");
		ScanCaptureActivity scan = openScanner(home);
		Camera camera = camera(scan);
		shadowOf(camera).invokePreviewCallback(frame(camera.getParameters().getPreviewSize(), "601"));
		app.run(15000, scan::isFinishing);
		assertTrue(scan.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

		// Hands the scanner's result Intent to the handler with home as the caller; the next
		// activity started from home must be ScanSuccessActivity.
		ScanResultHandler.handleScanResult(shadowOf(scan).getResultIntent(), home);
		ScanSuccessActivity success = (ScanSuccessActivity) app.next(home);
		assertEquals("601", ((TextView) success.findViewById(R.id.tv_student_id)).getText().toString());
		AppRun.tap(success, R.id.tv_follow);
		app.run(15000, () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

		// Queries the server's concerned list directly, so the follow is checked as stored, not
		// only by its toast: exactly one entry, named Lily.
		FocusPersonBean focus = RetrofitClient.getApiService().getConcernedList().blockingFirst().getResult();
		assertEquals(1, focus.getConcernedList().size());
		assertEquals("Lily", focus.getConcernedList().get(0).getStudentName());
	}

	@Test
	public void aFrameWithNoCodeKeepsScanning() throws Exception
	{
		Activity home = SearchTest.home(app, 10001L, "13800000001");
		ScanCaptureActivity scan = openScanner(home);
		Camera camera = camera(scan);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Keeps the shadow's current preview callback object. The wait below compares by
		// reference, so it ends only once the activity registers another callback for the next
		// frame.
		Object asked = org.robolectric.util.ReflectionHelpers.getField(shadowOf(camera), "previewCallback");
		shadowOf(camera).invokePreviewCallback(frame(size, null));
		// the frame was decoded when the next one is asked for
		app.run(15000, () -> org.robolectric.util.ReflectionHelpers.getField(shadowOf(camera), "previewCallback") != asked);
		assertFalse(scan.isFinishing());

		// the next frame is asked for, and decoded
		shadowOf(camera).invokePreviewCallback(frame(size, "602"));
		app.run(15000, scan::isFinishing);
		// The scanner puts the decoded text in its result Intent under the result extra.
		assertEquals("602", shadowOf(scan).getResultIntent().getStringExtra("result"));
	}
}
