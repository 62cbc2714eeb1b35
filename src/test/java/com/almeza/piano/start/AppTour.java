package com.almeza.piano.start;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.module.guide.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: launches the app from SplashActivity against the stand-in server and
 * follows the screens a new user meets, printing each screen's activity and visible texts and
 * writing a PNG of it under target/screens. Run with: mvn test -Pstart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour
{
	private AppRun app;
	private int shot;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
	}

	@After
	public void tearDown()
	{
		app.close();
	}

	@Test
	public void newUser() throws Exception
	{
		SplashActivity splash = app.launch(SplashActivity.class);
		Dialog privacy = AppRun.dialog();
		show(splash, privacy, "privacy dialog");
		privacy.findViewById(R.id.btn_ok).performClick();
		Activity login = app.next(splash);
		app.run(500, null);
		show(login, null, "login screen");
	}

	private void show(Activity activity, Dialog dialog, String what) throws Exception
	{
		View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		if (dialog != null)
		{
			collect(activity.getWindow().getDecorView(), texts);
		}
		collect(root, texts);
		System.out.println("== " + what + ": " + activity.getClass().getName());
		for (String text : texts)
		{
			System.out.println("   " + text);
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++shot, what.replace(' ', '-')));
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		if (dialog != null)
		{
			canvas.drawColor(Color.argb(120, 0, 0, 0));
			int left = (screen.getWidth() - root.getWidth()) / 2;
			int top = (screen.getHeight() - root.getHeight()) / 2;
			canvas.translate(left, top);
			root.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   screenshot: " + file.getPath());
	}

	private static void collect(View view, List<String> texts)
	{
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (view instanceof TextView)
		{
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0)
			{
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
