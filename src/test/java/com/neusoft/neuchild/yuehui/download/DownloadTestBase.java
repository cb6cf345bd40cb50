package com.neusoft.neuchild.yuehui.download;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.ListView;

import com.neusoft.neuchild.yuehui.AppTestBase;
import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.data.DownloadQueue;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.data.downloadmanager.DownloadServices;
import com.neusoft.neuchild.yuehui.data.onlineupdate.UpdateDatabase;
import com.neusoft.neuchild.yuehui.view.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/** The app binds DownloadServices through DownloadAndReadControler; here the bind hands over a real service. */
public abstract class DownloadTestBase extends AppTestBase {

	protected Application app;
	protected BookDataControl db;

	@Before
	public void bindDownloadService() {
		app = RuntimeEnvironment.getApplication();
		db = new BookDataControl(app);
		DownloadServices service = Robolectric.buildService(DownloadServices.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadServices.class), service.onBind(null));
	}

	protected void wifi() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Signs in as the sign-in page does, once the guest sign-up of the start is done; returns the server id. */
	protected int signIn(String phone) throws Exception {
		final UserDataControl users = new UserDataControl(app);
		waitFor(() -> users.getLoginUser().getUserId() != -1);
		UpdateDatabase net = new UpdateDatabase(app);
		net.startRegister(phone, "secret1", null, null, 0);
		net.startLogon(phone, "secret1", null, 0);
		return users.getLoginUser().getUserId();
	}

	protected GridView openSeries(final MainActivity main, final int index) throws Exception {
		final ListView list = (ListView) main.findViewById(R.id.series_listview);
		waitFor(() -> list.getChildCount() > index);
		list.getChildAt(index).findViewById(R.id.series_cell_cover).performClick();
		waitFor(() -> {
			GridView g = (GridView) main.findViewById(R.id.periodical_gridview);
			return g != null && g.getChildCount() > 0;
		});
		return (GridView) main.findViewById(R.id.periodical_gridview);
	}

	protected int state(int bookId) {
		DownloadQueue q = db.getDownloadQueueByBookid(bookId);
		return q == null ? 0 : q.getState();
	}

	/** Clicks the button of the latest dialog once it shows (the app shows it after a worker thread). */
	protected void clickInDialog(final int buttonId) throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(buttonId) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(buttonId).performClick();
	}
}
