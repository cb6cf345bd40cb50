/*
 * Tests the splash-image path. FlashScreenService stores images in external storage and a splash
 * entry in the database, and a later start of MainActivity shows the stored image as the splash
 * background. The first two tests mount external storage and wait through waitFor while the
 * service works on its own threads. An image request that fails must leave neither a file nor an
 * entry. An entry whose date range has passed must be removed, together with its image, at the
 * next start.
 */
package com.neusoft.neuchild.yuehui;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import com.neusoft.neuchild.yuehui.data.data.ScreenModel;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.data.downloadmanager.FlashScreenService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: the launch starts FlashScreenService, which stores the version's splash images; the next start shows one. */
public class FlashScreenTest extends AppTestBase {

	@Test
	public void storedSplashImageShowsOnTheNextStart() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		// The application's launch has already requested FlashScreenService, and Robolectric only
		// records that start, so the recorded intent is run here by hand.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(FlashScreenService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(FlashScreenService.class, started).create().startCommand(0, 1);
		final File image = new File(Environment.getExternalStorageDirectory(), "NeuChild/FlashScreen/splash1_mobile.png");
		final BookDataControl books = new BookDataControl(app);
		// The test waits for both the file and the database entry, since either can exist before
		// the other; the query date has to fall inside the stored entry's range.
		waitFor(() -> image.length() > 0 && books.getFlashScreen("2025-01-01") != null);

		BitmapDrawable splash = (BitmapDrawable) startMain().findViewById(R.id.splash).getBackground();
		// Comparing the first pixel of the decoded file with the first pixel of the background
		// shows that the splash draws the stored image.
		assertEquals(ImageIO.read(image).getRGB(0, 0), splash.getBitmap().getPixel(0, 0));
	}

	@Test
	public void anImageTheServerAnswersWithAnErrorIsNotStored() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		store.imagesMissing = true;
		try {
			FlashScreenService service = Robolectric.buildService(FlashScreenService.class).create().startCommand(0, 1).get();
			// isStoppedBySelf marks the end of the service's work, so the absence checks below
			// cannot pass just because the service has not run yet.
			waitFor(() -> shadowOf(service).isStoppedBySelf());
		} finally {
			store.imagesMissing = false;
		}
		assertFalse(new File(Environment.getExternalStorageDirectory(), "NeuChild/FlashScreen/splash1_mobile.png").exists());
		assertNull(new BookDataControl(RuntimeEnvironment.getApplication()).getFlashScreen("2025-01-01"));
	}

	@Test
	public void expiredSplashIsRemovedWithItsImage() throws Exception {
		BookDataControl books = new BookDataControl(RuntimeEnvironment.getApplication());
		ScreenModel old = new ScreenModel();
		old.setImg_mobile_url("http://images.example/old_mobile.png");
		// A range that ended in 2020 makes this entry expired by the time startMain runs; its
		// image is expected under the file name taken from the URL.
		old.setTime_from("2020-01-01");
		old.setTime_to("2020-12-31");
		books.addFlashScreen(old);
		File image = new File(Environment.getExternalStorageDirectory(), "NeuChild/FlashScreen/old_mobile.png");
		image.getParentFile().mkdirs();
		assertTrue(image.createNewFile());

		startMain();
		assertFalse(image.exists());
		// A date inside the old range shows that the entry itself was deleted, not just skipped as
		// out of date.
		assertNull(books.getFlashScreen("2020-06-01"));
	}
}
