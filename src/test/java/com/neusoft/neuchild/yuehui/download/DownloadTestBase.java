package com.neusoft.neuchild.yuehui.download;

import android.app.Application;
import android.app.Dialog;

import com.neusoft.neuchild.yuehui.AppTestBase;
import com.neusoft.neuchild.yuehui.data.data.DownloadQueue;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.view.personal.SignUpActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the download jobs share: the data layer, a signed-up user, the queue state and dialog taps. */
public abstract class DownloadTestBase extends AppTestBase {

	protected Application app;
	protected BookDataControl db;

	@Before
	public void dataControl() {
		app = RuntimeEnvironment.getApplication();
		db = new BookDataControl(app);
	}

	/** Signs up with a phone code on the sign-up page, once the guest sign-up of the start is done; returns the server id. */
	protected int signUp(String phone) throws Exception {
		final UserDataControl users = new UserDataControl(app);
		waitFor(() -> users.getLoginUser().getUserId() != -1);
		signUpWithCode(Robolectric.buildActivity(SignUpActivity.class).setup().get(), phone, "secret1");
		return users.getLoginUser().getUserId();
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
