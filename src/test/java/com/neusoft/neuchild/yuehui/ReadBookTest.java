/*
 * Tests reading a book. A downloaded book opens in BookEngine with the extras that openBook sets,
 * and the engine's cocosCallback commands reach the app's statistics, bookmarks, toasts, window
 * flags, video and web views, and purchase result. StatisticsTest reuses the static helpers, which
 * follow one order: set up the device, wait for the download, tap read, then run each service the
 * engine asks for. Robolectric only records service and activity starts, so the helpers take the
 * next recorded start and build it by hand. Two further tests cover an epub book with no series
 * and recordAudio writing an MP3 file.
 */
package com.neusoft.neuchild.yuehui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.VideoView;

import com.neusoft.bookengine.engine.BookEngine;
import com.neusoft.bookengine.engine.EngineWebViewActivity;
import com.neusoft.bookengine.engine.VideoActivity;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.DownloadQueue;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.data.onlineupdate.BookStatisticPageReadTimeService;
import com.neusoft.neuchild.yuehui.utils.utils.DownloadUtils;
import com.neusoft.neuchild.yuehui.utils.utils.Global;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;
import com.neusoft.neuchild.yuehui.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReadBookTest extends AppTestBase {

	/** Wi-Fi and mounted storage, as on a device. */
	static void onDevice() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		wifi();
	}

	/** Waits until the book's download is finished (queue state 5). */
	static void waitDownloaded(final int bookId) throws Exception {
		final BookDataControl db = new BookDataControl(RuntimeEnvironment.getApplication());
		waitFor(() -> {
			DownloadQueue q = db.getDownloadQueueByBookid(bookId);
			// A missing queue entry counts as not finished, so the wait can begin before the
			// download has been queued.
			return q != null && q.getState() == 5;
		});
	}

	/** Taps the finished book's bar (the "read" state) and returns what openBook started. */
	static Intent tapRead(MainActivity main, GridView grid, int pos) throws InterruptedException {
		Thread.sleep(600); // NeuProgressBar 忽略 500 ms（真实时间）内的再次点击
		shadowOf(Looper.getMainLooper()).idle();
		grid.getChildAt(pos).findViewById(R.id.sections_cell_progressbar).performClick();
		// openBook must start the engine for a result with request code 6; any other code fails
		// the test here.
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(6, started.requestCode);
		return started.intent;
	}

	/** The engine's next service start must be the reading statistics service; runs it. */
	static Intent runStatisticService() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		// Starts of other services are skipped; if none is left, the null intent makes the check
		// below throw.
		do {
			intent = shadowOf(app).getNextStartedService();
		} while (intent != null && !intent.getComponent().getClassName().endsWith("BookStatisticPageReadTimeService"));
		assertEquals(BookStatisticPageReadTimeService.class.getName(), intent.getComponent().getClassName());
		// startCommand(0, 1) passes no flags and start id 1, which delivers the single recorded
		// intent.
		Robolectric.buildService(BookStatisticPageReadTimeService.class, intent).create().startCommand(0, 1);
		return intent;
	}

	private static View content(Activity activity) {
		// The activity's own view is the first child of the content frame; for VideoActivity and
		// EngineWebViewActivity the casts below expect that view to be the video or web view.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void downloadedBookOpensInTheEngineAndTheEngineCallsReachTheApp() throws Exception {
		onDevice();
		final MainActivity main = startMain();
		waitFor(() -> new UserDataControl(main).getLoginUser().getUserId() > 0); // 游客已注册
		GridView grid = openSeries(main, 0);
		// The first book is free, so tapping its price takes it without payment, and tapping its
		// bar then starts the download of book 11.
		grid.getChildAt(0).findViewById(R.id.sections_cell_price_button).performClick();
		grid.getChildAt(0).findViewById(R.id.sections_cell_progressbar).performClick();
		waitDownloaded(11);
		Book book = new BookDataControl(main).getBookMsg(11);
		Intent intent = tapRead(main, grid, 0);
		assertEquals(BookEngine.class.getName(), intent.getComponent().getClassName());
		assertEquals(11, intent.getIntExtra("bookId", -1));
		assertEquals(1, intent.getIntExtra("seriesId", -1));
		// The root path is passed with a trailing slash, so the engine builds file paths by
		// appending to it.
		assertEquals(book.getFilePathLocal() + "/", intent.getStringExtra("bookRootPath"));
		assertTrue(new File(book.getFilePathLocal()).list().length > 0);
		assertEquals("vertical", intent.getStringExtra("orientation"));

		BookEngine engine = Robolectric.buildActivity(BookEngine.class, intent).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, engine.getRequestedOrientation());

		// 阅读时间：到达统计服务并留在翻页数据中
		BookEngine.cocosCallback("action|recordPageReadingTime|x|1000|3000");
		// The turn-page record joins the publisher id, series 1, book 11 and the callback's times
		// 1000 and 3000 with Global.REGULAR_EX; only this prefix is checked, so fields after it
		// may vary.
		runStatisticService();
		String prefix = book.getPublisherId() + Global.REGULAR_EX + "1" + Global.REGULAR_EX + "11" + Global.REGULAR_EX + "1000" + Global.REGULAR_EX + "3000";
		assertTrue(Utils.getTurnToPageData(main).stream().anyMatch(s -> s.startsWith(prefix)));

		// 书签：下次打开时从第 2 章第 5 页开始
		BookEngine.cocosCallback("action|showBookMarkDialog|" + book.getFilePathLocal() + "|2|5");
		// A bookmark makes the statistics service run with a type extra of 1.
		assertEquals(1, runStatisticService().getIntExtra("type", -1));
		Intent again = tapRead(main, grid, 0);
		// Opening the book again passes chapter 2, page 5 from the bookmark callback.
		assertEquals(2, again.getIntExtra("chapterIndex", 0));
		assertEquals(5, again.getIntExtra("pageIndex", 0));

		BookEngine.cocosCallback("action|menu|catalog");
		// A menu command reaches the service under its key, which here is catalog.
		assertEquals("catalog", runStatisticService().getStringExtra("key"));
		BookEngine.cocosCallback("action|message");
		BookEngine.cocosCallback("action|screen|on");
		// Idling runs the work the commands posted to the main looper before the toast and the
		// keep-screen-on flag are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("再按一次退出阅读", ShadowToast.getTextOfLatestToast());
		assertTrue((engine.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		String dir = book.getFilePathLocal();
		// An openMedia path opens VideoActivity, and its video view receives the path unchanged.
		BookEngine.cocosCallback("action|openMedia|" + dir + "v.mp4");
		Activity video = Robolectric.buildActivity(VideoActivity.class, shadowOf(engine).getNextStartedActivity()).setup().get();
		assertEquals(dir + "v.mp4", shadowOf((VideoView) content(video)).getVideoPath());
		BookEngine.cocosCallback("action|huperlink|" + dir + "a.html");
		Activity link = Robolectric.buildActivity(EngineWebViewActivity.class, shadowOf(engine).getNextStartedActivity()).setup().get();
		// A huperlink path is loaded in EngineWebViewActivity as a file URI.
		assertEquals(Uri.fromFile(new File(dir + "a.html")).toString(), shadowOf((WebView) content(link)).getLastLoadedUrl());

		BookEngine.cocosCallback("action|web_view_command_buybook");
		// The buy command closes the engine with RESULT_CANCELED but sets isBuy and the book id,
		// so the caller can tell a purchase request from a plain close.
		assertTrue(engine.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(engine).getResultCode());
		assertTrue(shadowOf(engine).getResultIntent().getBooleanExtra("isBuy", false));
		assertEquals(11, shadowOf(engine).getResultIntent().getIntExtra("book_id", -1));
	}

	@Test
	public void anEpubBookOfNoSeriesOpensAndIsRecordedWithSeries0() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BookDataControl db = new BookDataControl(activity);
		// The book is written straight to the database with an .epub extension and no series, so
		// the reading record below is expected with series 0.
		Book book = new Book();
		book.setId(9);
		book.setExtSd(".epub");
		book.setFilePathLocal(activity.getFilesDir().getPath());
		db.addBook(book);
		DownloadQueue queue = new DownloadQueue();
		queue.setBookid(9);
		queue.setType(11);
		db.addDownloadQueue(queue);

		DownloadUtils.openBook(activity, book, db, null);
		// The expected prefix is the bookstore book field, series 0 and book 9, each followed by
		// Global.REGULAR_EX.
		String prefix = book.getBookstoreBook() + Global.REGULAR_EX + "0" + Global.REGULAR_EX + "9" + Global.REGULAR_EX;
		assertTrue(Utils.getTurnToPageData(activity).stream().anyMatch(s -> s.startsWith(prefix)));
	}

	@Test
	public void recordAudioLeavesAnMp3File() throws Exception {
		File mp3 = new File(RuntimeEnvironment.getApplication().getFilesDir(), "voice.mp3");
		assertTrue(BookEngine.recordAudio(mp3.getPath()));
		Thread.sleep(300);
		assertTrue(BookEngine.stopRecordAudio());
		byte[] b = Files.readAllBytes(mp3.toPath());
		assertTrue(b.length > 100);
		// About 300 ms of recording must produce a file of more than 100 bytes that begins with an
		// ID3 tag or an MPEG frame sync of eleven set bits, either of which marks an MP3.
		assertTrue(new String(b, 0, 3, "ISO-8859-1").equals("ID3") || ((b[0] & 0xFF) == 0xFF && (b[1] & 0xE0) == 0xE0));
	}
}
