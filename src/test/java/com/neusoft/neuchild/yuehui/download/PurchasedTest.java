/*
 * Checks that a book bought at the store but never downloaded here shows in the purchased list
 * under its title, downloads on a tap and then opens in BookEngine with its id.
 */
package com.neusoft.neuchild.yuehui.download;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.neusoft.bookengine.engine.BookEngine;
import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.onlineupdate.UpdateDatabase;
import com.neusoft.neuchild.yuehui.view.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PurchasedTest extends DownloadTestBase {

	@Test
	public void boughtBookIsListedDownloadedAndOpened() throws Exception {
		wifi();
		MainActivity main = startMain();
		int userId = signUp("13900000013");
		// bought earlier, elsewhere: paid at the store, not downloaded here
		store.credit(userId, "3.00");
		// The call records book 12 as bought for 3.00 by this user, which the credit covers, and
		// its result lists the single id 12.
		assertEquals("[12]", new UpdateDatabase(app).expand("" + userId, "12", "3.00").toString());

		main.findViewById(R.id.navi_purchased).performClick();
		// The purchased grid fills after a worker thread, so the wait holds until its first cell
		// has a title view.
		waitFor(() -> {
			GridView g = (GridView) main.findViewById(R.id.gridview_bought);
			return g != null && g.getChildCount() > 0 && g.getChildAt(0).findViewById(R.id.tv_book_text) != null;
		});
		GridView grid = (GridView) main.findViewById(R.id.gridview_bought);
		assertEquals("小熊穿衣服", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_book_text)).getText().toString());

		// The first tap on the cell's frame downloads the book; once btn_open shows, the same tap
		// must start BookEngine with bookId 12 in the intent.
		grid.getChildAt(0).findViewById(R.id.frameLayout).performClick();
		waitFor(() -> state(12) == 5);
		waitFor(() -> grid.getChildAt(0).findViewById(R.id.btn_open).getVisibility() == View.VISIBLE);
		grid.getChildAt(0).findViewById(R.id.frameLayout).performClick();
		Intent engine = shadowOf(main).getNextStartedActivity();
		assertEquals(BookEngine.class.getName(), engine.getComponent().getClassName());
		assertEquals(12, engine.getIntExtra("bookId", -1));
	}
}
