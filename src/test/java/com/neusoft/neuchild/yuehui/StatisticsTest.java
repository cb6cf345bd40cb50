package com.neusoft.neuchild.yuehui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.neusoft.bookengine.engine.BookEngine;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.data.onlineupdate.UpdateDatabase;
import com.neusoft.neuchild.yuehui.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import storeserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StatisticsTest extends AppTestBase {

	private int mFrom; // 本测试之前已收到的报告数

	private StoreServer.Report report(String type) {
		synchronized (store.reports) {
			// Searching from the newest report back to mFrom returns the latest report of this
			// type from this test and ignores reports left from earlier tests.
			for (int i = store.reports.size() - 1; i >= mFrom; i--) {
				if (store.reports.get(i).type.equals(type)) {
					return store.reports.get(i);
				}
			}
		}
		return null;
	}

	private void waitReport(final String type) throws Exception {
		waitFor(() -> report(type) != null);
	}

	@Test
	public void buyingReadingAndQuittingReachTheStatisticsServer() throws Exception {
		mFrom = store.reports.size();
		Context app = RuntimeEnvironment.getApplication();
		UpdateDatabase net = new UpdateDatabase(app);
		// A statuscode of "0" means success for both the registration and the logon.
		assertEquals("0", net.startRegister("13900000021", "pw21", "", "", 0).statuscode);
		assertEquals("0", net.startLogon("13900000021", "pw21", "", 0).statuscode);
		int userId = new UserDataControl(app).getLoginUser().getUserId();
		// A credit of 10 covers the 3.0 price of book 12.
		store.credit(userId, "10");
		ReadBookTest.onDevice();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		waitReport("startup");
		assertEquals("" + userId, report("startup").params.get("user"));

		// 购买第 12 本书：购买、开始下载、下载完成
		GridView grid = openSeries(main, 0);
		// The book at index 1 is the paid one, so tapping its price opens a confirmation dialog
		// first.
		grid.getChildAt(1).findViewById(R.id.sections_cell_price_button).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_sure).performClick();
		waitReport("purchase");
		assertEquals("12", report("purchase").params.get("goods"));
		assertEquals("3.0", report("purchase").params.get("price"));
		waitReport("download");
		assertEquals("12", report("download").params.get("goods"));
		ReadBookTest.waitDownloaded(12);
		waitReport("downloaded");
		// The downloaded report must point back to its download report by that report's id.
		assertEquals(report("download").id, report("downloaded").params.get("downloadId"));

		// 阅读：翻页统计与退出阅读
		Intent intent = ReadBookTest.tapRead(main, grid, 1);
		Robolectric.buildActivity(BookEngine.class, intent).setup();
		BookEngine.cocosCallback("action|recordPageReadingTime|x|2000|4000");
		ReadBookTest.runStatisticService();
		waitReport("turn_to_page");
		assertEquals("12", report("turn_to_page").params.get("goods"));
		assertEquals("" + userId, report("turn_to_page").params.get("user"));
		// A bookmark callback closes the reading session, which is reported as quit_reading.
		BookEngine.cocosCallback("action|showBookMarkDialog|x|1|2");
		ReadBookTest.runStatisticService();
		waitReport("quit_reading");

		// 按两次返回键退出，应用转入后台
		main.onBackPressed();
		main.onBackPressed();
		// The process is listed as cached, so when the activity stops the app counts as in the
		// background and sends the quit report.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 0, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		controller.pause().stop();
		waitReport("quit");
		assertEquals(report("startup").id, report("quit").params.get("startupId"));
	}
}
