/*
 * Shows the logged-in user's purchased books in a grid, fetched from the server in pages of 40 on
 * worker threads, and lets the user open, download or pause those books. Worker threads and
 * download callbacks never touch the grid directly: they post to the main-thread handler, which
 * uses message 5 to bind or refresh the adapter, 6 to redraw one cell, 13 to show the wait dialog
 * and 14 to dismiss it. mBooksForCloud is the list the adapter displays, and both the first-page
 * request and the scroll-triggered page requests fill it. onCreateView must run initData, initView
 * and initRequest in that order, because the request step uses the controllers and the grid view
 * created by the first two.
 */
package com.neusoft.neuchild.yuehui.view.purchased;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.neusoft.neuchild.yuehui.MainApplication;
import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.DownloadQueue;
import com.neusoft.neuchild.yuehui.data.data.Series;
import com.neusoft.neuchild.yuehui.data.data.User;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.data.downloadmanager.DownloadAndReadControler;
import com.neusoft.neuchild.yuehui.data.onlineupdate.UpdateDatabase;
import com.neusoft.neuchild.yuehui.utils.NeuToast;
import com.neusoft.neuchild.yuehui.utils.utils.DownloadUtils;
import com.neusoft.neuchild.yuehui.utils.utils.UiHelper;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;
import com.neusoft.neuchild.yuehui.view.common.customerview.AutoLoadListener;
import com.neusoft.neuchild.yuehui.view.common.customerview.BookPurchasedGridAdapter;
import com.neusoft.neuchild.yuehui.view.common.customerview.BookShelfGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 已购图书列表页面
 * 
 */
public class PurchasedFragment extends Fragment {

	private LinearLayout mLin_pur_empty;
	private BookShelfGridView mBoughtGridView = null;
	/**
	 * Kept as a field, so it outlives a recreated view; initRequest uses its size to choose
	 * between refetching and rebinding.
	 */
	private ArrayList<Book> mBooksForCloud = new ArrayList<Book>();
	private BookDataControl mBookDataControl = null; // 控制器
	private UserDataControl mUserDataControl = null;
	private UpdateDatabase mUpdateDatabase = null; // 更新操作
	private BookPurchasedGridAdapter mPurAdapter;
	/**
	 * Set once a page comes back with fewer than 40 books; after that, reaching the bottom of the
	 * grid does nothing.
	 */
	private boolean mIsHasNotMore = false; // 是否已没有更多数据可加载
	/**
	 * False until the first load-more; while true, message 5 only notifies the bound adapter
	 * instead of binding it to the grid again.
	 */
	private boolean mIsLoadEnable = false;
	private DownloadAndReadControler mDownloadAndReadControler;
	/**
	 * When true and books are already loaded, initRequest clears the list and fetches the first
	 * page again; initRequest is the only place that reads it or resets it.
	 */
	private boolean isCloudNeedUpdate = false;// 云端图书列表是否需要刷新

	/**
	 * Rebuilt on every message 5, but only passed to the adapter when the adapter is first
	 * created.
	 */
	private BookPurchasedGridAdapter.BookShelfGridControl mCloudControlInterface;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_purchased,
				container, false);
		initData();
		initView(rootView);
		initRequest();
		return rootView;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Utils.countDevicePixels(getActivity());

		mBookDataControl = new BookDataControl(getActivity());
		mUserDataControl = new UserDataControl(getActivity());
		mUpdateDatabase = new UpdateDatabase(getActivity());
		// The shared download controller reports progress to mOnDownloadLocalListenerForCloud;
		// that field is set by its initializer, so it is non-null by this point.
		mDownloadAndReadControler = ((MainApplication) getActivity().getApplication()).getDownloadAndReadControler();
		mDownloadAndReadControler
				.setOnDownloadLocalListenerForBookShelf(mOnDownloadLocalListenerForCloud);

		// Both flags are reset on each view creation, so paging starts over with a fresh grid.
		mIsLoadEnable = false;
		mIsHasNotMore = false;
	}

	/**
	 * 初始化界面
	 * 
	 * @param rootView
	 */
	private void initView(final View rootView) {
		mLin_pur_empty = (LinearLayout)rootView.findViewById(R.id.tv_pur_empty);
		mBoughtGridView = (BookShelfGridView) rootView.findViewById(R.id.gridview_bought);
	}

	/**
	 * 初始化网络请求
	 */
	private void initRequest() {
	
		// An empty list means nothing has been fetched yet, so the first page is requested.
		if (mBooksForCloud.size() == 0) {
			sendPurchasedRequest();
		} else {
			// The existing list is cleared and the adapter notified before refetching, so stale
			// rows never show next to the new page.
			if (isCloudNeedUpdate) {
				isCloudNeedUpdate = false;
				if (mBooksForCloud.size() != 0) {
					mBooksForCloud.clear();
					mPurAdapter.notifyDataSetChanged();
				}
				sendPurchasedRequest();
			} else {
				// The list already holds data and needs no refresh, so message 5 just binds it to
				// the newly inflated grid.
				handler.sendEmptyMessage(5);
			}

		}
		// Attached on every path, because each inflated grid needs its own scroll listener.
		listenLoadMore();
	}

	/**
	 * 发送网络请求获取已购图书列表
	 */
	private void sendPurchasedRequest() {
		// The network request is blocking, so it runs off the main thread; message 13 shows the
		// wait dialog before the request starts.
		new Thread(new Runnable() {

			@Override
			public void run() {
				handler.sendEmptyMessage(13);
				updatePurchasedInfo();
			}
		}).start();
	}

	/**
	 * 更新已购图书列表
	 */
	private void updatePurchasedInfo() {

		// Runs on the worker thread; with no logged-in user, no request is made.
		User user = mUserDataControl.getLoginUser();
		if (user != null) {

			int userId = user.getUserId();

			List<Book> userbooks = new ArrayList<Book>();
			// Requests the first page, with limit 40 and offset 0; the books are added into
			// userbooks and the return value is a status code.
			int state = this.mUpdateDatabase.requestUserBook(userId,
					40, 0, userbooks);
			// A status of 0 is taken as success; any other value goes to the failure branch.
			if (state == 0) {
				// A short page means the server holds no more books: for example, 25 results set
				// the flag and stop further paging.
				if (userbooks.size() < 40) {
					this.mIsHasNotMore = true;
				}

				// The list is replaced rather than appended to, because this is always the first
				// page.
				mBooksForCloud.clear();
				mBooksForCloud.addAll(userbooks);

				// UI更新
				UiHelper.sHandler.post(new Runnable() {

					@Override
					public void run() {
						if (mBooksForCloud.size() == 0) {

							mLin_pur_empty.setVisibility(View.VISIBLE);
						} 
					}
				});
				// Message 5 binds the list to the grid, then message 14 dismisses the dialog shown
				// by message 13.
				handler.sendEmptyMessage(5);
				handler.sendEmptyMessage(14);
			} else {
				// On failure the dialog is dismissed at once; the empty view is shown and the list
				// is emptied before the grid rebinds.
				handler.sendEmptyMessage(14);
				// 失败的处理
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (mBooksForCloud.size() == 0) {
							mLin_pur_empty.setVisibility(View.VISIBLE);
						} 
						mBooksForCloud.clear();
						handler.sendEmptyMessage(5);
					}
				});

			}
		}
	}

	/**
	 * Created on the main thread, so every message and posted Runnable here runs on the UI thread
	 * and may touch views.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 5: {
					setCloudControlInterface();
					// Before any load-more, the adapter is created on first use or given the list
					// again, then set on the grid.
					if (mIsLoadEnable) {
						mPurAdapter.notifyDataSetChanged();
					} else {
						if (mPurAdapter == null) {
							mPurAdapter = new BookPurchasedGridAdapter(getActivity(), mBooksForCloud,
									mCloudControlInterface, 0);
						} else {
							mPurAdapter.setData(mBooksForCloud);
						}
						mBoughtGridView.setAdapter(mPurAdapter);
					}
					break;
				}
				// arg1 holds a book id and arg2 a progress value, both packed by updateCloudData.
				case 6: {
					updateCloudShelf(msg.arg1, msg.arg2);
					break;
				}
				case 13:
					// Messages sent empty have a null obj, which String.valueOf turns into "null",
					// so they get the default dialog; only the deleting text gets a labelled
					// dialog.
					if (TextUtils.equals(String.valueOf(msg.obj), getString(R.string.str_deleting))) {
						UiHelper.showWaitDialog(getActivity(), String.valueOf(msg.obj));
					} else {
						UiHelper.showWaitDialog(getActivity());
					}
					break;
				case 14:
					UiHelper.dismisWaitDialog();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 设置已购列表的更新接口
	 */
	protected void setCloudControlInterface() {
		mCloudControlInterface = new BookPurchasedGridAdapter.BookShelfGridControl() {

			@Override
			public void onStartDrag(int position) {

			}

			@Override
			public void onLongClickBookCover(View view, int position) {

			}

			@Override
			public void resetUi() {
			}

			@Override
			public void onSelectBookChanged(boolean isGoDeletePage) {
			}

			@Override
			public void onClickBookCover(final Book book) {
				// The tapped book's stored record is used, so local file paths and download state
				// come from the database.
				final Book storedBook = mBookDataControl.getBookMsg(book.getId());
				DownloadQueue task = mBookDataControl.getDownloadQueueByBookid(storedBook.getId());
				// State 1 is the state downloadNextBook gives to a running task; in states 1 and 5
				// the book is opened without starting a download.
				if (task != null && (task.getState() == 1||task.getState() == 5)) {
					DownloadUtils.openBook(getActivity(), storedBook, mBookDataControl, mUserDataControl.getLoginUser());
				}else {
					// On a mobile connection the download waits for the user to confirm; the
					// cancel handler does nothing.
					if (Utils.isMobileConnecting(getActivity().getApplicationContext())) {
						UiHelper.showConfirmDownloadDialog(getActivity(), new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										DownloadUtils.dealDownloadFormShelf(
												storedBook,
												mBookDataControl,
												getActivity().getApplicationContext(),
												mDownloadAndReadControler);
									}
								}, new View.OnClickListener() {

									@Override
									public void onClick(View v) {

									}
								});
					} else {
						DownloadUtils.dealDownloadFormShelf(storedBook,
								mBookDataControl,
								getActivity().getApplicationContext(),
								mDownloadAndReadControler);
					}
					// openBook is called straight after the download is requested, without waiting
					// for the answer to the confirm dialog.
					DownloadUtils.openBook(getActivity(), storedBook, mBookDataControl, mUserDataControl.getLoginUser());

				}
			}

			@Override
			public void onClickDelBook(int mBookID) {

			}

			@Override
			public void onClickBookCoverForDelete(Book book) {
			}

			@Override
			public void onClickStartButton(final Book book,
					DownloadQueue aDownloadQueue) {

				// A null result means the book is not on the local shelf yet, so it is registered
				// and downloaded as a new book.
				Book info = mBookDataControl.getBookShelfBookByBookID(book
						.getId());
				if (info == null) {

					Series series = book.getSeries();
					// Stays -1 when the book has no series; a series the database lacks is stored
					// first, so the download can refer to it.
					int series_id = -1;
					if (series != null) {

						Series local_series = mBookDataControl.getSeries(series
								.getId());
						if (local_series == null) {
							mBookDataControl.addSeries(series);
						}
						series_id = series.getId();
					}
					((MainApplication) getActivity().getApplication()).download(book.getId(), book.getPublisherId(), series_id);
					DownloadUtils.dealDownload(book, mBookDataControl, getActivity(),
							mDownloadAndReadControler, true,
							mPurAdapter,
							Utils.getBookType(false));
				} else {
					if (Utils.isMobileConnecting(getActivity()
							.getApplicationContext())) {
						UiHelper.showConfirmDownloadDialog(getActivity(), new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										DownloadUtils
												.dealDownloadFormShelf(
														book,
														mBookDataControl,
														getActivity()
																.getApplicationContext(),
														mDownloadAndReadControler);
									}
								}, new View.OnClickListener() {

									@Override
									public void onClick(View v) {

									}
								});
					} else {
						DownloadUtils.dealDownloadFormShelf(book,
								mBookDataControl, getActivity()
										.getApplicationContext(),
								mDownloadAndReadControler);
					}
				}
				// Sends message 6 with this book id, which redraws only this book's cell if it is
				// visible.
				updateCloudData(book.getId(), -1);
			}

			@Override
			public void onClickEndButton(Book book, DownloadQueue aDownloadQueue) {

				if (book != null && aDownloadQueue != null) {

					// Pausing is only done for .ygb, .package and .epub files; other types skip
					// straight to the queue check.
					if (book.getExtByType(aDownloadQueue.getType()).equals(
							".ygb")
							|| book.getExtByType(aDownloadQueue.getType())
									.equals(".package")
							|| book.getExtByType(aDownloadQueue.getType())
									.equals(".epub")) {
						String tmp_path = book.getFilePathByType(aDownloadQueue
								.getType());
						if (TextUtils.isEmpty(tmp_path)) {
							NeuToast.show(getActivity()
									.getApplicationContext(), "暂停失败,文件路径丢失", 500);
							return;
						}
						// State 2 is saved before the task is paused, so the database already
						// shows the paused state.
						aDownloadQueue.setState(2);
						mBookDataControl.addDownloadQueue(aDownloadQueue);

						// The stored path loses its last character and gets the extension added:
						// "/b/12X" with ".epub" becomes "/b/12.epub".
						String filePath = (tmp_path.substring(0,
								tmp_path.length() - 1) + book
								.getExtByType(aDownloadQueue.getType()));
						mDownloadAndReadControler.pausePackageDownloadTask(
								book.getId(), filePath);
					}

					// If no task is left in state 1, the next queued book starts, so pausing one
					// book does not stall the queue.
					if (!hasDownloadTask()) {

						downloadNextBook();
					}
					updateCloudData(book.getId(), -1);
				}
			}

			@Override
			public int getProgress() {
				// Always reports 0.
				return 0;
			}

		};
	}

	/**
	 * 监听滚动事件，从服务器获取更多已购图书数据
	 */
	protected void listenLoadMore() {
		// Image loading pauses during a fling but not during a normal scroll; the AutoLoadListener
		// gets the scroll events and triggers paging.
		mBoughtGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, new AutoLoadListener() {
				@Override
				public void onBottom() {
					if (!mIsHasNotMore) {
						handler.sendEmptyMessage(13);
						if (!mIsLoadEnable) {
							// From now on, message 5 only notifies the adapter, which keeps the
							// grid's scroll position while pages are added.
							mIsLoadEnable = true;
						}
						new Thread() {

							@Override
							public void run() {
								final List<Book> userbooks = new ArrayList<Book>();
								User user = mUserDataControl.getLoginUser();
								int userId = user.getUserId();
								// The offset is the number of books already loaded: after one full
								// page, the next request asks for 40 books from offset 40.
								mUpdateDatabase.requestUserBook(userId,40, mBooksForCloud.size(),userbooks);
								// The grid's list grows on the UI thread, just before message 5
								// refreshes the grid.
								handler.post(new Runnable() {
									@Override
									public void run() {
										mBooksForCloud.addAll(userbooks);
									}
								});
								// A page shorter than 40 means the end has been reached, so no
								// more pages are requested.
								if (userbooks.size() < 40) {
									mIsHasNotMore = true;
								}
								handler.sendEmptyMessage(5);
								handler.sendEmptyMessage(14);
							}
						}.start();
					}
				}
		}));
	}

	/**
	 * 发送刷新已购列表请求
	 * 
	 * @param bookId
	 * @param progress
	 */
	private void updateCloudData(int bookId, int progress) {
		// Always sent through the handler, so callers on any thread end up redrawing on the UI
		// thread.
		Message msg = handler.obtainMessage();
		msg.what = 6;
		msg.arg1 = bookId;
		msg.arg2 = progress;
		handler.sendMessage(msg);
	}

	/**
	 * 刷新已购列表
	 * 
	 * @param bookId
	 * @param progress
	 */
	private void updateCloudShelf(int bookId, int progress) {
		if (mPurAdapter != null) {
			// A bookId of -1 redraws the whole grid; any other id redraws only that book's cell.
			if (bookId == -1) {
				mPurAdapter.notifyDataSetChanged();
			} else {
				changeCloudCell(bookId, progress);
			}
		}
	}

	/**
	 * 已购图书列表Item刷新
	 * 
	 * @param bookId
	 * @param progress
	 */
	private void changeCloudCell(int bookId, int progress) {
		int index = -1;
		Book book = null;
		List<Book> books = mPurAdapter.getData();
		// A linear search by id; when the loop breaks, book holds the match, and index stays -1
		// when no book matches.
		for (int i = 0; books != null && i < books.size(); i++) {
			book = books.get(i);
			if (bookId == book.getId()) {
				index = i;
				break;
			}
		}

		if (index != -1) {
			final int firstPos = mBoughtGridView.getFirstVisiblePosition();
			final int lastPos = mBoughtGridView.getLastVisiblePosition();
			// Off-screen cells are skipped; they are drawn with fresh data when they scroll into
			// view.
			if (firstPos <= index && index <= lastPos) {
				if (mBoughtGridView.getAdapter() instanceof BookPurchasedGridAdapter) {
					// The grid only has child views for visible items, so the position is made
					// relative to the first visible one: firstPos 8 and index 10 give child 2.
					final View childView = mBoughtGridView.getChildAt(index
							- firstPos);
					mPurAdapter.updateCell(childView, book);
				}
			}
		}
	}

	/**
	 * check数据库下载队列是否有下载任务
	 * 
	 */
	private boolean hasDownloadTask() {

		// True when any queue entry is in state 1.
		DownloadQueue downloadQueue = mBookDataControl.getDownloadQueueByState(1);
		
		return (downloadQueue == null ? false : true);
	}

	/**
	 * 下载下一本图书
	 * 
	 */
	private void downloadNextBook() {

		// State-4 entries are the waiting downloads; the first one in the list goes next.
		ArrayList<DownloadQueue> queue_list = mBookDataControl.getDownloadQueueListByState(4);
		if (queue_list != null && queue_list.size() > 0) {

			DownloadQueue item = queue_list.get(0);
			Book book_next = mBookDataControl.getBookMsg(Integer.valueOf(item
					.getBookid()));
			boolean isDiskFull = Utils.isDiskFull(book_next, item.getType());
			// If the disk is full, every waiting entry is set to state 2, so none of them is
			// started later.
			if (isDiskFull) {
				NeuToast.show(getActivity().getApplicationContext(), getResources()
						.getString(R.string.str_disk_full),
						1);
				for (int i = 0; i < queue_list.size(); i++) {
					DownloadQueue queue = queue_list.get(i);
					queue.setState(2);
					mBookDataControl.addDownloadQueue(queue);
				}
				return;
			}
			// Marked as running (state 1) and saved before starting, so hasDownloadTask sees it at
			// once.
			item.setState(1);
			mBookDataControl.addDownloadQueue(item);
			if (book_next.getExtByType(item.getType()).equals(
					".ygb")
					|| book_next.getExtByType(item.getType()).equals(
							".package")
					|| book_next.getExtByType(item.getType()).equals(
							".epub")) {
				mDownloadAndReadControler.startPackageDownloadTask(
						book_next.getId(), book_next.getFilePathLocal());
			}
		}
	}

	/**
	 * 云端图书列表下载进度监听器
	 */
	private final DownloadAndReadControler.OnDownloadLocalListener mOnDownloadLocalListenerForCloud = new DownloadAndReadControler.OnDownloadLocalListener() {

		@Override
		public void onProcessChanged(final int bookId, final int progress) {
			// The callbacks are posted to the handler so that the refresh is triggered from the UI
			// thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					updateCloudData(bookId, progress);
				}
			});
		}

		@Override
		public void onDownlodError(final int bookId, final int type) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// A failed download redraws its cell with progress 0.
					updateCloudData(bookId, 0);
				}
			});
		}

		@Override
		public void onDownlodComplete(final int bookId) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// A finished download redraws its cell with progress 100.
					updateCloudData(bookId, 100);
				}
			});
		}

	};
}
