package com.neusoft.neuchild.yuehui.view.shelf;

import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.neusoft.neuchild.yuehui.AppTestBase;
import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.CommentModel;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.view.MainActivity;
import com.neusoft.neuchild.yuehui.view.common.NeuProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the book details page, reached from the store page → a series → a book cell. */
public class BookDetailsTest extends AppTestBase {

	/** Store page → the series at seriesPos → the book cell at bookPos; returns the details page once its comments came. */
	static View openBook(final MainActivity main, final int seriesPos, final int bookPos) throws Exception {
		final ListView series = (ListView) main.findViewById(R.id.series_listview);
		// getChildAt only returns rows that exist as views, so this waits until at least seriesPos
		// + 1 rows are laid out.
		waitFor(() -> series.getChildCount() > seriesPos);
		series.getChildAt(seriesPos).findViewById(R.id.series_cell_lookover_btn).performClick();
		// The grid is looked up again on each poll because it only exists once the series page is
		// shown, and isShown rules out a grid that is still hidden.
		waitFor(() -> {
			GridView grid = (GridView) main.findViewById(R.id.periodical_gridview);
			return grid != null && grid.isShown() && grid.getChildCount() > bookPos;
		});
		((GridView) main.findViewById(R.id.periodical_gridview)).getChildAt(bookPos).findViewById(R.id.periodical_cell_cover).performClick();
		// Waiting for a non-empty comment adapter as well as the purchase button means the comment
		// reply has arrived, so callers can read comments at once.
		waitFor(() -> main.findViewById(R.id.bookdetails_purchase) != null && main.findViewById(R.id.bookdetails_purchase).isShown()
				&& !((ListView) main.findViewById(R.id.bookdetails_comment_list)).getAdapter().isEmpty());
		// Returning the root view lets later lookups by id reach any view on the page.
		return main.findViewById(R.id.bookdetails_purchase).getRootView();
	}

	@Test
	public void detailsShowInfoScreenshotsAndFirstComments() throws Exception {
		View page = openBook(startMain(), 0, 0);
		assertEquals("星星童书出版社", text(page, R.id.bookdetails_publisher));
		assertEquals("小熊学会了自己刷牙。", text(page, R.id.bookdetails_brief_content));
		assertTrue(text(page, R.id.bookdetails_size).startsWith("大小："));
		// A free book shows 免费 on the purchase button and keeps the trial button hidden.
		assertEquals("免费", text(page, R.id.bookdetails_purchase));
		assertFalse(page.findViewById(R.id.bookdetails_trial).isShown());
		// score average (5+4+5)/3 = 4 stars lit
		LinearLayout stars = (LinearLayout) page.findViewById(R.id.bookdetails_ratingbar);
		// Children with index below 4 must come from star_hilight and any from 4 on must not; with
		// five children, 0 to 3 are lit and 4 is not.
		for (int i = 0; i < stars.getChildCount(); i++) {
			int res = shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId();
			assertEquals(i < 4, res == R.drawable.star_hilight);
		}
		// two screenshots; the cover is left out of the gallery
		assertEquals(2, ((LinearLayout) page.findViewById(R.id.bookdetails_screenshot)).getChildCount());
		ListView comments = (ListView) page.findViewById(R.id.bookdetails_comment_list);
		assertEquals(3, comments.getAdapter().getCount());
		assertEquals("大宝爸爸", ((CommentModel) comments.getAdapter().getItem(0)).getUser_name());
		assertFalse(page.findViewById(R.id.bookdetails_more_comments).isShown());
	}

	@Test
	public void paidBookDownloadsItsTrialFile() throws Exception {
		// Mounted external storage and an active wifi network are set up before anything is
		// tapped.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		wifi();
		final MainActivity main = startMain();
		final View page = openBook(main, 0, 1);
		assertEquals("¥3.00", text(page, R.id.bookdetails_purchase));
		// to the comment page and back: the page loads again with its two screenshots
		page.findViewById(R.id.bookdetails_write_comment).performClick();
		waitFor(() -> main.findViewById(R.id.wc_edittext) != null && main.findViewById(R.id.wc_edittext).isShown());
		main.findViewById(R.id.toolbar_left).performClick();
		// After going back, the page reloads behind a dialog; waiting for that dialog to close too
		// means the screenshots are counted after the reload.
		waitFor(() -> page.findViewById(R.id.bookdetails_purchase).isShown() && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, ((LinearLayout) page.findViewById(R.id.bookdetails_screenshot)).getChildCount());
		View trial = page.findViewById(R.id.bookdetails_trial);
		// Tapping trial swaps the trial button for its progress bar, which the next asserts check.
		trial.performClick();
		final NeuProgressBar bar = (NeuProgressBar) page.findViewById(R.id.bookdetails_progressbar_trial);
		assertTrue(bar.isShown());
		assertFalse(trial.isShown());
		bar.performClick();
		// the bar follows the download to its end
		final String read = main.getString(R.string.read);
		// The bar's text becomes the string read once the download completes.
		waitFor(() -> read.equals(bar.getText().toString()));
		assertEquals(12, new BookDataControl(main).getDownloadQueueByBookid(12).getType());
		// the one-page trial file, not the paid book
		Book book = new BookDataControl(main).getBookMsg(12);
		// The pages folder holds one file, which tells the trial file apart from the full book.
		assertEquals(1, new File(book.getFilePathLocal(), "pages").list().length);
	}

	@Test
	public void turningTheScreenDuringADownload() throws Exception {
		wifi();
		// Slowing file replies keeps the download running when the activity is recreated; finally
		// resets the delay whatever the outcome.
		store.fileDelayMs = 100;
		try {
			ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
			View page = openBook(controller.get(), 0, 0);
			page.findViewById(R.id.bookdetails_purchase).performClick();
			page.findViewById(R.id.bookdetails_progressbar).performClick();
			final BookDataControl db = new BookDataControl(controller.get());
			// Recreating only once the queue row for book 11 is in state 1 makes the recreate hit
			// a running download; state 5 is awaited afterwards.
			waitFor(() -> db.getDownloadQueueByBookid(11) != null && db.getDownloadQueueByBookid(11).getState() == 1);
			// recreate destroys and rebuilds the activity as a screen turn does, while the
			// download goes on outside it.
			controller.recreate();
			// the new screen starts again at the store, with no page left to go back to
			assertEquals(0, controller.get().getFragmentManager().getBackStackEntryCount());
			// the download goes on to its end
			waitFor(() -> db.getDownloadQueueByBookid(11).getState() == 5);
		} finally {
			store.fileDelayMs = 0;
		}
	}
}
