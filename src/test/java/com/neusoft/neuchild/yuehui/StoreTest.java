package com.neusoft.neuchild.yuehui;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.view.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3: the store's series list and a series' books. */
public class StoreTest extends AppTestBase {

	@Test
	public void storeRefreshesOnPull() throws Exception {
		ListView list = storeList(startMain());
		assertEquals("小熊宝宝绘本（共3本）", text(list.getChildAt(0), R.id.series_cell_title));
		// 下拉刷新：按已有条数从头重新读取
		store.paths.clear();
		// The list's parent is the refresh layout, which takes the pull gestures.
		View refresh = (View) list.getParent();
		// Dragging from near the top to near the bottom pulls down.
		drag(refresh, 20, refresh.getHeight() - 20);
		// A refresh requests again with limit 30, the number of series already held.
		waitFor(() -> store.paths.stream().anyMatch(p -> p.contains("/tag/series/") && p.contains("/limit/30/category/")));
		assertEquals(30, list.getAdapter().getCount());
	}

	@Test
	public void loadMoreAddsTheNextPageUntilTheEnd() throws Exception {
		final ListView list = storeList(startMain());
		// 滚到底后上拉：第二页（1 套）接在已有的 30 套之后；到头后不再增加
		for (int held : new int[] {30, 31}) {
			store.paths.clear();
			list.setSelection(held - 1);
			shadowOf(Looper.getMainLooper()).idle();
			View refresh = (View) list.getParent();
			// Dragging from the bottom upward after scrolling to the last row asks for the next
			// page.
			drag(refresh, refresh.getHeight() - 20, 20);
			waitFor(() -> store.paths.stream().anyMatch(p -> p.contains("/tag/series/") && p.contains("/limit/30/offset/" + held + "/")));
			// The loading dialog must close before the count is read, so the new page has been
			// added.
			waitFor(() -> !sWaitShowing());
			assertEquals(31, list.getAdapter().getCount());
		}
	}

	@Test
	public void theCacheServesTheNextOfflineStart() throws Exception {
		storeList(startMain());
		// 服务器连不上时，下次启动先显示缓存的套装
		storeOutOfReach();
		// storeList would time out unless the 30 cached series appear while the store cannot be
		// reached.
		storeList(startMain());
	}

	@Test
	public void seriesShowsItsBooksPricesAndBundle() throws Exception {
		MainActivity main = startMain();
		GridView grid = openSeries(main, 0);
		assertEquals("小熊宝宝绘本", text(main.getWindow().getDecorView(), R.id.toolbar_title));
		assertEquals("小熊刷牙", text(grid.getChildAt(0), R.id.periodical_cell_title));
		assertEquals("免费", text(grid.getChildAt(0), R.id.sections_cell_price_button));
		assertEquals("¥3.00", text(grid.getChildAt(1), R.id.sections_cell_price_button));
		assertEquals(View.VISIBLE, main.findViewById(R.id.periodical_purchase_all_layout).getVisibility());
		assertEquals("¥5.00", text(main.getWindow().getDecorView(), R.id.series_bundle_purchase_btn));
	}

	@Test
	public void offlineSeriesShowsOnlyItsOwnCachedBooks() throws Exception {
		openSeries(startMain(), 0);
		storeOutOfReach();
		MainActivity main = startMain();
		// The third series has no cached books, so its grid stays empty when offline.
		assertEquals(0, openSeries(main, 2).getAdapter().getCount());
		// 工具栏返回键回到书城，再打开第一套：显示它自己缓存的书
		main.findViewById(R.id.toolbar_left).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("小熊刷牙", ((Book) openSeries(main, 0).getAdapter().getItem(0)).getName());
	}

	@Test
	public void boughtBundleShowsBooksPaidAndNoBundlePrice() throws Exception {
		final MainActivity main = startMain();
		waitFor(() -> new UserDataControl(main).getLoginUser().getUserId() > 0);
		int user = new UserDataControl(main).getLoginUser().getUserId();
		store.credit(user, "5.00");
		new URL("http://www.bookstore.example/store/transaction/expend/user/" + user + "/goods/301").openStream().close();
		GridView grid = openSeries(main, 0);
		// A pay_status of 1 marks the second book as paid through the bundle.
		assertEquals(1, ((Book) grid.getAdapter().getItem(1)).getPay_status());
		assertEquals(View.GONE, main.findViewById(R.id.periodical_purchase_all_layout).getVisibility());
	}

	private static ListView storeList(MainActivity main) throws Exception {
		final ListView list = (ListView) main.findViewById(R.id.series_listview);
		waitFor(() -> list.getAdapter().getCount() == 30 && !MainActivity.isSplashShowing() && list.getChildCount() > 0);
		return list;
	}

	private static boolean sWaitShowing() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	/**
	 * Sends a down, ten moves and an up over 110 ms, each move covering a tenth of the distance;
	 * for example, from 20 to 380 each move goes 36 px further.
	 */
	private static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, toY, 0));
	}
}
