package com.neusoft.neuchild.yuehui.download;

import android.widget.GridView;

import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.utils.utils.BuyHelper;
import com.neusoft.neuchild.yuehui.view.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BuyTest extends DownloadTestBase {

	@Test
	public void paidBookIsBoughtOnlyWithBalance() throws Exception {
		MainActivity main = startMain();
		int userId = signIn("13900000011");
		openSeries(main, 0);
		final List<Boolean> results = new ArrayList<Boolean>();
		BuyHelper buy = new BuyHelper(main, 12, false, -1, "小熊穿衣服", "3.00", 0, null, 1, 1);
		buy.setPurchaseCallback(results::add);
		buy.clickDownload();
		clickInDialog(R.id.btn_sure);
		waitFor(() -> results.size() == 1);
		assertEquals(false, results.get(0));
		assertEquals(0, state(12));

		store.credit(userId, "3.00");
		buy.clickDownload();
		clickInDialog(R.id.btn_sure);
		waitFor(() -> results.size() == 2);
		assertEquals(true, results.get(1));
		waitFor(() -> state(12) == 5);
	}

	@Test
	public void bundleBuysTheWholeSeries() throws Exception {
		MainActivity main = startMain();
		store.credit(signIn("13900000012"), "5.00");
		GridView grid = openSeries(main, 0);
		waitFor(() -> main.findViewById(R.id.periodical_purchase_all_layout).isShown());
		main.findViewById(R.id.series_bundle_purchase_btn).performClick();
		clickInDialog(R.id.btn_sure);
		waitFor(() -> state(11) == 5 && state(12) == 5 && state(13) == 5);
		assertTrue(grid.getChildCount() == 3);
	}
}
