/*
 * Drives purchases through MainActivity against the store set up by DownloadTestBase. A signed-up
 * user with no balance is refused, then pays once credited; a store error and a bundle purchase
 * are checked through the queue state of books 11 to 13. The tests wait for state 5 as finished,
 * and state() gives 0 when a book has no queue row.
 */
package com.neusoft.neuchild.yuehui.download;

import android.view.View;
import android.widget.GridView;

import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.view.MainActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BuyTest extends DownloadTestBase {

	@Test
	public void signedUpUserPaysForABookOnlyWithBalance() throws Exception {
		final MainActivity main = startMain();
		int userId = signUp("13900000011");
		GridView grid = openSeries(main, 0);
		// Cell 1 of series 0 is the book that state(12) tracks.
		View price = grid.getChildAt(1).findViewById(R.id.sections_cell_price_button);
		price.performClick();
		clickInDialog(R.id.btn_sure);
		waitFor(() -> toast().equals(main.getString(R.string.pay_failed)));
		assertEquals(0, state(12));

		// The 3.00 credit is enough for this book, so the same tap now pays and its download
		// finishes.
		store.credit(userId, "3.00");
		shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the next tap is no fast click
		price.performClick();
		clickInDialog(R.id.btn_sure);
		waitFor(() -> state(12) == 5);
	}

	@Test
	public void aStoreErrorOnTheBookStopsItsDownload() throws Exception {
		wifi();
		final MainActivity main = startMain();
		View cell = openSeries(main, 0).getChildAt(0);
		cell.findViewById(R.id.sections_cell_price_button).performClick();
		// From here the store answers 500, so the download tap below hits an error and book 11
		// gets no queue row.
		storeAnswers(500);
		cell.findViewById(R.id.sections_cell_progressbar).performClick();
		waitFor(() -> toast().equals(main.getString(R.string.net_error)));
		assertEquals(0, state(11));
	}

	@Test
	public void bundleBuysTheWholeSeries() throws Exception {
		MainActivity main = startMain();
		store.credit(signUp("13900000012"), "5.00");
		GridView grid = openSeries(main, 0);
		waitFor(() -> main.findViewById(R.id.periodical_purchase_all_layout).isShown());
		main.findViewById(R.id.series_bundle_purchase_btn).performClick();
		clickInDialog(R.id.btn_sure);
		waitFor(() -> state(11) == 5 && state(12) == 5 && state(13) == 5);
		// The bundle purchase must finish all three books of the series, which the grid shows as
		// three cells.
		assertTrue(grid.getChildCount() == 3);
	}
}
