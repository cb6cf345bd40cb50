package com.neusoft.neuchild.yuehui;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.data.downloadmanager.FlashScreenService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: the launch starts FlashScreenService, which stores the version's splash images. */
public class FlashScreenTest extends AppTestBase {

	@Test
	public void launchFetchesAndStoresSplashImages() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(FlashScreenService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(FlashScreenService.class, started).create().startCommand(0, 1);
		final File image = new File(Environment.getExternalStorageDirectory(), "NeuChild/FlashScreen/splash1_mobile.png");
		final BookDataControl books = new BookDataControl(app);
		waitFor(() -> image.length() > 0 && books.getFlashScreen("2025-01-01") != null);
		assertTrue(books.getFlashScreen("2025-01-01").getImg_mobile_url().endsWith("/splash1_mobile.png"));
	}
}
