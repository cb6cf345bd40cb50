package com.neusoft.neuchild.yuehui.utils;

import android.content.Context;

import com.neusoft.bookengine.engine.UnZipUtils;
import com.neusoft.neuchild.yuehui.utils.utils.ACache;
import com.neusoft.neuchild.yuehui.utils.utils.FileUtils;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules that downloads, settings and the store cache rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void aDownloadedZipUnpacksIntoTheBookFolder() throws Exception {
		File zip = new File(context.getCacheDir(), "book_1.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("pages/1.txt"));
			out.write("hello".getBytes("UTF-8"));
			out.closeEntry();
		}
		String folder = context.getCacheDir() + "/book_1/";

		assertEquals(0, UnZipUtils.upZipFile(zip, folder));
		assertEquals("hello", FileUtils.readFile(folder + "pages", "1.txt"));
		assertTrue(Utils.deleteDirectory(folder));
		assertFalse(new File(folder).exists());
	}

	@Test
	public void theWifiOnlySwitchSurvivesANewRead() {
		assertTrue(Utils.getWifiBtnState(context));
		Utils.setWifiBtnState(context, false);
		assertFalse(Utils.getWifiBtnState(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void theCacheGivesBackWhatWasPutUntilRemoved() throws Exception {
		ACache cache = ACache.get(context);
		assertNull(cache.getAsJSONArray("series"));
		cache.put("series", new JSONArray("[1,2]"));
		assertEquals(2, ACache.get(context).getAsJSONArray("series").length());
		cache.remove("series");
		assertNull(cache.getAsJSONArray("series"));
	}
}
