/*
 * Shows one book's detail page: cover, publisher, size, rating stars, brief, gallery screenshots
 * and up to five comments, plus buttons and progress bars to buy, download, try or open the book.
 * The Book passed in the arguments is drawn at once in initViews. Two AsyncTasks then refresh it
 * from the download manager and fetch the gallery and comments, sharing a static counter so the
 * wait dialog closes only after both finish. Download state reaches the page three ways: the queue
 * read at setup, progress callbacks taken from the application's DownloadAndReadControler while
 * the page is visible, and a connectivity receiver that pauses this book's download when the
 * network drops.
 */
package com.neusoft.neuchild.yuehui.view.shelf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.neusoft.neuchild.yuehui.utils.NeuLog;
import com.neusoft.neuchild.yuehui.utils.utils.BuyHelper;
import com.neusoft.neuchild.yuehui.utils.utils.DownloadUtils;
import com.neusoft.neuchild.yuehui.utils.utils.UiHelper;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;
import com.neusoft.neuchild.yuehui.view.common.Navigation;
import com.neusoft.neuchild.yuehui.view.common.NeuProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Used as the fragment to show the detail info of a certain book.
 * 
 */
public class BookDetailsFragment extends ShelfBaseFragment {
	private static final String TAG = "BookDetailsFragment";

	// Constant
	public static final String KEY_BOOK_INFO = "book_detail_info";

	/**
	 * The comments task asks for one more than this, so a sixth comment tells the page to show the
	 * more-comments link.
	 */
	private static final int NUM_OF_COMMENTS_TO_SHOW = 5;
	/**
	 * Counts loading tasks that have shown the wait dialog but not finished; the dialog is
	 * dismissed when it falls back to zero.
	 */
	private static int mLoadingCounter;

	/**
	 * Starts as the arguments copy and may be replaced by the server copy in
	 * AsyncLoadingBookInfoTask; onDetach sets it to null.
	 */
	private Book mBook;
	/**
	 * Written on the background thread of the book info task and read in its onPostExecute.
	 */
	private ArrayList<BookGallery> mBookGallery;
	/**
	 * The same list instance is handed to the comment adapter, so it is cleared and refilled in
	 * place rather than replaced.
	 */
	private List<CommentModel> mComments;

	private ImageView mIvCover;
	private RelativeLayout mCoverShadow;
	private LinearLayout mStarBar;
	private TextView mTvPublisher;
	private TextView mTvSize;
	private TextView mTvTrial;
	private TextView mTvPurchaseBtn;
	private NeuProgressBar mProgressBar;
	private NeuProgressBar mProgressBarTrial;
	private RelativeLayout mBriefLayout;
	private RelativeLayout mGalleryLayout;
	private TextView mTvBrief;
	private LinearLayout mScreenshot;
	private ListView mCommentList;
	private CommentListAdapter mCommentListAdapter;
	private TextView mTvMoreComments;
	private TextView mWriteComment;

	private UserDataControl mUserDataControl;
	private User mUser;

	private OnViewClickListener mOnViewClickListener;

	private DownloadAndReadControler mDownloadAndReadControler;
	private DownloadManager mDownloadMgr;

	private Navigation.SwitchNaviCallback mSwitchNaviCallback;

	private AsyncLoadingBookInfoTask mAsyncLoadingBookInfoTask;
	private AsyncLoadingCommentsTask mAsyncLoadingCommentsTask;

	// interface used for handling user actions
	public interface OnViewClickListener {
		/**
		 * The bundle carries the book id and the login user id under MoreCommentsFragment's keys.
		 */
		void onMoreCommentsClick(Bundle bundle);

		void onWriteCommentClick(Bundle bundle);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host activity must implement both callback interfaces, or these casts throw
		// ClassCastException.
		mOnViewClickListener = (OnViewClickListener) activity;
		mSwitchNaviCallback = (Navigation.SwitchNaviCallback) activity;

		// Registered here and unregistered in onDetach, so the receiver lives exactly as long as
		// the attachment.
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(mNetworkBroadcastReceiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset so a new view starts with no tasks counted, before initViews starts the first
		// load.
		mLoadingCounter = 0;
		// mBook must be set before initViews, which reads it for the toolbar, cover, texts and
		// download queue.
		mBook = (Book) getArguments().get(KEY_BOOK_INFO);
		mDownloadAndReadControler = ((MainApplication) getActivity()
				.getApplication()).getDownloadAndReadControler();
		mDownloadAndReadControler
				.setOnDownloadLocalListenerForBookShelf(mOnDownloadLocalListener);
		// Created before initViews because initViews asks it for the trial package and the current
		// download queue.
		mDownloadMgr = new DownloadManager(getActivity(),
				mDownloadAndReadControler);

		// Created before initViews so the adapter built there gets this list.
		mComments = new ArrayList<CommentModel>();

		View rootView = inflater.inflate(R.layout.fragment_bookdetails,
				container, false);
		initViews(rootView);

		mUserDataControl = new UserDataControl(getActivity());
		// Read after initViews, but the comment click listeners read mUser only when clicked, by
		// which time it is set.
		mUser = mUserDataControl.getLoginUser();

		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if (!hidden) {
			// Showing the page again retitles the toolbar, takes back the download callbacks and
			// reruns both loading tasks, which count up and show the wait dialog again.
			refreshToolbar(mBook.getName(), null, null);
			mDownloadAndReadControler.setOnDownloadLocalListenerForBookShelf(mOnDownloadLocalListener);
			loadingData();
		} else {
			// While hidden, download progress callbacks are detached from this fragment; showing
			// it again takes them back.
			mDownloadAndReadControler.setOnDownloadLocalListenerForBookShelf(null);
		}
	}

	@Override
	public void onDetach() {
		// Both tasks exist once the view was created, since initViews ends with loadingData; a
		// cancelled AsyncTask runs onCancelled instead of onPostExecute.
		mAsyncLoadingBookInfoTask.cancel(true);
		mAsyncLoadingCommentsTask.cancel(true);
		// A page detached while shown, as when its activity is destroyed, still holds the download
		// callbacks, which read mBook; a hidden page gave them up in onHiddenChanged.
		if (!isHidden()) {
			mDownloadAndReadControler.setOnDownloadLocalListenerForBookShelf(null);
		}
		mBookGallery = null;
		mComments = null;
		mBook = null;
		mProgressBarTrial = null;
		mProgressBar = null;
		mSwitchNaviCallback = null;
		// Matches the registration in onAttach.
		getActivity().unregisterReceiver(mNetworkBroadcastReceiver);
		super.onDetach();
	}

	/**
	 * init the widgets
	 */
	private void initViews(View rootView) {
		setupToolbar(rootView, mBook.getName(), "", null);

		mCoverShadow = (RelativeLayout) rootView.findViewById(R.id.bookdetails_cover_shadow);
		mIvCover = (ImageView) rootView.findViewById(R.id.bookdetails_cover);
		mStarBar = (LinearLayout) rootView.findViewById(R.id.bookdetails_ratingbar);
		mTvPublisher = (TextView) rootView.findViewById(R.id.bookdetails_publisher);
		mTvSize = (TextView) rootView.findViewById(R.id.bookdetails_size);
		mTvPurchaseBtn = (TextView) rootView.findViewById(R.id.bookdetails_purchase);
		mProgressBar = (NeuProgressBar) rootView.findViewById(R.id.bookdetails_progressbar);
		mTvTrial = (TextView) rootView.findViewById(R.id.bookdetails_trial);
		mProgressBarTrial = (NeuProgressBar) rootView.findViewById(R.id.bookdetails_progressbar_trial);
		mBriefLayout = (RelativeLayout) rootView.findViewById(R.id.bookdetails_layout_brief);
		mTvBrief = (TextView) rootView.findViewById(R.id.bookdetails_brief_content);
		mScreenshot = (LinearLayout) rootView.findViewById(R.id.bookdetails_screenshot);
		mGalleryLayout = (RelativeLayout) rootView.findViewById(R.id.bookdetails_layout_gallery);
		mCommentList = (ListView) rootView.findViewById(R.id.bookdetails_comment_list);
		mTvMoreComments = (TextView) rootView.findViewById(R.id.bookdetails_more_comments);
		mWriteComment = (TextView) rootView.findViewById(R.id.bookdetails_write_comment);
		mCommentListAdapter = new CommentListAdapter(getActivity(), mComments);
		mCommentList.setAdapter(mCommentListAdapter);

		// The array holds width then height, applied to the cover's layout params.
		int[] coverSize = Utils.getBookCoverSize(getActivity());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvCover.getLayoutParams();
		params.width = coverSize[0];
		params.height = coverSize[1];
		mIvCover.setLayoutParams(params);
		

		ImageLoader.getInstance().displayImage(mBook.getImagePath(),
				mIvCover, MainApplication.getBookDisplayImageOptions());

		RelativeLayout.LayoutParams coverShadowParams = (RelativeLayout.LayoutParams) mCoverShadow.getLayoutParams();
		// The shadow is the cover size plus 10 dp on tablets or 6 dp on phones in each dimension.
		coverShadowParams.width = coverSize[0] + Utils.dp2px(mIsTablet?10:6, getActivity());
		coverShadowParams.height = coverSize[1] + Utils.dp2px(mIsTablet?10:6, getActivity());
		mCoverShadow.setLayoutParams(coverShadowParams);

		mTvPublisher.setText(mBook.getPublisher());

		// The brief is shown only when the description is not null, not empty and not the literal
		// text "null".
		if (mBook.getDesc() != null && !mBook.getDesc().equals("") && !mBook.getDesc().equals("null")) {
			mBriefLayout.setVisibility(View.VISIBLE);
			mTvBrief.setText(mBook.getDesc());
		}

		// The total size string is parsed as a float byte count and converted to megabytes for
		// display; text that is not a number throws NumberFormatException.
		mTvSize.setText(String.format(getResources().getString(R.string.size),Utils.bytesToMB(Float.parseFloat(mBook.getTotalSize()))));

		// A book is free when its price string equals the free_value resource; otherwise the price
		// is shown in the rmb format.
		if (mBook.getPrice().equals(getResources().getString(R.string.free_value))) {
			mTvPurchaseBtn.setText(R.string.purchase_free);
		} else {
			mTvPurchaseBtn.setText(String.format(getResources().getString(R.string.rmb),mBook.getPrice()));

			// The trial button appears only for unpaid books (pay status 0) that have a resource
			// package of type 12, the same type that routes queues to the trial bar.
			if (mDownloadMgr.hasResPackage(mBook, 12) && mBook.getPay_status() == 0) {
				mTvTrial.setVisibility(View.VISIBLE);
			}
		}

		// Restores a bar for a download already queued for this book, which may hide the purchase
		// or trial button.
		initProgressBar();

		mTvTrial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only swaps the trial button for the trial bar; no download request is made in
				// this listener.
				mProgressBarTrial.setVisibility(View.VISIBLE);
				mTvTrial.setVisibility(View.INVISIBLE);
			}
		});

		mTvPurchaseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeated taps within the fast-click window are ignored.
				if (Utils.isFastClick()) {
					return;
				}
				if (mBook.getPrice().equals(getResources().getString(R.string.free_value))) {
					// For a free book the button just gives way to the main progress bar; no
					// download request is made here.
					mProgressBar.setVisibility(View.VISIBLE);
					mTvPurchaseBtn.setVisibility(View.INVISIBLE);
				} else {
					// getSeries() must return a series here, since its id is read unguarded.
					BuyHelper buyHelper = new BuyHelper(getActivity(), mBook.getId(), false, -1, mBook.getName(), mBook.getPrice(), mBook.getPay_status(), null, mBook.getPublisherId(), mBook.getSeries().getId());

					buyHelper.clickDownload();
					// On a completed purchase the page switches to the waiting state, but only if
					// the manager says the book must wait and a user is logged in.
					buyHelper.setPurchaseCallback(new BuyHelper.PurchaseCallback() {
						@Override
						public void purchaseCallback(boolean isCompleted) {
							if (isCompleted
									&& mDownloadMgr.isNeedToWait(mBook.getId())
									&& mUserDataControl.isLoggedIn()) {
								mProgressBar.await();
								mProgressBar.setVisibility(View.VISIBLE);
								mTvPurchaseBtn.setVisibility(View.INVISIBLE);
								mTvTrial.setVisibility(View.INVISIBLE);
								mProgressBarTrial.setVisibility(View.INVISIBLE);
							}
						}
					});

					// A book already paid for (pay status 1) goes to the waiting state at once,
					// without waiting for the purchase callback.
					if (mDownloadMgr.isNeedToWait(mBook.getId())
							&& mUserDataControl.isLoggedIn() && mBook.getPay_status() == 1) {
						mProgressBar.await();
						mProgressBar.setVisibility(View.VISIBLE);
						mTvPurchaseBtn.setVisibility(View.INVISIBLE);
						mTvTrial.setVisibility(View.INVISIBLE);
						mProgressBarTrial.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		
		// Both bars share one listener, which tells them apart by view id.
		mProgressBar.setOnStateClickedListener(mProgBarStateClickedListener);
		mProgressBarTrial.setOnStateClickedListener(mProgBarStateClickedListener);

		mTvMoreComments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt(MoreCommentsFragment.KEY_BOOK_ID, mBook.getId());
				bundle.putInt(MoreCommentsFragment.KEY_USER_ID, mUser.getUserId());
				mOnViewClickListener.onMoreCommentsClick(bundle);
			}
		});

		mWriteComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt(WriteCommentFragment.KEY_BOOK_ID, mBook.getId());
				bundle.putInt(WriteCommentFragment.KEY_USER_ID, mUser.getUserId());
				mOnViewClickListener.onWriteCommentClick(bundle);
			}
		});

		// First load; onHiddenChanged starts later ones.
		loadingData();
	}

	/**
	 * start loading the book info and the comments
	 */
	private void loadingData() {
		// A new task is built each time because an AsyncTask runs only once; the references are
		// kept so onDetach can cancel them.
		mAsyncLoadingBookInfoTask = new AsyncLoadingBookInfoTask();
		mAsyncLoadingBookInfoTask.execute();

		mAsyncLoadingCommentsTask = new AsyncLoadingCommentsTask();
		mAsyncLoadingCommentsTask.execute();
	}

	/**
	 * used for handling book gallery and brief
	 * 
	 * 
	 */
	private class AsyncLoadingBookInfoTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiHelper.showWaitDialog(getActivity());
			// Counted here and uncounted in onPostExecute through dimissWaitDialogForThread.
			mLoadingCounter++;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The id is read once: onDetach may clear mBook while this runs.
			int bookId = mBook.getId();
			Book book = mDownloadMgr.requestSingleBook(bookId);
			// If the request returns null, the arguments copy is kept.
			if (book != null) {
				mBook = book;
			}

			// Publishing before the gallery request lets the stars be drawn while the gallery is
			// still loading.
			publishProgress();

			mBookGallery = mDownloadMgr.requestBookGallery(bookId);
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			String strScore = mBook.getScore_average();
			if (strScore != null) {
				// The score must be a whole number string: "3" lights children 0 to 2 of the star
				// bar, while "3.5" throws NumberFormatException; stars are only lit, never reset
				// here.
				int score = Integer.valueOf(strScore);
				for (int i = 0; i < score; i++) {
					((ImageView) mStarBar.getChildAt(i)).setImageResource(R.drawable.star_hilight);
				}
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// refresh brief
			if (mBook.getDesc() != null && !mBook.getDesc().equals("") && !mBook.getDesc().equals("null")) {
				mBriefLayout.setVisibility(View.VISIBLE);
				mTvBrief.setText(mBook.getDesc());
			}

			// refresh screenshots
			NeuLog.debug("dzgycbs", "MSG_BOOK_GALLERY_LOADED->the number of gallery is " + mBookGallery.size());
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			int numOfGallery = mBookGallery.size();
			if (numOfGallery > 0) {
				mGalleryLayout.setVisibility(View.VISIBLE);
			}
			// A reload when the page is shown again replaces the cells of the last load.
			mScreenshot.removeAllViews();
			for (int i = 0; i < numOfGallery; i++) {
				BookGallery bookGallery = mBookGallery.get(i);
				LinearLayout bookCell = (LinearLayout) inflater.inflate(R.layout.about_book_cell, null);
				// Each cell is tagged with its index in mBookGallery.
				bookCell.setTag(i);
				ImageView bookCover = (ImageView) bookCell.findViewById(R.id.iv_book_photo);
				mScreenshot.addView(bookCell);
				ImageLoader.getInstance().displayImage(
						bookGallery.getOriginal_urlPath(), bookCover,
						MainApplication.getBookDisplayImageOptions());
			}

			// Gallery done; the dialog closes only if the comments task has also finished.
			dimissWaitDialogForThread();
		}
	}

	/**
	 * loading the comments of the book
	 * 
	 * 
	 */
	private class AsyncLoadingCommentsTask extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UiHelper.showWaitDialog(getActivity());
			mLoadingCounter++;
		}

		/**
		 * Filled on the background thread and copied into mComments on the UI thread, so the
		 * adapter's list is never touched off it.
		 */
		private List<CommentModel> mCommentsTemp = new ArrayList<CommentModel>();

		@Override
		protected Void doInBackground(Void... params) {
			// Asks for six comments, one over NUM_OF_COMMENTS_TO_SHOW, to learn whether more
			// exist.
			mDownloadMgr.requestComments(mCommentsTemp, mBook.getId(), 6, null);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// add the comments of book if it has
			if (mCommentsTemp != null) {
				if (mComments != null) {
					mComments.clear();
				}
				// This list is the same one given to the adapter in initViews(), so it changes
				// only here on the UI thread, where the adapter is refreshed from it.
				mComments.addAll(mCommentsTemp);
			}
			if (mComments.size() > 0) {
				if (mComments.size() > NUM_OF_COMMENTS_TO_SHOW) {
					// With six comments returned, index 5 (the sixth) is removed, five stay listed
					// and the more-comments link is shown.
					mComments.remove(NUM_OF_COMMENTS_TO_SHOW);
					mTvMoreComments.setVisibility(View.VISIBLE);
				}
				mCommentListAdapter.updateData(mComments);
				mCommentListAdapter.notifyDataSetChanged();
			}

			dimissWaitDialogForThread();
		}
	}

	/**
	 * With both tasks started the counter is 2; the first to finish brings it to 1, and the second
	 * brings it to 0 and dismisses the dialog.
	 */
	private synchronized void dimissWaitDialogForThread() {
		mLoadingCounter--;
		if (mLoadingCounter == 0) {
			UiHelper.dismisWaitDialog();
		}
	}

	/**
	 * listen state of network; when the network is lost, pause the
	 * downloading task of this book
	 */
	private BroadcastReceiver mNetworkBroadcastReceiver = new BroadcastReceiver() {
		private NetworkInfo mNetworkInfo;
		private ConnectivityManager mConnectivityManager;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

				// Acts only when there is no active network or it is unavailable, and only once
				// the download manager exists.
				if ((mNetworkInfo == null || !mNetworkInfo.isAvailable())
						&& (mDownloadMgr != null)) {
					DownloadQueue downloadQueue = mDownloadMgr.getDownloadQueueByBookid(mBook.getId());
					if (downloadQueue == null) {
						return;
					}

					int state = downloadQueue.getState();
					// States 1, 2 and 4 are those initProgressBar shows as running, paused and
					// waiting; other states are left alone.
					if (state == 1
							|| state == 2
							|| state == 4) {
						boolean result = mDownloadMgr.pauseDownload(downloadQueue, mBook);
						if (result) {
							// A type 12 queue belongs to the trial bar, any other type to the main
							// bar.
							if (downloadQueue.getType() == 12) {
								mProgressBarTrial.pause();
							} else {
								mProgressBar.pause();
							}
						}
					}
				}
			}
		}
	};

	/**
	 * show the progress bar and set it to the progress and state of the
	 * download queue
	 * 
	 * @param queue
	 * @param bar
	 * @param progress
	 */
	private void initProgressBar(DownloadQueue queue, NeuProgressBar bar, int progress) {
		// The trial button is hidden whenever a bar is restored, whichever bar that is.
		mTvTrial.setVisibility(View.INVISIBLE);
		bar.setProgress(progress);
		bar.setVisibility(View.VISIBLE);
		// State 1 runs, 2 pauses, 4 waits and 5 completes the bar; any other state leaves it at
		// its current look.
		switch (queue.getState()) {
		case 1:
			bar.run();
			break;
		case 2:
			bar.pause();
			break;
		case 4:
			bar.await();
			break;
		case 5:
			bar.complete();
		}
	}

	/**
	 * call back. if download button clicked, the state of button will adapt
	 * current state of book downloading and refresh screen
	 * 
	 */
	private NeuProgressBar.onStateClickedListener mProgBarStateClickedListener = new NeuProgressBar.onStateClickedListener() {
		@Override
		public void onWaitingClickedListener(View v) {
			// Clicking a waiting bar pauses the download; any NullPointerException from the pause
			// is caught and printed, leaving the bar as it was.
			DownloadQueue queue = mDownloadMgr.getDownloadQueueByBookid(mBook.getId());
			try {
				boolean result = mDownloadMgr.pauseDownload(queue, mBook);
				if (result) {
					switch (v.getId()) {
					case R.id.bookdetails_progressbar:
						mProgressBar.pause();
						break;
					case R.id.bookdetails_progressbar_trial:
						mProgressBarTrial.pause();
						break;
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onRunningClickedListener(View v) {
			// Clicking a running bar pauses it the same way as a waiting one.
			DownloadQueue queue = mDownloadMgr.getDownloadQueueByBookid(mBook.getId());
			try {
				boolean result = mDownloadMgr.pauseDownload(queue, mBook);
				if (result) {
					switch (v.getId()) {
					case R.id.bookdetails_progressbar:
						mProgressBar.pause();
						break;
					case R.id.bookdetails_progressbar_trial:
						mProgressBarTrial.pause();
						break;
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPauseClickedListener(View v) {
			// After resuming, the queue state is read again: state 1 shows the bar running, state
			// 4 waiting, and other states leave it unchanged.
			boolean result = mDownloadMgr.continueToDownload(mBook, mSwitchNaviCallback);
			if (result) {
				switch (v.getId()) {
				case R.id.bookdetails_progressbar:
					int stateNum_a = mDownloadMgr.getDownloadQueueByBookid(mBook.getId()).getState();
					switch (stateNum_a) {
					case 1:
						mProgressBar.run();
						break;
					case 4:
						mProgressBar.await();
						break;
					}
					break;
				case R.id.bookdetails_progressbar_trial:
					int stateNum_b = mDownloadMgr.getDownloadQueueByBookid(mBook.getId()).getState();
					switch (stateNum_b) {
					case 1:
						mProgressBarTrial.run();
						break;
					case 4:
						mProgressBarTrial.await();
						break;
					}
					break;
				}
			}
		}

		@Override
		public void onInitClickedListener(View v) {
			// The main bar starts the purchase and download flow, the trial bar starts a trial
			// download; each goes to waiting if the manager says the book must wait.
			switch (v.getId()) {
			case R.id.bookdetails_progressbar:
				BuyHelper buyHelper = new BuyHelper(getActivity(), mBook.getId(), false, -1, mBook.getName(), mBook.getPrice(), mBook.getPay_status(), null, mBook.getPublisherId(), mBook.getSeries().getId());

				buyHelper.clickDownload();

				if (mDownloadMgr.isNeedToWait(mBook.getId())) {
					mProgressBar.await();
					mTvTrial.setVisibility(View.INVISIBLE);
					mProgressBarTrial.setVisibility(View.INVISIBLE);
				}
				break;
			case R.id.bookdetails_progressbar_trial:
			    mDownloadMgr.downloadForTrial(mBook, mSwitchNaviCallback);
			    if (mDownloadMgr.isNeedToWait(mBook.getId())) {
			        mProgressBarTrial.await();
			        mTvTrial.setVisibility(View.INVISIBLE);
                }
				break;
			}
		}

		@Override
		public void onCompleteClickedListener(View v) {
			// Opens the locally stored copy of the book; if the local store has none, it only
			// logs.
			User currentUser = new UserDataControl(getActivity()).getLoginUser();
			BookDataControl bookDataControl = new BookDataControl(getActivity().getApplicationContext());
			Book localBook = bookDataControl.getBookMsg(mBook.getId());
			if (localBook != null) {
				DownloadUtils.openBook(getActivity(), localBook, bookDataControl, currentUser);
			} else {
				NeuLog.debug(TAG, "book is null!!!");
			}
		}
	};

	/**
	 * update the progress bars when the download progress of this book
	 * changes or the download completes
	 * 
	 */
	private DownloadAndReadControler.OnDownloadLocalListener mOnDownloadLocalListener = new DownloadAndReadControler.OnDownloadLocalListener() {
		// Cached by onProcessChanged and read by onDownlodComplete, which has no queue lookup of
		// its own.
		private DownloadQueue queue = null;

		@Override
		public void onProcessChanged(int bookId, int process) {
			if (bookId == mBook.getId()) {
				queue = mDownloadMgr.getDownloadQueueByBookid(bookId);
				try {
					// A type 12 queue updates the trial bar; any other type updates the main bar
					// and hides the trial button, trial bar and purchase button.
					if (queue.getType() == 12) {
						int stateNum = queue.getState();
						switch (stateNum) {
						case 1:
							mProgressBarTrial.run();
							break;
						}
						mProgressBarTrial.setProgress(process);
					} else {
						int stateNum = queue.getState();
						switch (stateNum) {
						case 1:
							mProgressBar.run();
							break;
						}
						mTvTrial.setVisibility(View.INVISIBLE);
						mProgressBarTrial.setVisibility(View.INVISIBLE);
						mTvPurchaseBtn.setVisibility(View.INVISIBLE);
						mProgressBar.setVisibility(View.VISIBLE);
						mProgressBar.setProgress(process);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onDownlodError(int bookId, int errorCode) {
			if (bookId == mBook.getId()) {
			}
		}

		@Override
		public void onDownlodComplete(int bookId) {
			// Uses the queue cached by the latest onProcessChanged; if none was cached, the
			// resulting NullPointerException is caught and printed.
			if (bookId == mBook.getId()) {
				try {
					if (queue.getType() == 12) {
						mProgressBarTrial.complete();
					} else {
						mProgressBar.complete();
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * If a queue already exists for this book, its completion percent and state are restored onto
	 * the matching bar.
	 */
	private void initProgressBar() {
		DownloadQueue queue = mDownloadMgr.getDownloadQueueByBookid(mBook.getId());
		if (queue != null) {
			int progress = queue.getCompletePercent();
			if (queue.getType() == 12) {
				initProgressBar(queue, mProgressBarTrial, progress);
			} else {
				mTvPurchaseBtn.setVisibility(View.INVISIBLE);
				initProgressBar(queue, mProgressBar, progress);
			}
		}
	}

}
