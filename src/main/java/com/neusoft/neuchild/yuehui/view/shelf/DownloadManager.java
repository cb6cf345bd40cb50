/*
 * Gives the shelf screens one place to reach the book, user and update data controls. It reads and
 * saves DownloadQueue rows, deletes downloaded books, fetches book details and comments from the
 * server through UpdateDatabase, and starts, pauses and resumes package downloads through the
 * shared DownloadAndReadControler. Queue state is an integer code: 1 running, 2 paused, 4 waiting.
 * After a pause, if no row is in state 1, downloadNextBook promotes the first waiting row.
 */
package com.neusoft.neuchild.yuehui.view.shelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.neusoft.neuchild.yuehui.MainApplication;
import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.BookGallery;
import com.neusoft.neuchild.yuehui.data.data.CommentModel;
import com.neusoft.neuchild.yuehui.data.data.DownloadQueue;
import com.neusoft.neuchild.yuehui.data.data.User;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.data.downloadmanager.DownloadAndReadControler;
import com.neusoft.neuchild.yuehui.data.onlineupdate.UpdateDatabase;
import com.neusoft.neuchild.yuehui.utils.NeuToast;
import com.neusoft.neuchild.yuehui.utils.utils.DownloadUtils;
import com.neusoft.neuchild.yuehui.utils.utils.UiHelper;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;
import com.neusoft.neuchild.yuehui.view.common.Navigation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {

	private static final String TAG = "DownloadManager";
	private DownloadAndReadControler mDownloadAndReadControler;
	private UserDataControl mUserDataControl;
	private Context mContext;
	private BookDataControl mBookDataControl;
	private UpdateDatabase mUpdateDatabase;

	/**
	 * downloadForTrial and continueToDownload cast this context to Activity, so callers of those
	 * methods must pass one.
	 */
	public DownloadManager(Context context,
			DownloadAndReadControler downloadAndReadControler) {
		mContext = context;
		mDownloadAndReadControler = downloadAndReadControler;
		mBookDataControl = new BookDataControl(mContext);
		mUpdateDatabase = new UpdateDatabase(mContext);
		mUserDataControl = new UserDataControl(mContext);
	}

	public List<DownloadQueue> getDownloadQueueList() {
		return mBookDataControl.getDownloadQueueList();
	}
	
	public DownloadQueue getDownloadQueueByBookid(int bookId) {
		return mBookDataControl.getDownloadQueueByBookid(bookId);
	}

	public void deleteBook(Book book) {
		// DownloadUtils.delBook receives -1 when no user is logged in.
		int userId = -1;
		User user = mUserDataControl.getLoginUser();
		if (user != null) {
			userId = user.getUserId();
		}

		DownloadQueue dq = mBookDataControl.getDownloadQueueByBookid(book
				.getId());
		// Any exception from the delete is caught and shown as a del_fail toast instead of
		// propagating, including one thrown when the book has no queue row.
		try {
			DownloadUtils.delBook(mContext, mBookDataControl,
					mDownloadAndReadControler, book, userId, dq.getType());
		} catch (Exception e) {
			e.printStackTrace();
			UiHelper.showToast(
					mContext,
					mContext.getResources().getString(
							R.string.del_fail));
		}
	}

	public Book requestSingleBook(int bookId) {
		// The server is asked to refresh this book in the local database, and the book is then
		// read back from it; a logged-in user is required, since getUserId is called on
		// getLoginUser's result.
		mUpdateDatabase.requestSingleBook(bookId, mUserDataControl
				.getLoginUser().getUserId());
		return mBookDataControl.getBookMsg(bookId);
	}

	public Book getBookMsgFromDb(int bookId) {
		return mBookDataControl.getBookMsg(bookId);
	}

	public ArrayList<BookGallery> requestBookGallery(int bookId) {
		return mBookDataControl.getBookGallerysWithoutBookCover(bookId);
	}

	public void requestComments(List<CommentModel> comments, int bookId,
			int num, String timestamp) {
		// All values go in as strings; for bookId 7 and num 24, goods is "7" and limit is "24". A
		// num of -1 leaves out limit, and a null timestamp is still put under its key. getComments
		// fills the caller's list.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user", "" + mUserDataControl.getLoginUser().getUserId());
		params.put("goods", "" + bookId);
		if (num != -1) {
			params.put("limit", "" + num);
		}
		params.put("timestamp", timestamp);
		mUpdateDatabase.getComments(comments, params);
	}

	public void downloadForTrial(final Book book,
			final Navigation.SwitchNaviCallback mSwitchNaviCallback) {
		// The SD card is checked first, then the network; either failure shows a toast and returns
		// before anything is queued or counted.
		if (!Utils.hasSdCard()) {
			NeuToast.show(mContext,
					mContext.getResources().getString(R.string.no_sdcard),
					1);
			return;
		}
		Activity lActivity = (Activity) mContext;
		if (!Utils.checkNetworkInfo(lActivity)) {
			NeuToast.show(mContext.getApplicationContext(),
					"请检查网络！", 1);
			return;
		}

		DownloadQueue queue = mBookDataControl.getDownloadQueueByBookid(book
				.getId());
		// Only a book with no queue row, or with state 0, raises the server's download count, and
		// this happens on a separate thread.
		if (queue == null || queue.getState() == 0) {
			// 下载总次数加1
			new Thread(new Runnable() {

				@Override
				public void run() {
					mUpdateDatabase.updateBookDownloadOrCollectionNum(
							book.getId(), 0);
				}
			}).start();

		}

		MainApplication applicationContext = (MainApplication) mContext
				.getApplicationContext();
		// A book without a series passes -1 as the series id.
		applicationContext.download(
				book.getId(),
				book.getPublisherId(),
				(book.getSeries() == null) ? -1 : book.getSeries().getId());

		Intent intent = new Intent();
		intent.putExtra("book_id", book.getId());

		DownloadUtils.dealDownload(book, mBookDataControl, mContext,
				mDownloadAndReadControler, true, null, 12);

	}

	/**
	 * 暂停下载
	 * 
	 * @param dq
	 * @param book
	 * @return 文件路径丢失时返回false，否则返回true
	 */
	public boolean pauseDownload(DownloadQueue dq, Book book) {

		// 暂停下载（仅资源包类型）
		if (book.getExtByType(dq.getType()).equals(".ygb")
				|| book.getExtByType(dq.getType()).equals(".package")
				|| book.getExtByType(dq.getType()).equals(".epub")) {
			// Only the .ygb, .package and .epub extensions get here; for any other type the row is
			// left as it is and only the next-book check below runs.
			String bookPath = book.getFilePathByType(dq.getType());
			if (TextUtils.isEmpty(bookPath)) {
				NeuToast.show(mContext, "暂停失败,文件路径丢失", 500);
				return false;
			} else {
				// 2: 暂停
				dq.setState(2);
				mBookDataControl.addDownloadQueue(dq);
				// The book is read again from the database, so the path comes from the stored
				// record and not from the caller's copy.
				Book bookMsg = mBookDataControl.getBookMsg(book.getId());
				bookPath = bookMsg.getFilePathByType(dq.getType());
				// Drops the last character of the stored path and appends the type's extension;
				// for example, "/sd/b12/" with ".epub" becomes "/sd/b12.epub".
				String trimmedPath = bookPath.substring(0, bookPath.length() - 1);
				String filePath = trimmedPath + bookMsg.getExtByType(dq.getType());
				// 暂停NetWorkCacheManager中对应的下载项
				mDownloadAndReadControler.pausePackageDownloadTask(
						bookMsg.getId(), filePath);
			}
		}

		// 如果下载队列中不存在正在下载的项（状态1），则开始下一项
		DownloadQueue runningQueue = mBookDataControl
				.getDownloadQueueByState(1);
		// This runs after every pause that gets this far: with no row in state 1, the first
		// waiting row is started.
		if (runningQueue == null) {
			downloadNextBook();
		}
		return true;
	}

	/**
	 * 继续下载
	 * 
	 * @param book
	 * @param switchNaviCallback
	 * @return
	 */
	public boolean continueToDownload(final Book book,
			final Navigation.SwitchNaviCallback switchNaviCallback) {
		// Returns true only when the book is handed to DownloadUtils on a non-mobile connection;
		// it returns false when offline or when the mobile-data dialog is shown.
		boolean isNeedServer = false;
		Activity lActivity = (Activity) mContext;
		if (!Utils.checkNetworkInfo(lActivity)) {
			NeuToast.show(mContext.getApplicationContext(),
					"请检查网络！", 1);
			return false;
		}
		final Book tempBook = mBookDataControl.getBookMsg(book.getId());
		if (Utils.isMobileConnecting(mContext)) {
			// On a mobile connection nothing is downloaded here: the dialog's first button
			// switches to the setting page when a callback is given, and the second does nothing.
			UiHelper.showConfirmDownloadDialog(mContext, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转至设置界面
					if (switchNaviCallback != null) {
						switchNaviCallback
								.switchNavi(Navigation.Navi.setting);
					}
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else {
			DownloadUtils.dealDownloadFormShelf(tempBook, mBookDataControl,
					mContext, mDownloadAndReadControler);
			isNeedServer = true;
		}

		return isNeedServer;
	}

	private void downloadNextBook() {
		// 4: 等待下载
		ArrayList<DownloadQueue> queue_list = mBookDataControl
				.getDownloadQueueListByState(4);
		if (queue_list != null && queue_list.size() > 0) {

			DownloadQueue item = queue_list.get(0);
			Book book_next = mBookDataControl.getBookMsg(Integer
					.valueOf(item.getBookid()));
			boolean isDiskFull = Utils.isDiskFull(book_next, item.getType());
			// If the disk cannot hold the next book, every waiting row is set to paused and saved,
			// so none is left waiting.
			if (isDiskFull) {
				NeuToast.show(mContext,
						mContext.getResources().getString(R.string.str_disk_full),
						1);
				for (int i = 0; i < queue_list.size(); i++) {
					DownloadQueue queue = queue_list.get(i);
					queue.setState(2);
					mBookDataControl.addDownloadQueue(queue);
				}
				return;
			} else {
				// The row is saved as running first, so getDownloadQueueByState(1) finds it; only
				// the three package extensions then start a task.
				item.setState(1);
				mBookDataControl.addDownloadQueue(item);

				if (book_next.getExtByType(item.getType()).equals(".ygb")
						|| book_next.getExtByType(item.getType()).equals(
								".package")
						|| book_next.getExtByType(item.getType()).equals(
								".epub")) {
					// 下载读图包电子书
					mDownloadAndReadControler.startPackageDownloadTask(
							book_next.getId(), book_next.getFilePathLocal());
				}
			}
		}
	}

	/**
	 * 是否有资源包
	 * 
	 * @param book
	 * @param bookType
	 * @return
	 */
	public boolean hasResPackage(Book book, int bookType) {
		// Uses the same three-extension test that pauseDownload and downloadNextBook write out
		// inline.
		String ext = book.getExtByType(bookType);
		if (ext.equals(".ygb") || ext.equals(".package")
				|| ext.equals(".epub")) {
			return true;
		}
		return false;
	}

	/**
	 * 是否需要等待（有其他书籍正在下载）
	 * 
	 * @param bookId
	 * @return
	 */
	public boolean isNeedToWait(int bookId) {
		DownloadQueue runningQueue = mBookDataControl
				.getDownloadQueueByState(1);
		// Returns true only when a different book is running; if the same book is running, or none
		// is, the result is false.
		if (runningQueue != null && runningQueue.getBookid() != bookId)
			return true;
		return false;
	}

}
