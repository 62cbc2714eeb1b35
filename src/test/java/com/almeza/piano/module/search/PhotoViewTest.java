/*
 * Checks that tapping a picture in a growth record's nine-grid opens PhotoViewActivity on that
 * picture, that paging updates its counter and loads a page image, and that back finishes the
 * viewer. The record is read from the same API the app uses, so the grid gets the server's photo
 * URLs.
 */
package com.almeza.piano.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.bean.HomeGrowRecordBean;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.photo.PhotoViewActivity;
import com.almeza.piano.photo.PhotoViewPager;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.widget.NineGridTestLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * Viewing a growth record's pictures: the record's nine-grid (the widget the record lists use, fed
 * with the signed-in student's record from the home info) opens the viewer on the tapped picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewTest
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
		// Drains queued main-looper tasks before the app is closed.
		shadowOf(Looper.getMainLooper()).idle();
		app.close();
	}

	@Test
	public void aRecordsPictureOpensTheViewerWhichSwipesThroughTheRecordsPicturesFromTheServer() throws Exception
	{
		Activity home = SearchTest.home(app, 10301L, "13800000301");
		// Reads the home info synchronously and takes the first album record, whose photos feed
		// both the grid and the viewer.
		HomeGrowRecordBean record = RetrofitClient.getApiService().appVerticalHomeInfo().blockingFirst()
				.getResult().getStudentInfo().getAlbumContentList().get(0);
		List<String> photos = record.getPhotoList();
		NineGridTestLayout grid = new NineGridTestLayout(home);
		((ViewGroup) home.findViewById(android.R.id.content)).addView(grid, new ViewGroup.LayoutParams(600, 300));
		grid.setUrlList(photos);
		// Three cells match the three photos the counters below expect.
		app.run(15000, () -> grid.getChildCount() == 3);

		AppRun.tap(grid.getChildAt(1));
		PhotoViewActivity viewer = (PhotoViewActivity) app.next(home);
		TextView count = viewer.findViewById(R.id.tv_image_count);
		// Cell index 1 of three shows as the one-based counter 2/3.
		assertEquals("2/3", count.getText().toString());

		PhotoViewPager pager = viewer.findViewById(R.id.view_pager);
		pager.setCurrentItem(2);
		app.run(15000, () -> "3/3".contentEquals(count.getText()));
		assertEquals("3/3", count.getText().toString());
		// the page's picture comes from the server
		app.run(15000, () -> pageImage(pager) != null);
		assertTrue(pageImage(pager) != null);

		AppRun.tap(viewer, R.id.back_btn);
		assertTrue(viewer.isFinishing());
	}

	/**
	 * Returns the first set drawable among the pager's children, or null; any loaded page counts,
	 * not only the current one, and every child is cast to ImageView.
	 */
	private static Object pageImage(PhotoViewPager pager)
	{
		for (int i = 0; i < pager.getChildCount(); i++)
		{
			if (((ImageView) pager.getChildAt(i)).getDrawable() != null)
			{
				return ((ImageView) pager.getChildAt(i)).getDrawable();
			}
		}
		return null;
	}
}
