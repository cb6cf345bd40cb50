package com.neusoft.neuchild.yuehui;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.neuchild.yuehui.data.downloadmanager.DownloadServices;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;
import com.neusoft.neuchild.yuehui.view.MainActivity;
import com.neusoft.neuchild.yuehui.view.common.NeuProgressBar;
import com.neusoft.neuchild.yuehui.view.personal.SignUpActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import storeserver.StoreServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the start does: the store stand-in on loopback, the splash drawn as on a device, and the
 * download service bound as a device binds it (the binder of a created service).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

	protected StoreServer store;

	@Before
	public void startStore() throws Exception {
		store = StoreServer.start();
		ShadowView.setUseRealViewAnimations(true);
		ShadowView.setUseRealDrawTraversals(true);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		DownloadServices service = Robolectric.buildService(DownloadServices.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadServices.class), service.onBind(null));
		// a new process: the click guards' static times start again, as the clock does
		for (Class<?> guarded : new Class<?>[] {Utils.class, NeuProgressBar.class}) {
			for (Field field : guarded.getDeclaredFields()) {
				if (field.getName().matches("s?[lL]astClickTime")) {
					field.setAccessible(true);
					field.setLong(null, 0);
				}
			}
		}
	}

	protected static void wifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Points the app's proxy at a server that answers every request with this status, as a failing store does. */
	protected static void storeAnswers(final int status) throws IOException {
		HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		failing.createContext("/", ex -> {
			ex.sendResponseHeaders(status, -1);
			ex.close();
		});
		failing.start();
		System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
	}

	/** Points the app's proxy at a closed port, as when the store cannot be reached. */
	protected static void storeOutOfReach() throws IOException {
		ServerSocket dead = new ServerSocket(0);
		dead.close();
		System.setProperty("http.proxyPort", String.valueOf(dead.getLocalPort()));
	}

	/** Taps a series' 查看 on the store page and waits until its books are loaded. */
	protected static GridView openSeries(final MainActivity main, int row) throws Exception {
		final ListView list = (ListView) main.findViewById(R.id.series_listview);
		waitFor(() -> list.getChildCount() > row);
		list.getChildAt(row).findViewById(R.id.series_cell_lookover_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final Dialog wait = ShadowDialog.getLatestDialog();
		waitFor(() -> {
			GridView grid = (GridView) main.findViewById(R.id.periodical_gridview);
			return (wait == null || !wait.isShowing()) && grid != null && grid.getChildCount() == grid.getAdapter().getCount();
		});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the next tap is no fast click
		return (GridView) main.findViewById(R.id.periodical_gridview);
	}

	/** Signs up on the sign-up page with the code that the store sent, and waits until the page closes. */
	protected void signUpWithCode(final SignUpActivity a, String phone, String password) throws Exception {
		((TextView) a.findViewById(R.id.et_phone)).setText(phone);
		((TextView) a.findViewById(R.id.et_password)).setText(password);
		a.findViewById(R.id.sign_up_receive_verification).performClick();
		waitFor(() -> toast().equals(a.getString(R.string.receive_verification_code)));
		((TextView) a.findViewById(R.id.et_verification_code)).setText(store.lastSms(phone));
		a.findViewById(R.id.sign_up_confirm).performClick();
		waitFor(a::isFinishing);
	}

	/** Runs the main looper while the app's worker threads work, until done holds (10 s at most). */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue("timed out", done.call());
	}

	/** The text of the latest NeuToast, or "" when none was shown. */
	protected static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? "" : text(t.getView(), R.id.tv_toast);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}
}
