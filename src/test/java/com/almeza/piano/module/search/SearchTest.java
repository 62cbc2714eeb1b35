package com.almeza.piano.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.module.book.ClassRoomActivity;
import com.almeza.piano.module.feedback.SearchFeedBackPreActivity;
import com.almeza.piano.module.practice.MusicDetailActivity;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.DeepLinkRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Search by text, from the signed-in app: the home screen opens the search page through
 * DeepLinkRouter's search/searchPage route, as a banner or page link does.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest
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

	/** The signed-in user's home screen, from the launcher. */
	static Activity home(AppRun app, long id, String phone) throws Exception
	{
		return app.signedIn(phone, id);
	}

	private SearchActivity openSearch() throws Exception
	{
		return openSearch(app);
	}

	/** The search page, opened from the signed-in home screen as the search/searchPage route does. */
	static SearchActivity openSearch(AppRun app) throws Exception
	{
		Activity home = home(app, 10001L, "13800000001");
		DeepLinkRouter.openUrl(home, "piano://search/searchPage");
		SearchActivity search = (SearchActivity) app.next(home);
		app.run(15000, () -> rows(search, R.id.rv_search_hot) > 0);
		return search;
	}

	static int rows(Activity screen, int list)
	{
		RecyclerView view = screen.findViewById(list);
		return view == null || view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
	}

	/** The shown view holding this text, or null. */
	static View find(View root, String text)
	{
		if (root.getVisibility() != View.VISIBLE)
		{
			return null;
		}
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
		{
			return root;
		}
		if (root instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the list row that shows this text. */
	static void tapRow(Activity screen, String text) throws InterruptedException
	{
		View view = find(screen.getWindow().getDecorView(), text);
		assertNotNull("no row shows " + text, view);
		while (!(view.getParent() instanceof RecyclerView))
		{
			view = (View) view.getParent();
		}
		AppRun.tap(view);
	}

	private static Intent started(Activity from)
	{
		return shadowOf(from).getNextStartedActivity();
	}

	@Test
	public void aHotWordFindsPiecesWhoseScoreShowsAndWhichCanBeFavouritedAndPractised() throws Exception
	{
		SearchActivity search = openSearch();
		app.run(15000, () -> search.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_data).getVisibility());

		tapRow(search, "Minuet");
		app.run(15000, () -> search.findViewById(R.id.l_search).getVisibility() == View.VISIBLE
				&& rows(search, R.id.ll_music_content) == 2 && rows(search, R.id.rv_teaching) == 2);

		assertEquals(View.GONE, search.findViewById(R.id.l_record).getVisibility());
		assertNotNull(find(search.findViewById(R.id.ly_search_result_frag), "Minuet in G"));
		assertEquals(3, rows(search, R.id.rv_teaching));
		// the first piece is chosen and its two score pages are drawn from the server's SVGs
		assertEquals(2, rows(search, R.id.ll_music_content));

		AppRun.tap(search, R.id.lay_collect);
		app.run(15000, () -> "曲目已收藏".contentEquals(((TextView) search.findViewById(R.id.tv_collect)).getText()));
		assertEquals("曲目已收藏", ((TextView) search.findViewById(R.id.tv_collect)).getText().toString());
		assertTrue(app.server.user(10001).getAsJsonArray("favoriteMusics").toString().contains("9001"));

		AppRun.tap(search, R.id.img_start);
		Intent classRoom = started(search);
		assertEquals(ClassRoomActivity.class.getName(), classRoom.getComponent().getClassName());
	}

	@Test
	public void typedWordsSearchAfterThePauseBooksOpenTheirDetailAndTheHistoryIsKeptAndCleared() throws Exception
	{
		SearchActivity search = openSearch();
		AppRun.type(search, R.id.et_search_bookname, "Ode");
		app.run(15000, () -> find(search.findViewById(R.id.ly_search_result_frag), "Ode to Joy") != null);
		assertNotNull(find(search.findViewById(R.id.ly_search_result_frag), "Ode to Joy"));

		// the books tab searches books: those holding the piece
		AppRun.tap(search, R.id.bt_book);
		app.run(15000, () -> book(search, "Piano Basics 1") != null);
		AppRun.tap(book(search, "Piano Basics 1"));
		Intent detail = started(search);
		assertEquals(MusicDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(301L, detail.getLongExtra("id", 0));
		// the book is the library's: its detail lists its pieces
		Activity book = org.robolectric.Robolectric.buildActivity(MusicDetailActivity.class, detail).setup().get();
		app.run(4000, () -> find(book.getWindow().getDecorView(), "Graded Study No. 3") != null);
		assertNotNull(find(book.getWindow().getDecorView(), "Graded Study No. 3"));

		// clearing the box shows the history, which holds the word; clearing the history empties it
		AppRun.type(search, R.id.et_search_bookname, "");
		app.run(15000, () -> rows(search, R.id.rv_search_record) == 1);
		assertNotNull(find(search.findViewById(R.id.rv_search_record), "Ode"));
		AppRun.tap(search, R.id.bt_delete);
		app.run(15000, () -> search.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.findViewById(R.id.rv_search_record).getVisibility());
	}

	@Test
	public void aNewBookSearchWithHitsDropsTheKeywordHeaderOfAnEarlierSearchWithOnlyRelatedBooks() throws Exception
	{
		SearchActivity search = openSearch();
		AppRun.type(search, R.id.et_search_bookname, "Ode");
		app.run(15000, () -> find(search.findViewById(R.id.ly_search_result_frag), "Ode to Joy") != null);
		// no book is named for the word: the books holding the piece show under the word
		AppRun.tap(search, R.id.bt_book);
		app.run(15000, () -> book(search, "Little Hands Book 1") != null);
		assertNotNull(find(search.findViewById(R.id.ly_search_result_frag), "Ode"));

		AppRun.type(search, R.id.et_search_bookname, "Piano");
		app.run(15000, () -> book(search, "Little Hands Book 1") == null);
		assertNotNull(book(search, "Piano Basics 1"));
		assertEquals(null, find(search.findViewById(R.id.ly_search_result_frag), "Ode"));
	}

	/** The part of a shown book row that opens the book, or null. */
	private static View book(Activity screen, String name)
	{
		View view = find(screen.getWindow().getDecorView(), name);
		while (view != null && view.getId() != R.id.image_view_result_image)
		{
			view = view.getParent() instanceof View ? (View) view.getParent() : null;
		}
		return view;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPieceWithoutScorePagesShowsItsPreviewPageAndAWordWithNoHitsShowsTheEmptyResult() throws Exception
	{
		SearchActivity search = openSearch();
		TextView box = search.findViewById(R.id.et_search_bookname);
		// an empty box searches nothing
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
		// the typing pause passes on the app's clock: an empty box starts no search, so there is no answer to wait for
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
		assertEquals(View.VISIBLE, search.findViewById(R.id.l_record).getVisibility());

		AppRun.type(search, R.id.et_search_bookname, "Etude");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		app.run(15000, () -> search.findViewById(R.id.ll_music_content).getVisibility() == View.GONE && search.findViewById(R.id.stub_webview) == null);
		assertEquals(View.GONE, search.findViewById(R.id.ll_music_content).getVisibility());
		// the stub gave way to the preview page
		assertEquals(null, search.findViewById(R.id.stub_webview));
		ViewGroup detail = search.findViewById(R.id.rel_music_item_detail);
		View preview = null;
		for (int i = 0; i < detail.getChildCount(); i++)
		{
			preview = detail.getChildAt(i) instanceof com.tencent.smtt.sdk.WebView ? detail.getChildAt(i) : preview;
		}
		assertEquals(View.VISIBLE, preview.getVisibility());

		AppRun.type(search, R.id.et_search_bookname, "Nocturne");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		app.run(15000, () -> find(search.findViewById(R.id.ly_search_result_frag), "暂无搜索内容") != null);
		assertNotNull(find(search.findViewById(R.id.ly_search_result_frag), "暂无搜索内容"));
		// the empty view shows the message alone, on one line, not clipped to its first character
		View empty = search.findViewById(R.id.no_data_tv);
		assertEquals("暂无搜索内容", AppRun.texts((View) empty.getParent()));
		assertEquals(1, ((TextView) empty).getLayout().getLineCount());
		assertEquals(View.GONE, search.findViewById(R.id.rel_music_item_detail).getVisibility());

		// the search feedback takes it from there
		AppRun.tap(search, R.id.btn_feedback);
		assertEquals(SearchFeedBackPreActivity.class.getName(), started(search).getComponent().getClassName());
	}
}
