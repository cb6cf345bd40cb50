/*
 * Lists the comments of one book, whose id comes in the arguments under KEY_BOOK_ID. Comments load
 * in pages through DownloadManager.requestComments on an AsyncTask. The load at view creation, and
 * each stop of scrolling with the last row visible, appends a page keyed by the last shown
 * comment's creation time. A swipe refresh replaces the list instead. Only onPostExecute changes
 * mComments, the list the adapter shares, so that list changes on the UI thread.
 */
package com.neusoft.neuchild.yuehui.view.shelf;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.neusoft.neuchild.yuehui.MainApplication;
import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.data.CommentModel;
import com.neusoft.neuchild.yuehui.data.downloadmanager.DownloadAndReadControler;
import com.neusoft.neuchild.yuehui.utils.utils.ACache;
import com.neusoft.neuchild.yuehui.utils.utils.UiHelper;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;
import com.neusoft.neuchild.yuehui.view.common.NeuSwipeRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class MoreCommentsFragment extends ShelfBaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
	/**
	 * These are the limits sent per page: 24 rows on phones and 40 on tablets, chosen by
	 * Utils.isTablet.
	 */
	private static final int NUM_OF_CMTS_TO_REQ_4_PHONE = 24;
	private static final int NUM_OF_CMTS_TO_REQ_4_PAD = 40;
	public static final String KEY_BOOK_ID = "BookIdForMoreCommentsFragment";
	public static final String KEY_USER_ID = "UserIdForMoreCommentsFragment";
	private int mBookId;
	private boolean mIsTablet;
	private ListView mListView;
	private List<CommentModel> mComments;
	private CommentListAdapter mListAdapter;
	private NeuSwipeRefreshLayout mSwipeRefreshLayout;
	private DownloadAndReadControler mDownloadAndReadControler;
	private DownloadManager mDownloadMgr;
	private ACache mCache;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_more_comments,
				container, false);
		// initView must come before refreshList, because the task's onPostExecute uses the list,
		// adapter and swipe layout created there; initData sets the mDownloadMgr and mBookId the
		// task reads.
		initView(rootView);
		initData();
		refreshList(true);
		return rootView;
	}

	private void initView(View rootView) {
		mIsTablet = Utils.isTablet(getActivity());
		setupToolbar(rootView,
				getResources().getString(R.string.more_comments), null, null);
		mSwipeRefreshLayout = (NeuSwipeRefreshLayout) rootView
				.findViewById(R.id.bd_more_comments_swipe);
		mListView = (ListView) rootView.findViewById(R.id.bd_more_comments_list);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		// The adapter keeps this same list, so changes to mComments appear after
		// notifyDataSetChanged.
		mComments = new ArrayList<CommentModel>();
		mListAdapter = new CommentListAdapter(getActivity(), mComments);
		mListView.setAdapter(mListAdapter);
		// PauseOnScrollListener pauses image loading while the list scrolls or flings and passes
		// scroll events on to this fragment, which is how onScrollStateChanged gets called.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true, this));
	}

	private void initData() {
		mDownloadAndReadControler = ((MainApplication) getActivity()
				.getApplication()).getDownloadAndReadControler();
		mDownloadMgr = new DownloadManager(getActivity(),
				mDownloadAndReadControler);
		// This throws if the arguments lack KEY_BOOK_ID, because a null cannot unbox to int.
		mBookId = (Integer) getArguments().get(KEY_BOOK_ID);
		mCache = ACache.get(getActivity());
		mCache.remove("commentTimeStamp");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reapplies the toolbar title when the fragment is shown again after being hidden.
		if (!hidden) {
			refreshToolbar(getResources()
					.getString(R.string.more_comments), null, null);
		}
	}

	@Override
	public void onRefresh() {
		pullToRefresh();
	}

	private void refreshList(boolean withLoadingDialog) {
		new AsyncLoadingTask(LoadingType.LoadMore).execute();
	}

	private void pullToRefresh() {
		new AsyncLoadingTask(LoadingType.Refresh).execute();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// With 24 rows loaded, a last visible position of 23 equals 24 - 1, so another page is
			// requested.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				refreshList(true);
			}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	private class AsyncLoadingTask extends AsyncTask<Void, Void, Void> {
		private LoadingType mLoadingType;
		// Filled in the background; the list the adapter reads changes only in onPostExecute.
		private List<CommentModel> mCommentsTemp = new ArrayList<CommentModel>();

		public AsyncLoadingTask(LoadingType loadingType) {
			mLoadingType = loadingType;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only LoadMore shows the modal wait dialog; a refresh shows the swipe layout's own
			// indicator instead.
			if (mLoadingType == LoadingType.LoadMore) {
				UiHelper.showWaitDialog(getActivity());
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			if (mLoadingType == LoadingType.LoadMore) {
				// The first page is requested with a null timestamp; each later page passes the
				// creation time of the last row shown, so after 24 rows it is the 24th row's time.
				String timestamp = null;
				if (mComments != null && mComments.size() > 0) {
					timestamp = mComments.get(mComments.size() - 1)
							.getCreation_time();
				}
				// The page goes into this task's own list; onPostExecute adds it to the list bound
				// to the adapter.
				mDownloadMgr.requestComments(mCommentsTemp, mBookId,
						(mIsTablet ? NUM_OF_CMTS_TO_REQ_4_PAD
								: NUM_OF_CMTS_TO_REQ_4_PHONE), timestamp);
			} else {
				// The task's own list is empty, so the request is sent with limit "0" and no
				// timestamp.
				mDownloadMgr.requestComments(mCommentsTemp, mBookId,
						mCommentsTemp.size(), null);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A refresh replaces the shown comments, a LoadMore adds its page after them.
			if (mLoadingType == LoadingType.Refresh) {
				mComments.clear();
			}
			mComments.addAll(mCommentsTemp);
			mListAdapter.updateData(mComments);
			mListAdapter.notifyDataSetChanged();
			mSwipeRefreshLayout.setRefreshing(false);
			if (mLoadingType == LoadingType.LoadMore) {
				// Closes the dialog that onPreExecute opened for the same LoadMore type.
				UiHelper.dismisWaitDialog();
			}
		}
	}
}
