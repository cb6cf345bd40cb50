/*
 * Shows the store's series as a pull-to-refresh list of cover images with titles, and hands a
 * tapped series to the host activity as a Bundle. onCreateView starts two background tasks:
 * ReadCacheTask reads the local cache, and a LoadingAsyncTask fetches the first page through
 * UpdateDatabase. Both finish on the UI thread and merge their rows there, through updateData or
 * by direct replacement, so the adapter's list changes only on that thread. Pulling down re-reads
 * every row held so far. Bringing the list to rest on its last row fetches the next page of
 * COUNT_TO_OBTAIN rows. The loading flag is static, so every instance of this class shares it.
 */
package com.neusoft.neuchild.yuehui.view.shelf;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.neuchild.yuehui.MainApplication;
import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.data.SeriesInfo;
import com.neusoft.neuchild.yuehui.data.datacontrol.CacheManager;
import com.neusoft.neuchild.yuehui.data.onlineupdate.UpdateDatabase;
import com.neusoft.neuchild.yuehui.utils.utils.UiHelper;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;
import com.neusoft.neuchild.yuehui.view.MainActivity;
import com.neusoft.neuchild.yuehui.view.common.NeuSwipeRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 套装列表界面
 */
public class SeriesFragment extends ShelfBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    // 每次读取数据的数量
    private static final int COUNT_TO_OBTAIN = 30;
    // 套装数据的集合
    private List<SeriesInfo> mSeriesData;
    // 标记正在读取
    private static boolean mIsLoading;
    // 套装列表项被点击时的回调
    private OnSeriesItemSelectListener mItemSelectListener;
    // 缓存管理器
    private CacheManager mCacheMgr;
    // 套装列表视图
    private ListView mListView = null;
    // 适配器
    private SeriesListAdapter mSeriesListAdapter;
    // 刷新类库
    private NeuSwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Receives the Bundle built by the adapter's click listener, which holds the tapped SeriesInfo
     * under SectionsFragment.SERIES_INFO.
     */
    public interface OnSeriesItemSelectListener {
        void onSeriesItemSelect(Bundle series);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity does not implement
        // OnSeriesItemSelectListener; onDetach clears the reference again.
        mItemSelectListener = (OnSeriesItemSelectListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_series, container, false);
        // The list is created before initView because the adapter reads this same list object in
        // getCount and getView; later loads change its contents in place and never assign a new
        // list.
        mSeriesData = new ArrayList<SeriesInfo>();

        initView(rootView);

        mCacheMgr = new CacheManager(getActivity());
        // The cache is read at low priority. updateData only lets it fill an empty list, so cached
        // rows never replace rows a network load has already put in.
        new ReadCacheTask().execute();

        // First page request. Its offset is the number of rows held when it starts, 0 here: the
        // cache task fills the list only later, on the UI thread, and this page then replaces them.
        loadMore();
        // On a phone the title is sent to the activity's toolbar through the base class callback;
        // no toolbar is set up here on a tablet.
        if (!mIsTablet) {
            setupToolbar(rootView, getResources().getString(R.string.book_store), null, null);
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshToolbar(getResources().getString(R.string.book_store), null, null);
            // When the fragment is shown again, the title is sent again (this does nothing on a
            // tablet) and the rows are redrawn.
            mSeriesListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, a tap on a cell reaches a null listener; the click handler catches the
        // resulting NullPointerException.
        mItemSelectListener = null;
    }

    private void initView(View rootView) {
        mSwipeRefreshLayout = (NeuSwipeRefreshLayout) rootView.findViewById(R.id.series_list_refresh_layout);
        mListView = (ListView) rootView.findViewById(R.id.series_listview);
        mSeriesListAdapter = new SeriesListAdapter(getActivity());
        mListView.setAdapter(mSeriesListAdapter);
        // Universal Image Loader pauses image loading while the list scrolls and flings, and
        // passes each scroll event on to the adapter, whose idle-state handler starts paging.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true,
                mSeriesListAdapter));
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    private void refreshList() {
        // A refresh passes mSeriesData.size() as the count, so it asks for as many rows as are
        // held now rather than for a single page.
        new LoadingAsyncTask(LoadingType.Refresh).execute();
    }

    private void loadMore() {
        new LoadingAsyncTask(LoadingType.LoadMore).execute();
    }

    /**
     * @Title: isLoading
     * @Description: 判断正在加载
     * @return true 正在加载
     */
    public static boolean isLoading() {
        // Reads the static flag, so it reports a load running in any instance; it is true from a
        // task's onPreExecute until the end of its onPostExecute.
        return mIsLoading;
    }

    /**
     * @Title: updateData
     * @Description: 更新数据，priority表示优先级(0-表示低，1-表示高)
     * @param data
     * @param priority
     */
    private synchronized void updateData(List<SeriesInfo> data, int priority) {
        // Priority 1 replaces the whole list, but only with a non-empty result, so an empty or
        // failed fetch leaves the shown rows in place.
        if (priority == 1) {
            if (data != null && data.size() > 0) {
                mSeriesData.clear();
                mSeriesData.addAll(data);
            }
        }
        else {
            // 优先级低时，为了防止覆盖其他数据，这里判断套装集合是否为空，为空再赋值
            if (mSeriesData == null || mSeriesData.size() == 0) {
                // Example: if the cache returns 12 rows while the list is still empty, those 12
                // are shown; if a network page of 30 was merged first, the cached rows are
                // dropped.
                mSeriesData.addAll(data);
            }
        }
    }

    /**
     * Fetches series rows off the UI thread into its own list and merges them in onPostExecute.
     * LoadMore shows the wait dialog and asks for the next page; Refresh re-reads the rows already
     * shown.
     */
    private class LoadingAsyncTask extends AsyncTask<Void, Void, Void> {

        private LoadingType mLoadingType;
        // Filled in the background; the list the adapter reads changes only in onPostExecute.
        private List<SeriesInfo> mSeriesInfosTemp = new ArrayList<SeriesInfo>();

        public LoadingAsyncTask(LoadingType loadingType) {
            mLoadingType = loadingType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before any work so that isLoading reports true for the whole run; it is reset as
            // the last step of onPostExecute.
            mIsLoading = true;
            // LoadMore starts from the rows held now, so the next page is added after them.
            if (mLoadingType == LoadingType.LoadMore) {
                mSeriesInfosTemp.addAll(mSeriesData);
            }
            // 如果是首次进入应用软件，这个画面不显示等待圈，防止弹出两个对话框
            if (!MainActivity.isSplashShowing()&& mLoadingType == LoadingType.LoadMore ) {        
                    // Refresh does not open this dialog, because the swipe layout shows its own
                    // spinner while the user pulls down.
                    UiHelper.showWaitDialog(getActivity());
                }
        }

        @Override
        protected Void doInBackground(Void... params) {

            UpdateDatabase updateDatabase = new UpdateDatabase(getActivity());

            if (mLoadingType == LoadingType.LoadMore) {
                // Example: with 30 rows held, the temp list starts with those 30 and the call gets
                // 30 and 30 as its last two arguments. By the same limit scheme as the Refresh
                // branch, that asks for 30 rows after the 30 already held.
                updateDatabase.updateSeriesByTag(null, -1, -1, -1, mSeriesInfosTemp, COUNT_TO_OBTAIN, mSeriesInfosTemp.size());
            } else {
                //这里用 limit 0,mSeriesData.size()这样处理,重新加载已读取的所有记录
                updateDatabase.updateSeriesByTag(null, -1, -1, -1, mSeriesInfosTemp, mSeriesData.size(), -1);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread: the rows fetched in the background go into the adapter's list
            // here, and the adapter is told.
            if (mLoadingType == LoadingType.LoadMore) {
                if (mSeriesInfosTemp.size() > 0) {
                    // The temp list was seeded with the old rows, so replacing the whole list with
                    // it keeps them; an empty temp list leaves the list as it was.
                    updateData(mSeriesInfosTemp, 1);
                }
            } else {
                // Refresh replaces the list directly instead of going through updateData, but the
                // rule is the same as priority 1: only a non-empty result is used.
                if (mSeriesInfosTemp.size() > 0) {
                    mSeriesData.clear();
                    mSeriesData.addAll(mSeriesInfosTemp);
                }
            }
            mSeriesListAdapter.notifyDataSetChanged();
            // Stops the pull-down spinner after either kind of load, even when no rows arrived.
            mSwipeRefreshLayout.setRefreshing(false);
            if (mLoadingType == LoadingType.LoadMore) {
                UiHelper.dismisWaitDialog();
            }
            mIsLoading = false;
        }
    }

    /**
     * Reads the cached series through mCacheMgr. onCreateView creates mCacheMgr before it starts
     * this task, so the field is set by the time doInBackground runs.
     */
    private class ReadCacheTask extends AsyncTask<Void, Void, Void> {
        private List<SeriesInfo> mSeriesInfosTemp = new ArrayList<SeriesInfo>();

        @Override
        protected Void doInBackground(Void... params) {
            mCacheMgr.getSeries(mSeriesInfosTemp);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            updateData(mSeriesInfosTemp, 0);
            mSeriesListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds mSeriesData to list cells. As the scroll listener wrapped by PauseOnScrollListener, it
     * also starts the next page load when the list comes to rest on its last row.
     */
    private class SeriesListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

        private LayoutInflater mInflater = null;
        private Context mContext;
        private int mCoverWidth;
        private int mCoverHeight;

        public SeriesListAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            // 封面显示图像的宽高的计算
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            final float coverWidthPx;
            // On a tablet the sidebar takes part of the screen width, so the cover is narrowed by
            // the sidebar's width.
            if (Utils.isTablet(mContext)) {
                float sidebarWidthPx = getResources().getDimension(R.dimen.sidebar_icon_width);
                coverWidthPx = dm.widthPixels - sidebarWidthPx;
            } else {
                coverWidthPx = dm.widthPixels;
            }
            // 封面图片宽为图片视图的宽度，高按175:61的比例给出
            mCoverWidth = (int) coverWidthPx;
            // Example: on a phone 1080 px wide the width is 1080 and the height is 1080 / 175 * 61
            // = 376.46, truncated to 376 px.
            mCoverHeight = (int) (coverWidthPx / 175 * 61);
        }

        @Override
        public int getCount() {
            return mSeriesData != null ? mSeriesData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mSeriesData != null ? mSeriesData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Cells are inflated only when no recycled view is passed in. The cover size is set
            // once for each inflated cell, because recycled cells keep their layout params.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.listview_series_cell, parent, false);
                // 获取View中的所有组件
                holder = new ViewHolder();
                holder.mIvCover = (ImageView) convertView.findViewById(R.id.series_cell_cover);
                holder.mTvTitle = (TextView) convertView.findViewById(R.id.series_cell_title);
                holder.mTvLookOverBtn = (TextView) convertView.findViewById(R.id.series_cell_lookover_btn);
                // 计算封面图片的宽高
                RelativeLayout.LayoutParams coverLayout = (RelativeLayout.LayoutParams) holder.mIvCover
                        .getLayoutParams();
                coverLayout.width = mCoverWidth;
                coverLayout.height = mCoverHeight;
                holder.mIvCover.setLayoutParams(coverLayout);
                // 注册View组件，以便以后方便存取
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A new listener is made at each bind so that it captures this position. The cover and
            // the look-over button share it, so a tap on either selects the same series.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The row is read at tap time, not at bind time, so the tap selects whatever
                    // row is at this position when the user taps.
                    bundle.putSerializable(SectionsFragment.SERIES_INFO, mSeriesData.get(position));
                    try {
                        // mItemSelectListener is null after onDetach; the NullPointerException is
                        // then caught and printed, and the tap has no further effect.
                        mItemSelectListener.onSeriesItemSelect(bundle);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            };
            holder.mTvLookOverBtn.setOnClickListener(clickListener);
            holder.mIvCover.setOnClickListener(clickListener);


            // The cover loads asynchronously with the app's series display options; a recycled
            // cell's ImageView is reused for the new URL.
            ImageLoader.getInstance().displayImage(mSeriesData.get(position).getLogo_path(), holder.mIvCover,
                    MainApplication.getSeriesDisplayImageOptions());
            // The title format takes two arguments: the series name and its goods count.
            holder.mTvTitle.setText(String.format(mContext.getResources().getString(R.string.series_list_item_title),
                    mSeriesData.get(position).getName(), mSeriesData.get(position).getGoodsCount()));
            return convertView;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
            // 当不滚动时
            case SCROLL_STATE_IDLE:
                // Example: with 30 rows, the list coming to rest with index 29 visible starts
                // loadMore; coming to rest at index 28 does not.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    loadMore();
                }
                break;
           
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        /**
         * Holds the three child views of a cell, so that getView looks them up only once for each
         * inflated view.
         */
        private class ViewHolder {
            ImageView mIvCover;
            TextView mTvTitle;
            TextView mTvLookOverBtn;
        }
    }
}
