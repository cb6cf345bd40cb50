/*
 * Shows the books of one series in a grid, taken from the fragment arguments, and lets the user
 * buy, download, pause, resume, open and delete them. onCreateView starts a cache read and then a
 * server load. The cache result fills mBooks only when the list is empty, and a non-empty server
 * result replaces it. Download progress comes from mDownloadListener, and connectivity loss comes
 * from a broadcast receiver. Both lead into updateDownloadProgress, which finds the visible cell
 * and has the adapter redraw its progress bar. A long press starts delete mode: checked books
 * collect in mDeletingList and a background task deletes them. The adapter, the tasks and the
 * receiver all share mBooks, mDeletingList and mIsDeleteMode.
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.neuchild.yuehui.MainApplication;
import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.BookPackage;
import com.neusoft.neuchild.yuehui.data.data.DownloadQueue;
import com.neusoft.neuchild.yuehui.data.data.SeriesInfo;
import com.neusoft.neuchild.yuehui.data.data.User;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.data.datacontrol.CacheManager;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.data.downloadmanager.DownloadAndReadControler;
import com.neusoft.neuchild.yuehui.data.onlineupdate.UpdateDatabase;
import com.neusoft.neuchild.yuehui.utils.NeuLog;
import com.neusoft.neuchild.yuehui.utils.NeuToast;
import com.neusoft.neuchild.yuehui.utils.utils.BuyHelper;
import com.neusoft.neuchild.yuehui.utils.utils.DownloadUtils;
import com.neusoft.neuchild.yuehui.utils.utils.UiHelper;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;
import com.neusoft.neuchild.yuehui.view.common.Navigation;
import com.neusoft.neuchild.yuehui.view.common.NeuProgressBar;
import com.neusoft.neuchild.yuehui.view.common.NeuSwipeRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SectionsFragment extends ShelfBaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	private static final String TAG = "SectionsFragment";

	public interface OnSectionSelectedListener {
		public void onSectionSelected(Bundle bundle);
	}

	public static final String SERIES_INFO = "series_info";

	private GridView mGridView;
	private SectionsGridAdapter mSectionsGridAdapter;
	private OnSectionSelectedListener mSectionSelectedListener;
	private Navigation.SwitchNaviCallback mSwitchNaviCallback;

	private NeuSwipeRefreshLayout mSwipeRefreshLayout;
	private RelativeLayout mLayoutPurchaseAll;
	private TextView mBundlePurchase;

	private List<Book> mBooks;
	private List<Book> mDeletingList;
	private SeriesInfo mSeriesInfo;
	private BookPackage mPackage;

	private LinearLayout mDeleteBar;
	private TextView mTvDelete;
	private TextView mTvCancel;
	private CacheManager mCacheMgr;
	private DownloadAndReadControler mDownloadAndReadControler;
	private DownloadManager mDownloadMgr;
	private boolean mIsDeleteMode;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement both callback interfaces, or these casts throw
		// ClassCastException while the fragment is attaching.
		mSectionSelectedListener = (OnSectionSelectedListener) activity;
		mSwitchNaviCallback = (Navigation.SwitchNaviCallback) activity;
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and unregistered in onDetach, so the receiver lives as long as the
		// attachment.
		getActivity().registerReceiver(mNetworkBroadcastReceiver, filter);
	}

	/**
	 * On loss of connectivity, every download queue that is running, paused or waiting goes to
	 * updateDownloadProgress with state 2. For a visible cell, updateProgress then asks the
	 * download manager to pause that queue as well as redrawing the bar.
	 */
	private BroadcastReceiver mNetworkBroadcastReceiver = new BroadcastReceiver() {
		private ConnectivityManager mConnectivityManager;
		private NetworkInfo mNetworkInfo;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
				// A null active network means no connection at all, and it is handled the same as
				// an unavailable one.
				if (mNetworkInfo == null || !mNetworkInfo.isAvailable()) {
					if (mDownloadMgr != null) {
						final List<DownloadQueue> mDownloadQueueList = new ArrayList<DownloadQueue>();

						List<DownloadQueue> tmpList = mDownloadMgr.getDownloadQueueList();
						if (tmpList != null && tmpList.size() != 0) {
							Iterator<DownloadQueue> iterator = tmpList.iterator();
							while (iterator.hasNext()) {
								DownloadQueue queue = iterator.next();
								// running, paused or waiting downloads are shown as paused
								if (queue.getState() == 1
										|| queue.getState() == 2
										|| queue.getState() == 4) {
									updateDownloadProgress(queue.getBookid(), queue.getCompletePercent(),
											2);
								}
							}
						}
					}
				}
			}
		}
	};

	@Override
	public void onDetach() {
		super.onDetach();
		mSectionSelectedListener = null;
		mSwitchNaviCallback = null;
		getActivity().unregisterReceiver(mNetworkBroadcastReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Delete mode always starts off when the view is rebuilt, since the delete bar is inflated
		// hidden again.
		mIsDeleteMode = false;
		mDownloadAndReadControler = ((MainApplication) getActivity().getApplication()).getDownloadAndReadControler();
		mDownloadAndReadControler.setOnDownloadLocalListenerForBookShelf(mDownloadListener);
		mDownloadMgr = new DownloadManager(getActivity(), mDownloadAndReadControler);
		mCacheMgr = new CacheManager(getActivity());
		View rootView = inflater.inflate(R.layout.fragment_sections, container, false);
		// initData must run before initView, because initView reads mSeriesInfo and attaches the
		// adapter that initData creates.
		initData();
		initView(rootView);
		// The cache read goes through updateData with priority 0, so it fills the grid only when
		// nothing is there yet. The server load that follows replaces the list once it returns at
		// least one book.
		new ReadCacheTask().execute();
		refreshList(true);
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The progress listener is detached while the fragment is hidden, so no callbacks reach a
		// hidden grid. On showing again, it is reattached and the grid redrawn to pick up state
		// that changed in the meantime.
		if (hidden == false) {
			refreshToolbar(mSeriesInfo.getName(), null, null);
			mDownloadAndReadControler.setOnDownloadLocalListenerForBookShelf(mDownloadListener);
			mSectionsGridAdapter.notifyDataSetChanged();
		} else {
			mDownloadAndReadControler.setOnDownloadLocalListenerForBookShelf(null);
		}
	}

	private void initData() {
		// The arguments must hold a SeriesInfo under SERIES_INFO; a null here would fail in
		// initView at getName.
		mSeriesInfo = (SeriesInfo) getArguments().get(SERIES_INFO);
		mSectionsGridAdapter = new SectionsGridAdapter(getActivity());
		mBooks = new ArrayList<Book>();
	}

	private void initView(View rootView) {
		setupToolbarWithLeftBtnListener(rootView, mSeriesInfo.getName(), null, lBtnClickListener, null);
		mBundlePurchase = (TextView) rootView.findViewById(R.id.series_bundle_purchase_btn);
		mGridView = (GridView) rootView.findViewById(R.id.periodical_gridview);
		// Four columns on tablets and three otherwise; mIsTablet comes from the base class.
		mGridView.setNumColumns(mIsTablet ? 4 : 3);
		mSwipeRefreshLayout = (NeuSwipeRefreshLayout) rootView.findViewById(R.id.periodical_grid_refresh_layout);
		mDeleteBar = (LinearLayout) rootView.findViewById(R.id.sections_delete_bar);
		mTvDelete = (TextView) rootView.findViewById(R.id.btn_delete);
		mTvCancel = (TextView) rootView.findViewById(R.id.btn_cancel);
		mLayoutPurchaseAll = (RelativeLayout) rootView.findViewById(R.id.periodical_purchase_all_layout);

		mSwipeRefreshLayout.setOnRefreshListener(this);

		mGridView.setAdapter(mSectionsGridAdapter);
		// Image loading pauses while the grid is touched or flung. The adapter is passed as the
		// wrapped listener so its own scroll callbacks still fire.
		mGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, mSectionsGridAdapter));
	
		
		mTvDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mDeletingList is created on the first check and afterwards only cleared, so an
				// empty list also passes here. The delete button stays disabled until
				// refreshDeleteMode sees at least one selection.
				if (mDeletingList!=null) {
					UiHelper.showAlertDialog(getActivity(), getString(R.string.str_delete_all_title),
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									new AsyncDeletingTask().execute();
								}

							});
				}else{
					NeuToast.show(getActivity(), getActivity().getResources().getString(R.string.delete_mode_not_seleted), Toast.LENGTH_LONG);
				}
			}
		});

		mTvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitDeleteMode();
			}
		});

		mBundlePurchase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mPackage is non-null whenever this button can be tapped: its layout is made
				// visible only after a package with pay status other than 1 was fetched.
				new BuyHelper(getActivity(), -1, true, mSeriesInfo.getBundle(), mPackage.getName(), mPackage.getPrice(), -1, mSectionsGridAdapter, -1, -1).clickDownload();
			}
		});
	}

	/**
	 * Deletes the checked books off the UI thread behind a wait dialog, then leaves delete mode,
	 * which clears the selection and redraws the grid.
	 */
	private class AsyncDeletingTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			UiHelper.showWaitDialog(getActivity());
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			Iterator<Book> iterator = mDeletingList.iterator();
			while (iterator.hasNext()) {
				Book book = iterator.next();
				DownloadQueue queue = mDownloadMgr.getDownloadQueueByBookid(book.getId());
				// Each book's download queue is paused before the book itself is deleted.
				mDownloadMgr.pauseDownload(queue, book);
				mDownloadMgr.deleteBook(book);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			exitDeleteMode();
			UiHelper.dismisWaitDialog();
		}

	}
	/**
	 * Loads the series' books from the server into a private list and swaps them into mBooks only
	 * in onPostExecute. The wait dialog is shown for the first load; a swipe refresh passes false
	 * because the refresh layout shows its own spinner.
	 */
	private class LoadingAsyncTask extends AsyncTask<Void, Void, Void>{
		private boolean mWithLoadingDialog;
		private List<Book> mBooksNew = new ArrayList<Book>();
		
		public LoadingAsyncTask(boolean withLoadingDialog){
			mWithLoadingDialog = withLoadingDialog;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(mWithLoadingDialog){
				UiHelper.showWaitDialog(getActivity());
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (mSeriesInfo != null) {
				UpdateDatabase mUpdateDatabase = new UpdateDatabase(getActivity());
				UserDataControl mUserDataControl = new UserDataControl(getActivity());
				User mUser = mUserDataControl.getLoginUser();

				mUpdateDatabase.getGoodPayStatue(null, mUser.getUserId());
				mUpdateDatabase.requestBookPackageById(mBooksNew, mUser.getUserId(), mSeriesInfo.getId());
				// A bundle id above zero means the series is sold as a package, and only then is
				// mPackage fetched. Otherwise it keeps any earlier value.
				if (mSeriesInfo.getBundle() > 0) {
					mPackage = mUpdateDatabase.getSingleBundle(mUser.getUserId(), mSeriesInfo.getBundle());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// An empty server result keeps whatever the cache put into the list. The list the
			// adapter reads changes only here, on the UI thread.
			if(mBooksNew !=null && mBooksNew.size() > 0){
				mBooks.clear();
				mBooks.addAll(mBooksNew);
			}
			mSectionsGridAdapter.notifyDataSetChanged();
			mSwipeRefreshLayout.setRefreshing(false);
			// The purchase-all bar appears only for a bundled series whose package was fetched and
			// is not paid. A package with pay_status 1 leaves the bar as it was; this code never
			// hides it again.
			if (mSeriesInfo.getBundle() > 0 && ((mPackage != null) && mPackage.getPay_status() != 1)) {
				mBundlePurchase.setText(String.format(getResources().getString(R.string.rmb), mPackage.getPrice()));
				mLayoutPurchaseAll.setVisibility(View.VISIBLE);
			}
			if(mWithLoadingDialog){
				UiHelper.dismisWaitDialog();
			}
		}
		
	}
	
	/**
	 * Reads the cached sections for the series in the background. The result is applied on the UI
	 * thread with the lower priority.
	 */
	private class ReadCacheTask extends AsyncTask<Void, Void, Void> {
		private List<Book> mBooksNew = new ArrayList<Book>();

		@Override
		protected Void doInBackground(Void... params) {
			mCacheMgr.getSections(mBooksNew, mSeriesInfo.getId());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			updateData(mBooksNew, 0);
			mSectionsGridAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Toolbar back button: in delete mode it only leaves delete mode, otherwise it pops this
	 * fragment off the back stack.
	 */
	private View.OnClickListener lBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mIsDeleteMode) {
				exitDeleteMode();
			} else {
				getActivity().getFragmentManager().popBackStack();
			}
		}
	};

	@Override
	public void onRefresh() {
		// No dialog here; the spinner of the refresh layout is stopped in
		// LoadingAsyncTask.onPostExecute.
		refreshList(false);
	}
	
	public void refreshList(boolean withLoadingDialog) {
		new LoadingAsyncTask(withLoadingDialog).execute();
	}

	@Override
	public boolean onBackPressed() {
		boolean result;
		// Returning true consumes the back press, so it leaves delete mode instead of leaving the
		// screen.
		if (mIsDeleteMode) {
			exitDeleteMode();
			result = true;
		} else {
			result = super.onBackPressed();
		}
		return result;
	}

	/**
	 * Reads the fragment's mBooks directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private class SectionsGridAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
		private LayoutInflater mInflater;
		private Context mContext;
		private int mCoverWidth;
		private int mCoverHeight;

		public SectionsGridAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			// getBookCoverSize returns width at index 0 and height at index 1, and these are
			// applied to every new cell.
			int[] coverSize = Utils.getBookCoverSize(mContext);
			mCoverWidth = coverSize[0];
			mCoverHeight = coverSize[1];
		}

		@Override
		public int getCount() {
			return mBooks != null ? mBooks.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mBooks != null ? mBooks.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.gridview_sections_cell, parent, false);
				holder.mIvCover = (ImageView) convertView.findViewById(R.id.periodical_cell_cover);
				holder.mIvCoverShadow = (RelativeLayout) convertView.findViewById(R.id.periodical_cell_cover_shadow);
				holder.mCbDelete = (CheckBox) convertView.findViewById(R.id.sections_delete);
				holder.mTvTitle = (TextView) convertView.findViewById(R.id.periodical_cell_title);
				holder.mIvPurchaseBtn = (TextView) convertView.findViewById(R.id.sections_cell_price_button);
				holder.mProgressBar = (NeuProgressBar) convertView.findViewById(R.id.sections_cell_progressbar);

				RelativeLayout.LayoutParams coverLayout = (RelativeLayout.LayoutParams) holder.mIvCover.getLayoutParams();
				coverLayout.width = mCoverWidth;
				coverLayout.height = mCoverHeight;
				holder.mIvCover.setLayoutParams(coverLayout);

				RelativeLayout.LayoutParams coverShadowLayout = (RelativeLayout.LayoutParams) holder.mIvCoverShadow.getLayoutParams();
				// The shadow frame is the cover plus 10 dp on tablets or 6 dp on phones in each
				// dimension. For example, a 200 px wide cover at density 2 on a phone gets a 212
				// px shadow.
				coverShadowLayout.width = mCoverWidth + Utils.dp2px(mIsTablet?10:6, mContext);
				coverShadowLayout.height = mCoverHeight + Utils.dp2px(mIsTablet?10:6, mContext);
				holder.mIvCoverShadow.setLayoutParams(coverShadowLayout);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Listeners are rebound on every getView, so each one captures the position and holder
			// of the current bind, not of an earlier row that used this recycled cell.
			holder.mIvCover.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Outside delete mode, a tap opens the book details. The series publisher name
					// is copied into the book before it is serialized. A null listener after
					// detach is caught.
					if (!mIsDeleteMode) {
						Book book = mBooks.get(position);
						book.setPublisher(mSeriesInfo.getPublisher_name());
						Bundle bundle = new Bundle();
						bundle.putSerializable(BookDetailsFragment.KEY_BOOK_INFO, book);
						try {
							mSectionSelectedListener.onSectionSelected(bundle);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					} else {
						// In delete mode, a tap toggles the checkbox only where it is shown, and
						// the toggle fires the checked listener bound below.
						if (holder.mCbDelete.getVisibility()==View.VISIBLE) {
							holder.mCbDelete.setChecked(!holder.mCbDelete.isChecked());
						} 
					}
				}
			});

			holder.mIvCover.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// A long press on any cover enters delete mode. The full redraw makes the
					// checkboxes of books that have a download queue visible.
					mIsDeleteMode = true;
					enterDeleteMode();
					SectionsGridAdapter.this.notifyDataSetChanged();
					return true;
				}
			});

			// Reset before this position's listener is bound: a recycled box that was checked fires
			// the listener of the row it showed with false, and in delete mode that row's book
			// leaves mDeletingList, so every rebind clears the selections of the rows it redraws.
			holder.mCbDelete.setChecked(false);

			holder.mCbDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Checked books are added to mDeletingList, which is created on first use, and
					// the delete button is enabled once the list is non-empty.
					if (isChecked) {
						if (mDeletingList==null) {
							mDeletingList = new ArrayList<Book>();
						}
						mDeletingList.add(mBooks.get(position));
						refreshDeleteMode();
					} else {
						// Unchecks outside delete mode do not touch the list. The catch covers an
						// uncheck in delete mode before any box was ever checked, when the list is
						// still null.
						if (mIsDeleteMode) {
							try {
								mDeletingList.remove(mBooks.get(position));
								refreshDeleteMode();
							} catch (NullPointerException e) {
								e.printStackTrace();
							}
						}
					}
				}
			});

			ImageLoader.getInstance().displayImage(mBooks.get(position).getImagePath(), holder.mIvCover, MainApplication.getBookDisplayImageOptions());
			holder.mTvTitle.setText(mBooks.get(position).getName());
			final String price = mBooks.get(position).getPrice();
			// The price string is compared with the free_value resource. A match shows the free
			// label; any other value is formatted with the rmb string.
			if (price.equals(getResources().getString(R.string.free_value))) {
				holder.mIvPurchaseBtn.setBackgroundResource(R.drawable.btn01);
				holder.mIvPurchaseBtn.setTextColor(getResources().getColor(R.color.font_color_1));
				holder.mIvPurchaseBtn.setText(R.string.purchase_free);
			} else {
				holder.mIvPurchaseBtn.setText(price);
				holder.mIvPurchaseBtn.setBackgroundResource(R.drawable.btn03);
				holder.mIvPurchaseBtn.setTextColor(getResources().getColor(R.color.custom_glay));
				holder.mIvPurchaseBtn.setText(String.format(getResources().getString(R.string.rmb), price));
			}

			final Book book = mBooks.get(position);
			// A queue exists only for books that have a download record. It decides both whether
			// the delete checkbox is offered and whether the progress bar replaces the purchase
			// button.
			DownloadQueue queue = mDownloadMgr.getDownloadQueueByBookid(book.getId());

			if (queue != null && mIsDeleteMode) {
				holder.mCbDelete.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE, not GONE, so cells with and without a checkbox keep the same layout.
				holder.mCbDelete.setVisibility(View.INVISIBLE);
			}

			if (queue != null) {
				NeuLog.debug(TAG, "DownloadState is " + queue.getState());
			}
			// A queue of type 12 is drawn the same as no queue: purchase button shown, bar hidden.
			if (queue != null && queue.getType() != 12) {
				holder.mProgressBar.setVisibility(View.VISIBLE);
				holder.mIvPurchaseBtn.setVisibility(View.GONE);
				int progress = queue.getCompletePercent();
				holder.mProgressBar.setProgress(progress);
				// States other than the four below leave the bar in whatever state it was last
				// put.
				switch (queue.getState()) {
				case 1:// running
					holder.mProgressBar.run();
					break;
				case 2:// paused
					holder.mProgressBar.pause();
					break;
				case 4:// waiting
					holder.mProgressBar.await();
					break;
				case 5:// complete
					holder.mProgressBar.complete();
					break;

				}
			} else {
				// init() resets a recycled bar before hiding it, so a later bind does not carry
				// over the state of another book.
				holder.mProgressBar.init();
				holder.mProgressBar.setVisibility(View.GONE);
				holder.mIvPurchaseBtn.setVisibility(View.VISIBLE);
			}

			holder.mIvPurchaseBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rapid repeat taps and taps in delete mode are ignored.
					if (Utils.isFastClick() || mIsDeleteMode)
						return;
					// A free book starts nothing here: the button is only swapped for the progress
					// bar, and tapping that bar in its reset state goes to onInitClickedListener,
					// which starts BuyHelper.
					if (price.equals(getResources().getString(R.string.free_value))) {
						holder.mProgressBar.setVisibility(View.VISIBLE);
						holder.mIvPurchaseBtn.setVisibility(View.GONE);
					} else {
						NeuLog.debug(TAG, "book.getPay_status():" + book.getPay_status());
						new BuyHelper(mContext, book.getId(), false, -1, book.getName(), book.getPrice(), book.getPay_status(), SectionsGridAdapter.this,
								book.getPublisherId(), book.getSeries().getId()).clickDownload();
					}
				}
			});

			// The bar reports taps by its current state. Running and waiting pause the queue,
			// paused resumes it, and complete opens the book. Each change redraws the grid only
			// when the manager reports success.
			holder.mProgressBar.setOnStateClickedListener(new NeuProgressBar.onStateClickedListener() {

				@Override
				public void onInitClickedListener(View v) {
					new BuyHelper(mContext, book.getId(), false, -1, book.getName(), book.getPrice(), book.getPay_status(), SectionsGridAdapter.this,
							book.getPublisherId(), book.getSeries().getId()).clickDownload();
				}

				@Override
				public void onRunningClickedListener(View v) {
					DownloadQueue queue = mDownloadMgr.getDownloadQueueByBookid(book.getId());
					if (mDownloadMgr.pauseDownload(queue, book)) {
						SectionsGridAdapter.this.notifyDataSetChanged();
					}
				}

				@Override
				public void onPauseClickedListener(View v) {
					// mSwitchNaviCallback is null after onDetach and is passed on as it is.
					if (mDownloadMgr.continueToDownload(book, mSwitchNaviCallback)) {
						SectionsGridAdapter.this.notifyDataSetChanged();
					}
				}

				@Override
				public void onWaitingClickedListener(View v) {
					DownloadQueue queue = mDownloadMgr.getDownloadQueueByBookid(book.getId());
					if (mDownloadMgr.pauseDownload(queue, book)) {
						SectionsGridAdapter.this.notifyDataSetChanged();
					}
				}

				@Override
				public void onCompleteClickedListener(View v) {
					User user = new UserDataControl(mContext).getLoginUser();
					BookDataControl bookDataControl = new BookDataControl(mContext.getApplicationContext());
					// The book is opened from the record that BookDataControl holds for this id,
					// not from the grid's copy. mContext is the activity the adapter was built
					// with, so the cast holds.
					DownloadUtils.openBook((Activity) mContext, bookDataControl.getBookMsg(mBooks.get(position).getId()), bookDataControl, user);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			ImageView mIvCover;
			RelativeLayout mIvCoverShadow;
			CheckBox mCbDelete;
			TextView mTvTitle;
			TextView mIvPurchaseBtn;
			NeuProgressBar mProgressBar;

		}

		/**
		 * parent must be a cell view made by getView, whose tag is its ViewHolder. Progress is set
		 * first. State 1 starts the bar only if the queue really is running; state 2 asks the
		 * manager to pause and changes the bar only if that succeeds.
		 */
		public void updateProgress(View parent, int position, int progress, int state) {
			ViewHolder holder = (ViewHolder) parent.getTag();
			holder.mProgressBar.setProgress(progress);

			DownloadQueue queue = mDownloadMgr.getDownloadQueueByBookid(mBooks.get(position).getId());
			if (queue != null) {
				switch (state) {
				case 1:// 运行
					if (queue.getState() == 1) {
						holder.mProgressBar.run();
					}
					break;
				case 2:// 暂停
					if (mDownloadMgr.pauseDownload(queue, mBooks.get(position))) {
						holder.mProgressBar.pause();
					}
					break;
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				int currentLastIndex = view.getLastVisiblePosition();
				int totalCount = view.getCount();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;

			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	}

	/**
	 * Progress callbacks become state-1 updates of the matching visible cell. Completion redraws
	 * the whole grid, so the cell's bar switches to its complete state from the queue.
	 */
	private DownloadAndReadControler.OnDownloadLocalListener mDownloadListener = new DownloadAndReadControler.OnDownloadLocalListener() {

		@Override
		public void onProcessChanged(int bookId, int process) {
			NeuLog.verbose("dzgycbs", "onProcessChanged->" + process);
			updateDownloadProgress(bookId, process, 1);
		}

		@Override
		public void onDownlodError(int bookId, int errorCode) {
		}

		@Override
		public void onDownlodComplete(int bookId) {
			mSectionsGridAdapter.notifyDataSetChanged();
		}
	};

	public void enterDeleteMode() {
		// The delete button starts disabled, since nothing is checked yet when delete mode begins.
		mTvDelete.setEnabled(false);
		mDeleteBar.setVisibility(View.VISIBLE);
	}
	
	public void refreshDeleteMode() {
		// Callers must have created mDeletingList first; each call here follows an add or sits
		// inside the caller's null catch.
		mTvDelete.setEnabled(mDeletingList.size() != 0);
	}

	private void exitDeleteMode() {
		mDeleteBar.setVisibility(View.GONE);
		// mIsDeleteMode is cleared before the redraw. When the rebind resets checked boxes, their
		// unchecks then skip the list instead of removing from it.
		mIsDeleteMode = false;
		try {
			// The list is null if no box was ever checked, and that case is caught.
			mDeletingList.clear();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		mSectionsGridAdapter.notifyDataSetChanged();
	}

	/**
	 * Finds the book's grid position by linear search on its id and updates only a cell that is on
	 * screen. For example, with first visible 6 and the book at position 8, child 2 is updated.
	 * Off-screen books pick up their state from their queue at the next bind.
	 */
	public synchronized void updateDownloadProgress(int bookId, int progress, int state) {
		boolean bFound = false;
		int position = 0;
		Iterator<Book> iterator = mBooks.iterator();
		while (iterator.hasNext()) {
			Book book = iterator.next();
			if (book.getId() == bookId) {
				bFound = true;
				break;
			}
			position += 1;
		}

		if (bFound) {
			int first = mGridView.getFirstVisiblePosition();
			int last = mGridView.getLastVisiblePosition();
			if (position >= first && position <= last) {
				int wantedChild = position - first;
				View wantedView = mGridView.getChildAt(wantedChild);
				mSectionsGridAdapter.updateProgress(wantedView, position, progress, state);
			}
		}
	}

	/**
	 * Priority 1 replaces the list. Any other priority only fills an empty list. For example, a
	 * cache result of 5 books is ignored when 12 server books are already shown.
	 */
	private synchronized void updateData(List<Book> data,final int priority) {
		if (priority == 1) {
			mBooks.clear();
			mBooks.addAll(data);
		} else {
			if (mBooks == null || mBooks.size() == 0) {
				mBooks.addAll(data);
			}
		}
	}
}
