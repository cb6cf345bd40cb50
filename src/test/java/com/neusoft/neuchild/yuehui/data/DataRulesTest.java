/*
 * Checks the data layer under Robolectric: download-queue rows kept one per book id, the user
 * row's login state as Utils reads it, a delete selection sent through the content provider, label
 * relations saved through Session, and a database left at version 3. Each test builds its own
 * BookDataControl or UserDataControl on the same application context. The last test writes a bare
 * schema into the file named OrmConfig.DATABASE_NAME before any control opens it, and expects the
 * control to upgrade it.
 */
package com.neusoft.neuchild.yuehui.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.BookLabel;
import com.neusoft.neuchild.yuehui.data.data.DownloadQueue;
import com.neusoft.neuchild.yuehui.data.data.Goods;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.data.orm.OrmConfig;
import com.neusoft.neuchild.yuehui.data.orm.Session;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The ORM's save, update, delete and upgrade, and the user rows that sign-in rests on. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

	/**
	 * The Robolectric application context, used by every control and by the content resolver in
	 * these tests.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void aBookHasOneQueueRowWhoseStateIsUpdated() {
		BookDataControl books = new BookDataControl(context);
		DownloadQueue queue = new DownloadQueue();
		queue.setBookid(7);
		queue.setState(1);
		queue.setType(11);
		books.addDownloadQueue(queue);
		DownloadQueue finished = new DownloadQueue();
		finished.setBookid(7);
		finished.setState(5);
		finished.setType(11);
		// A second add for book 7 must update the state of the existing row rather than insert
		// another, so the list holds one row in state 5 and none is left in state 1.
		books.addDownloadQueue(finished);

		assertEquals(1, books.getDownloadQueueList().size());
		assertEquals(5, books.getDownloadQueueByBookid(7).getState());
		assertEquals(0, books.getDownloadQueueListByState(1).size());
	}

	@Test
	public void theGuestIsNotLoggedInWhileARealUserIsLoggedOn() {
		UserDataControl users = new UserDataControl(context);
		// Before any logon the login user is the temporary guest, and Utils.isLogin does not count
		// the guest as logged in.
		assertTrue(Utils.isTempUser(context, users.getLoginUser()));
		assertFalse(Utils.isLogin(context));

		// The id is given as the string "42" and is read back below as the int 42.
		users.logonUser("42", "alice", "a@example.org", null, 0, "pw", null);

		assertEquals(42, users.getLoginUser().getUserId());
		assertEquals(1, users.getUserWithName("alice").getLoginState());
		assertTrue(Utils.isLogin(context));

		// Logging off keeps the user row but sets its login state to -1, which Utils.isLogin reads
		// as logged out.
		users.logoffUser("alice");
		assertEquals(-1, users.getUserWithName("alice").getLoginState());
		assertFalse(Utils.isLogin(context));
	}

	@Test
	public void aSelectionReachesOnlyTheRowsItNames() {
		BookDataControl books = new BookDataControl(context);
		Book book = new Book();
		book.setId(5);
		book.setFilePathLocal("/sdcard/NeuChild/book5_5/");
		books.addBook(book);
		// The lookup is given only the folder name book5_5 and must still find the book stored
		// under the full local path.
		assertEquals(5, books.getBookByPath("book5_5").getId());

		for (int bookId = 7; bookId <= 8; bookId++) {
			DownloadQueue queue = new DownloadQueue();
			queue.setBookid(bookId);
			books.addDownloadQueue(queue);
		}
		// The selection bookid =? with argument 7 must remove book 7's row only, so of the two
		// rows added above book 8's stays.
		context.getContentResolver().delete(Uri.parse("content://" + OrmConfig.AUTHORITIES + "/DownloadQueue"), "bookid =?", new String[] {"7"});
		assertEquals(1, books.getDownloadQueueList().size());
	}

	@Test
	public void unsavedLabelsAreNotRelatedAndALabelLookupTakesNoList() {
		BookDataControl books = new BookDataControl(context);
		Goods goods = new Goods();
		goods.setId(3);
		goods.setBookstoreBook(1);
		books.addGoods(goods);
		BookLabel label = new BookLabel();
		books.addBookLabel(label);
		Session session = new Session(context);
		// Of the two labels passed, only the first was added through addBookLabel and has an id;
		// the new, unsaved one must not be related, so loading gives one label.
		session.prepareSave(goods, new ArrayList<BookLabel>(Arrays.asList(label, new BookLabel())), BookLabel.class).save();
		assertEquals(1, session.prepareLoad(goods, BookLabel.class).load().size());

		// The list argument is null; the test passes as long as this call returns.
		books.getStoreBookForCategory(label.getId(), null);
	}

	@Test
	public void aVersion3DatabaseIsUpgradedAndOpens() {
		// Builds a version 3 database whose tables have only an _id column; opening it through
		// BookDataControl must upgrade it so that a queue row can be added and listed.
		SQLiteDatabase old = context.openOrCreateDatabase(OrmConfig.DATABASE_NAME, Context.MODE_PRIVATE, null);
		for (String table : new String[] {"Book", "User", "Goods", "GoodsInfo"}) {
			old.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY)");
		}
		old.setVersion(3);
		old.close();

		BookDataControl books = new BookDataControl(context);
		DownloadQueue queue = new DownloadQueue();
		queue.setBookid(7);
		books.addDownloadQueue(queue);
		assertEquals(1, books.getDownloadQueueList().size());
	}
}
