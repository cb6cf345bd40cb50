/*
 * Exercises the download of book 11, the first cell of series 0: start, pause and resume, a server
 * that ignores the range, a dropped transfer, removal in delete mode, and the prompt on mobile
 * data. The helpers start the book by tapping its price and then its progress bar, and tap the bar
 * again, after a 500 ms wait, to pause or resume. The store fields fileDelayMs, ignoreRange and
 * dropFiles are shared with other tests, so each test that changes them sets them back in a
 * finally block.
 */
package com.neusoft.neuchild.yuehui.download;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.view.MainActivity;
import com.neusoft.neuchild.yuehui.view.common.NeuProgressBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends DownloadTestBase {

	/** Taps the free book's price, then its download bar, as a user starts a download. */
	private NeuProgressBar startFirstBook(MainActivity main) throws Exception {
		// Cell 0 of the series grid is book 11, whose queue state the tests read.
		GridView grid = openSeries(main, 0);
		View cell = grid.getChildAt(0);
		cell.findViewById(R.id.sections_cell_price_button).performClick();
		NeuProgressBar bar = (NeuProgressBar) cell.findViewById(R.id.sections_cell_progressbar);
		bar.performClick();
		return bar;
	}

	private static void tap(View v) throws InterruptedException {
		Thread.sleep(500); // NeuProgressBar takes no second tap within 500 ms
		v.performClick();
		// Idling the main looper runs what the click posted before the test reads the state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the free book with a slow store, pauses it past 10 % and waits until its transfer has stopped. */
	private NeuProgressBar pauseHalfway() throws Exception {
		wifi();
		// A 100 ms delay on the store's file answers slows the transfer enough to catch it
		// partway.
		store.fileDelayMs = 100;
		NeuProgressBar bar = startFirstBook(startMain());
		// State 1 with more than 10 % done means the transfer is running and partway; the tap then
		// pauses it to state 2.
		waitFor(() -> state(11) == 1 && db.getDownloadQueueByBookid(11).getCompletePercent() > 10);
		tap(bar);
		assertEquals(2, state(11));
		// the paused transfer stops after its chunk; resuming before that would run two at once
		waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
				.anyMatch(call -> call.getClassName().endsWith("Downloader$DownloadRunnable"))));
		// With the transfer stopped, the delay is dropped so the resume runs at full speed.
		store.fileDelayMs = 0;
		return bar;
	}

	@Test
	public void pausedDownloadResumesWhereItStopped() throws Exception {
		try {
			NeuProgressBar bar = pauseHalfway();
			// The stored current size must lie strictly between 0 and the total size, so the
			// resume starts from a partial file.
			long stoppedAt = Long.parseLong(db.getBookMsg(11).getCurrentSize());
			assertTrue(stoppedAt > 0 && stoppedAt < Long.parseLong(db.getBookMsg(11).getTotalSize()));

			tap(bar);
			waitFor(() -> state(11) == 5);
			assertTrue(new File(db.getBookMsg(11).getFilePathLocal(), "book.json").isFile());
		} finally {
			store.fileDelayMs = 0;
		}
	}

	@Test
	public void aResumeThatTheServerAnswersWithTheWholeFileFinishes() throws Exception {
		try {
			NeuProgressBar bar = pauseHalfway();
			// With ignoreRange the store answers the resume with the whole file instead of the
			// rest; the download must still finish with book.json in its folder.
			store.ignoreRange = true;
			tap(bar);
			waitFor(() -> state(11) == 5);
			assertTrue(new File(db.getBookMsg(11).getFilePathLocal(), "book.json").isFile());
		} finally {
			store.fileDelayMs = 0;
			store.ignoreRange = false;
		}
	}

	@Test
	public void aDroppedTransferIsReportedAsFailed() throws Exception {
		wifi();
		// Each file answer is delayed 300 ms and then dropped, so the bar first rises above 0 and
		// then falls back to 0 once the failure is handled.
		store.fileDelayMs = 300;
		store.dropFiles = true;
		try {
			NeuProgressBar bar = startFirstBook(startMain());
			waitFor(() -> bar.getProgress() > 0);
			waitFor(() -> bar.getProgress() == 0);
		} finally {
			store.fileDelayMs = 0;
			store.dropFiles = false;
		}
	}

	@Test
	public void deleteModeRemovesADownloadedBook() throws Exception {
		wifi();
		MainActivity main = startMain();
		startFirstBook(main);
		waitFor(() -> state(11) == 5);
		String folder = db.getBookMsg(11).getFilePathLocal();
		GridView grid = (GridView) main.findViewById(R.id.periodical_gridview);
		// A long click on the cover enters delete mode, which shows the cell's delete check box.
		grid.getChildAt(0).findViewById(R.id.periodical_cell_cover).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		((CheckBox) grid.getChildAt(0).findViewById(R.id.sections_delete)).setChecked(true);
		main.findViewById(R.id.btn_delete).performClick();
		clickInDialog(R.id.btn_sure);
		// Deleting removes the queue row (state 0), hides the delete bar, removes the book folder
		// and shows the price button again.
		waitFor(() -> state(11) == 0 && !main.findViewById(R.id.sections_delete_bar).isShown());
		assertFalse(new File(folder).exists());
		assertTrue(grid.getChildAt(0).findViewById(R.id.sections_cell_price_button).isShown());
	}

	@Test
	public void mobileDataAsksBeforeDownloading() throws Exception {
		// This test skips wifi(), so on mobile data the start asks for confirmation with
		// btn_sure_1, and until then the book stays paused (state 2) at 0 %.
		MainActivity main = startMain();
		startFirstBook(main);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_1) != null);
		assertEquals(2, state(11));
		assertEquals(0, db.getDownloadQueueByBookid(11).getCompletePercent());
	}
}
