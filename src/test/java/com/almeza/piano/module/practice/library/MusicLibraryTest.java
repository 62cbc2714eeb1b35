/*
 * Drives the signed-in app under Robolectric through the music library, a book's piece list,
 * favourites, recent items and deep links, then checks both the screens and, through
 * LibraryRun.post, the server's own records. Each test starts from the home screen made in setUp,
 * opens a screen with a route, a tap or an intent, and takes the new activity with app.next. Waits
 * go through app.run with a condition; its result is never used, so the asserts after each wait
 * are what fail a test. LibraryRun.text only sees views that are VISIBLE, so assertNull on a text
 * means it is not shown, not that it is absent from the layout.
 */
package com.almeza.piano.module.practice.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.base.BaseAdapter;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.module.book.ClassRoomActivity;
import com.almeza.piano.module.practice.MusicDetailActivity;
import com.almeza.piano.module.practice.MusicLibActivity;
import com.almeza.piano.module.video.VideoPlayerActivity;
import com.almeza.piano.start.AppRun;
import com.almeza.piano.utils.DeepLinkRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The music library and a book's pieces, entered as a banner's route or the practice tab's intent opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MusicLibraryTest
{
	/**
	 * A new AppRun for each test, closed in tearDown.
	 */
	private AppRun app;
	/**
	 * The home screen that signedIn returns for user 10001; most tests start every later screen
	 * from it.
	 */
	private Activity home;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRun();
		// Also stores this user's session in LibraryRun.token, which every later LibraryRun.post
		// in the test sends.
		home = LibraryRun.signedIn(app, "13800000001", 10001);
	}

	@After
	public void tearDown()
	{
		// Runs the main looper's queued tasks before the app is closed, so none of them runs after
		// close.
		shadowOf(Looper.getMainLooper()).idle();
		app.close();
	}

	/** The music library as a banner's route opens it (home/musicLibrary, tab 2 "Piano method"). */
	private MusicLibActivity openLibrary() throws Exception
	{
		// Route with tabIndex=2; openLibrary's comment names that tab "Piano method", and
		// browsesCategoriesSeriesAndBooks asserts that text.
		DeepLinkRouter.routeUrl(home, "app://home/musicLibrary?tabIndex=2", 0, new String[0][]);
		MusicLibActivity lib = (MusicLibActivity) app.next(home);
		// Ready once the tab's first book, "Little Hands Book 1", is shown.
		app.run(5000, () -> LibraryRun.text(lib, "Little Hands Book 1") != null);
		return lib;
	}

	/**
	 * Waits up to 5000 ms for the text to be shown, then asserts it with the text as the failure
	 * message.
	 */
	private void waitFor(Activity screen, String text) throws InterruptedException
	{
		app.run(5000, () -> LibraryRun.text(screen, text) != null);
		assertNotNull(text, LibraryRun.text(screen, text));
	}

	/**
	 * Taps the clickable ancestor of the book's name, takes the detail screen it starts, and waits
	 * for the given first piece.
	 */
	private MusicDetailActivity openBook(Activity from, String name, String firstPiece) throws Exception
	{
		AppRun.tap(LibraryRun.row(from, name));
		MusicDetailActivity detail = (MusicDetailActivity) app.next(from);
		waitFor(detail, firstPiece);
		return detail;
	}

	@Test
	public void browsesCategoriesSeriesAndBooks() throws Exception
	{
		MusicLibActivity lib = openLibrary();
		assertNotNull(LibraryRun.text(lib, "Piano method"));
		assertNotNull(LibraryRun.text(lib, "Little Hands Book 2"));

		// Switching series replaces the list: a book of the first series must be gone, not merely
		// pushed out of sight.
		AppRun.tap(LibraryRun.text(lib, "Step by Step"));
		waitFor(lib, "Step by Step 1");
		assertNull(LibraryRun.text(lib, "Little Hands Book 2"));

		// "Pop" is tapped through its clickable row, unlike "Step by Step", which is tapped on its
		// TextView.
		AppRun.tap(LibraryRun.row(lib, "Pop"));
		waitFor(lib, "Film Themes 1");
		assertNotNull(LibraryRun.text(lib, "Film Themes"));
	}

	@Test
	public void aPracticeTabSeriesCardOpensTheLibraryOnItsSeries() throws Exception
	{
		// the practice tab's series card, with the series id the tab sends
		AppRun.tap(home.findViewById(R.id.tab_practice));
		app.run(5000, () -> LibraryRun.row(home, "Step by Step") != null);
		AppRun.tap(LibraryRun.row(home, "Step by Step"));
		MusicLibActivity lib = (MusicLibActivity) app.next(home);
		// The card passes 202 as SeriesId; getLongExtra gives 0 if the extra is missing, so this
		// also fails when no id is sent.
		assertEquals(202L, lib.getIntent().getLongExtra("SeriesId", 0));
		waitFor(lib, "Step by Step 1");
		assertNull(LibraryRun.text(lib, "Little Hands Book 1"));
	}

	@Test
	public void recentBooksListAndOneIsRemoved() throws Exception
	{
		MusicLibActivity lib = openLibrary();
		// The "我的教材" row switches the library to the user's own books and recent pieces.
		AppRun.tap(LibraryRun.row(lib, "我的教材"));
		waitFor(lib, "Little Hands Book 2");
		assertNotNull(LibraryRun.text(lib, "Recent pieces"));

		// The delete icon is found inside the list row that shows the book, not the first such
		// icon on screen.
		AppRun.tap(LibraryRun.inRow(lib, "Little Hands Book 2", R.id.iv_fav_book_delete));
		AppRun.tap(AppRun.dialog().findViewById(2131296492));
		app.run(5000, () -> LibraryRun.text(lib, "Little Hands Book 2") == null);
		assertNull(LibraryRun.text(lib, "Little Hands Book 2"));
		assertNotNull(LibraryRun.text(lib, "Little Hands Book 1"));
		// The server must have dropped the book too, read with user 10001's token.
		assertFalse(LibraryRun.post(app, "v1/index/getRecentPractice", "{}").contains("Little Hands Book 2"));
	}

	@Test
	public void aBooksPiecesPlayInTheClassRoomAndItsVideoPlays() throws Exception
	{
		MusicDetailActivity detail = openBook(openLibrary(), "Little Hands Book 1", "Twinkle Twinkle");
		// tvName shows the opened book's name.
		assertEquals("Little Hands Book 1", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
		assertNotNull(LibraryRun.text(detail, "Minuet in G"));

		AppRun.tap(detail, R.id.iv_video);
		// getNextStartedActivity removes the intent it returns, so the call for the class room
		// later reads the next started activity, not this one.
		Intent video = shadowOf(detail).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		// The video URL must be the server's file URL for the first piece's video.
		assertEquals(app.server.fileUrl("twinkle.mp4"), video.getStringExtra("VideoUrl"));

		AppRun.tap(LibraryRun.row(detail, "Ode to Joy"));
		// Selecting "Ode to Joy" must hide the video button.
		assertEquals(View.GONE, detail.findViewById(R.id.iv_video).getVisibility());
		AppRun.tap(detail, R.id.img_start);
		Intent room = shadowOf(detail).getNextStartedActivity();
		assertEquals(ClassRoomActivity.class.getName(), room.getComponent().getClassName());
		// The class room gets the selected piece as a serialized MusicBean; 5002 is the id used
		// for "Ode to Joy" at delFavoriteMusic below.
		assertEquals(5002, ((MusicBean) room.getSerializableExtra("MusicBean")).getId());
	}

	@Test
	public void searchesInsideTheBook() throws Exception
	{
		MusicDetailActivity detail = openBook(openLibrary(), "Little Hands Book 1", "Twinkle Twinkle");
		AppRun.tap(detail, R.id.img_search);
		EditText search = detail.findViewById(R.id.editSearch);
		search.setText("minuet");
		// Sends the keyboard's search action, as the IME would after typing.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TextView counts = detail.findViewById(R.id.iv_counts);
		// Both parts must hold: the list filtered down and the counter at 1.
		app.run(5000, () -> LibraryRun.text(detail, "Twinkle Twinkle") == null && "1".equals(counts.getText().toString()));
		assertNotNull(LibraryRun.text(detail, "Minuet in G"));
		assertEquals("1", counts.getText().toString());

		AppRun.tap(detail, R.id.imgSearchDelete);
		// Clearing the search brings the full book back: Twinkle shown again and the counter back
		// to 3.
		app.run(5000, () -> LibraryRun.text(detail, "Twinkle Twinkle") != null && "3".equals(counts.getText().toString()));
		assertNotNull(LibraryRun.text(detail, "Twinkle Twinkle"));
		assertEquals("3", ((TextView) detail.findViewById(R.id.iv_counts)).getText().toString());
	}

	@Test
	public void recentPiecesOpenFromTheRecentListAndOneIsRemoved() throws Exception
	{
		MusicLibActivity lib = openLibrary();
		AppRun.tap(LibraryRun.row(lib, "我的教材"));
		waitFor(lib, "Recent pieces");
		MusicDetailActivity detail = openBook(lib, "Recent pieces", "Twinkle Twinkle");
		assertNotNull(LibraryRun.text(detail, "Minuet in G"));
		assertEquals("Recent pieces", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());

		// img_select in the Twinkle row opens the dialog whose btn_negative removes the piece from
		// the recent list.
		AppRun.tap(LibraryRun.inRow(detail, "Twinkle Twinkle", R.id.img_select));
		AppRun.dialog().findViewById(R.id.btn_negative).performClick();
		app.run(5000, () -> LibraryRun.text(detail, "Twinkle Twinkle") == null);
		assertNull(LibraryRun.text(detail, "Twinkle Twinkle"));
		// Checks that the server's recent pieces no longer hold Twinkle.
		assertFalse(LibraryRun.post(app, "v1/book/musicsRecently", "{}").contains("Twinkle"));
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp-port")
	public void inPortraitTheSelectPanelClosesAfterTheSelectedLastRecentPieceIsRemoved() throws Exception
	{
		MusicLibActivity lib = openLibrary();
		AppRun.tap(LibraryRun.row(lib, "我的教材"));
		waitFor(lib, "Recent pieces");
		// In portrait the first piece listed is "Minuet in G", not "Twinkle Twinkle".
		MusicDetailActivity detail = openBook(lib, "Recent pieces", "Minuet in G");
		AppRun.tap(LibraryRun.row(detail, "Minuet in G"));
		// Tapping the piece opens the select panel.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.root_select_panel).getVisibility());

		AppRun.tap(LibraryRun.inRow(detail, "Minuet in G", R.id.img_select));
		AppRun.tap(AppRun.dialog().findViewById(R.id.btn_negative));
		app.run(5000, () -> LibraryRun.text(detail, "Minuet in G") == null);
		assertNull(LibraryRun.text(detail, "Minuet in G"));
		// the close reads the piece the removal selected, the one piece left
		AppRun.tap(detail, R.id.iv_close);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, detail.findViewById(R.id.root_select_panel).getVisibility());
		// After the panel closes, the remaining piece's practice icon is INVISIBLE, not GONE, so
		// the row keeps its layout.
		assertEquals(View.INVISIBLE, LibraryRun.inRow(detail, "Twinkle Twinkle", R.id.img_parctice).getVisibility());
	}

	@Test
	public void favouritesFromThePracticeTabListBooksAndFavouritePieces() throws Exception
	{
		// as the practice tab's "all favourites" starts it
		home.startActivity(new Intent(home, MusicLibActivity.class).putExtra("type", 101));
		// type 101 opens the library on favourites: favourite books such as "Step by Step 1" are
		// listed, and "Little Hands Book 1" is not.
		MusicLibActivity lib = (MusicLibActivity) app.next(home);
		waitFor(lib, "Step by Step 1");
		assertNull(LibraryRun.text(lib, "Little Hands Book 1"));

		MusicDetailActivity pieces = openBook(lib, "Favourite pieces", "Ode to Joy");
		assertNull(LibraryRun.text(pieces, "Twinkle Twinkle"));
		// Each piece in favourites shows the filled heart.
		assertEquals(R.drawable.ic_fav_1, LibraryRun.image(pieces.findViewById(R.id.iv_music_collect)));
	}

	@Test
	public void thePracticeTabsFavouritePiecesOpenAPieceInTheClassRoom() throws Exception
	{
		AppRun.tap(home.findViewById(R.id.tab_practice));
		app.run(5000, () -> LibraryRun.row(home, "Step by Step") != null);
		AppRun.tap(home.findViewById(R.id.tab_fav_text));
		waitFor(home, "Favourite pieces");
		MusicDetailActivity pieces = openBook(home, "Favourite pieces", "Ode to Joy");
		// The practice tab starts the favourite pieces with -2 as the id extra; a missing extra
		// would read as 0.
		assertEquals(-2L, pieces.getIntent().getLongExtra("id", 0));
		assertEquals("Favourite pieces", ((TextView) pieces.findViewById(R.id.tvName)).getText().toString());
		AppRun.tap(LibraryRun.row(pieces, "Ode to Joy"));
		AppRun.tap(pieces, R.id.img_start);
		Intent room = shadowOf(pieces).getNextStartedActivity();
		assertEquals(ClassRoomActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(5002, ((MusicBean) room.getSerializableExtra("MusicBean")).getId());
	}

	@Test
	public void aLongFavouritesListLoadsItsNextPageAtItsEnd() throws Exception
	{
		// A second user with a longer favourites list; this also replaces LibraryRun.token with
		// that user's session.
		Activity etudeFan = LibraryRun.signedIn(app, "13800010204", 10204);
		etudeFan.startActivity(new Intent(etudeFan, MusicLibActivity.class).putExtra("type", 101));
		MusicLibActivity lib = (MusicLibActivity) app.next(etudeFan);
		waitFor(lib, "Etude 1");
		View row = LibraryRun.text(lib, "Etude 1");
		// Climbs from the text to the row that is a direct child of the RecyclerView, to reach the
		// list and its adapter.
		while (!(row.getParent() instanceof RecyclerView))
		{
			row = (View) row.getParent();
		}
		RecyclerView list = (RecyclerView) row.getParent();
		BaseAdapter<?> books = (BaseAdapter<?>) list.getAdapter();
		// The first page holds 20 books.
		assertEquals(20, books.getData().size());

		// Scrolling to the last item makes the list load its next page; the wait expects exactly
		// one more book, 20 to 21.
		list.scrollToPosition(books.getItemCount() - 1);
		app.run(5000, () -> books.getData().size() == 21);
		assertEquals(21, books.getData().size());
	}

	@Test
	public void favouritingABookAndAPieceShowsThemInTheFavourites() throws Exception
	{
		MusicLibActivity lib = openLibrary();
		View heart = LibraryRun.inRow(lib, "Little Hands Book 1", R.id.iv_fav_book_like);
		// The book's heart starts unfilled; the wait after the tap expects the filled image.
		assertEquals(R.mipmap.ic_as_fav_like, LibraryRun.image(heart));
		AppRun.tap(heart);
		app.run(5000, () -> LibraryRun.image(heart) == R.mipmap.ic_as_fav_like1);
		assertEquals(R.mipmap.ic_as_fav_like1, LibraryRun.image(heart));

		MusicDetailActivity detail = openBook(lib, "Little Hands Book 1", "Twinkle Twinkle");
		AppRun.tap(detail, R.id.iv_music_collect);
		app.run(5000, () -> LibraryRun.image(detail.findViewById(R.id.iv_music_collect)) == R.drawable.ic_fav_1);
		assertEquals(R.drawable.ic_fav_1, LibraryRun.image(detail.findViewById(R.id.iv_music_collect)));
		// the book's own heart: the book is a favourite now; tapped, it is one no more
		AppRun.tap(detail, R.id.tv_fav);
		// The book was favourited with the heart above, so tv_fav on the detail screen removes it
		// again; the wait asks the server until the book is gone.
		app.run(5000, () -> !LibraryRun.post(app, "v1/favorite/queryFavoriteBook", "{}").contains("Little Hands Book 1"));
		// Ends the detail screen so the library is the screen that the next taps act on.
		detail.finish();

		AppRun.tap(LibraryRun.row(lib, "我的教材"));
		waitFor(lib, "我的收藏");
		AppRun.tap(LibraryRun.row(lib, "我的收藏"));
		waitFor(lib, "Favourite pieces");
		// Only the piece favourite is left, so the book is absent from the favourites.
		assertNull(LibraryRun.text(lib, "Little Hands Book 1"));
		MusicDetailActivity favourites = openBook(lib, "Favourite pieces", "Twinkle Twinkle");
		assertNotNull(LibraryRun.text(favourites, "Ode to Joy"));
	}

	@Test
	public void unfavouritingAPieceThatIsNoLongerOneKeepsTheHeartAndSaysSo() throws Exception
	{
		MusicDetailActivity detail = openBook(openLibrary(), "Little Hands Book 1", "Twinkle Twinkle");
		AppRun.tap(LibraryRun.row(detail, "Ode to Joy"));
		assertEquals(R.drawable.ic_fav_1, LibraryRun.image(detail.findViewById(R.id.iv_music_collect)));
		// removed meanwhile on another device
		LibraryRun.post(app, "v1/favorite/delFavoriteMusic", "{\"musicId\":5002}");

		// The server no longer holds 5002 as a favourite, so the unfavourite fails: the toast
		// appears and the heart stays filled.
		AppRun.tap(detail, R.id.iv_music_collect);
		app.run(5000, () -> "this piece is not a favourite".equals(LibraryRun.toast()));
		assertEquals("this piece is not a favourite", LibraryRun.toast());
		assertEquals(R.drawable.ic_fav_1, LibraryRun.image(detail.findViewById(R.id.iv_music_collect)));
		// The server's favourite pieces list is now empty.
		assertTrue(LibraryRun.post(app, "v1/favorite/queryFavoriteMusic", "{}").contains("\"musicList\":[]"));
	}

	@Test
	public void aSeriesWithoutBooksShowsTheEmptyState() throws Exception
	{
		MusicLibActivity lib = openLibrary();
		AppRun.tap(LibraryRun.text(lib, "Coming Soon"));
		// findShown is used because the empty-state image is only shown when it and all its
		// ancestors are VISIBLE.
		app.run(5000, () -> findShown(lib, R.id.no_data_iv) != null);
		assertNull(LibraryRun.text(lib, "Little Hands Book 1"));
		assertNotNull(findShown(lib, R.id.no_data_iv));
	}

	@Test
	public void aBookLinkOpensThatBookNotTheRecentPieces() throws Exception
	{
		DeepLinkRouter.routeUrl(home, "app://textbook/bookDetails?bookId=1001", 0, new String[0][]);
		MusicDetailActivity detail = (MusicDetailActivity) app.next(home);
		waitFor(detail, "Ode to Joy");
		assertEquals("Little Hands Book 1", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
	}

	@Test
	public void aBookLinkWhoseBookFailsToLoadShowsTheEmptyState() throws Exception
	{
		DeepLinkRouter.routeUrl(home, "app://textbook/bookDetails?bookId=4242", 0, new String[0][]);
		MusicDetailActivity detail = (MusicDetailActivity) app.next(home);
		// Shorter wait; both the toast and the shown empty image must appear.
		app.run(3000, () -> "no such book".equals(LibraryRun.toast()) && findShown(detail, R.id.no_data_iv) != null);
		assertEquals("no such book", LibraryRun.toast());
		assertNotNull(findShown(detail, R.id.no_data_iv));
		// AppRun.texts of the empty image's parent must be "".
		assertEquals("", AppRun.texts((View) findShown(detail, R.id.no_data_iv).getParent()));
	}

	/**
	 * The view of id, or null when it is missing or it or any ancestor is not VISIBLE.
	 */
	private static View findShown(Activity screen, int id)
	{
		View view = screen.findViewById(id);
		// Walks from the view up through each View parent; the loop ends at the first parent that
		// is not a View.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
		{
			if (v.getVisibility() != View.VISIBLE)
			{
				// A single hidden ancestor is enough, e.g. a VISIBLE image inside a GONE container
				// gives null.
				return null;
			}
		}
		return view;
	}
}
