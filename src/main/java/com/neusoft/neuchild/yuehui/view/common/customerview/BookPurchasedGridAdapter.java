/*
 * Binds a list of books to a GridView, where each cell shows a cover, name, publisher, purchase
 * date, file size and one state button over a round progress bar. The list is padded with blank
 * filler cells to complete rows. Each bind reads the book's DownloadQueue through BookDataControl,
 * and progressbarOperate uses its state to pick which single child of the frameLayout is visible.
 * A tap on that frame is routed by the visible child to a BookShelfGridControl callback. Book cell
 * views are cached per position in viewMap, and the cache is trimmed around the visible range once
 * it grows past 20.
 */
package com.neusoft.neuchild.yuehui.view.common.customerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.neuchild.yuehui.MainApplication;
import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.DownloadQueue;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.utils.NeuLog;
import com.neusoft.neuchild.yuehui.utils.utils.UiHelper;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookPurchasedGridAdapter extends BaseAdapter {
    private final Context mContext;

    private final BookDataControl mBookDataControl;

    /**
     * Public and replaced by setData, so callers may swap the list without the adapter knowing.
     */
    public List<Book> mBooks;// 书籍集合

    private BookShelfGridControl mCloudControlInterface;

    /**
     * Sum of the top margin, the cover height, the vertical spacing, the book-name size and 4
     * extra pixels.
     */
    private final int mCellHeight;

    private final LayoutInflater mInflater;

    /**
     * Caches one inflated book cell per adapter position. getView reuses the cell from this map,
     * not whatever convertView the grid hands back.
     */
    private Map<Integer,View> viewMap;

    /**
     * Pixel height applied to the first child of blank filler cells.
     */
    private int height;

    public BookPurchasedGridAdapter(Context context, List<Book> books,
                                    BookShelfGridControl cloudControlInterface, int height) {
        this.mBooks = books;
        this.mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mCloudControlInterface = cloudControlInterface;
        mBookDataControl = new BookDataControl(context);

        this.height = height;

        int[] size = Utils.getBookCoverSize(context);

        // Tablets draw covers at four fifths of the base size, for example 200x280 becomes 160x224
        // with integer division.
        if (Utils.isTablet(mContext)) {
            mDefaultBookCellWidth = size[0] * 4 / 5;
            mDefaultBookCellHeight = size[1] * 4 / 5;
        } else {
            mDefaultBookCellWidth = size[0];
            mDefaultBookCellHeight = size[1];
        }

        mCellHeight = mContext.getResources().getDimensionPixelSize(R.dimen.grid_margin_top) +
                mDefaultBookCellHeight + mContext.getResources().getDimensionPixelSize
                (R.dimen.grid_vertical_spacing) + mContext.getResources().getDimensionPixelSize
                (R.dimen.grid_book_name_size) + 4;

        viewMap = new HashMap<Integer,View>();
    }

    /**
     * 设置用来显示的数据
     *
     * @param newData
     *            要显示的数据
     */
    public void setData(List<Book> newData) {
        // Does not call notifyDataSetChanged; the caller must do that for the grid to redraw.
        this.mBooks = newData;
    }

    /**
     * 得到显示的数据
     *
     * @return {@link List} 显示的数据
     */
    public List<Book> getData() {
        return this.mBooks;
    }

    private int mDefaultBookCellWidth = 0;

    private int mDefaultBookCellHeight = 0;
    //补齐末行，并额外追加一整行空白格子
    @Override
    public int getCount() {
        if (Utils.isTablet(mContext)) {
            return mBooks.size() + (3 - (mBooks.size() % 3)) + (3 - (mBooks.size() % 3) == 3 ? 0 : 3);
        }
        return mBooks.size() + (1 - (mBooks.size() % 1)) + (1 - (mBooks.size() % 1) == 1 ? 0 : 1);
    }

    @Override
    public Object getItem(int index) {
        // Filler positions past the end of the list yield null.
        return index >= mBooks.size() ? null : mBooks.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    /**
     * Refreshes the grid and also applies the download state straight to the given cell, so that
     * cell updates before the grid rebinds it.
     */
    public void updateCell(View view, Book book) {
        notifyDataSetChanged();
        progressbarOperate(view,book);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int index, View convertView, final ViewGroup parent) {
        LinearLayout.LayoutParams photoParams = null;
        ViewHolder holder;
        // Filler cells are inflated fresh every time with a null tag, so the tag check below never
        // reuses one as a book cell.
        if (mBooks.size() <= index) {
            if (Utils.isTablet(mContext)) {
                convertView = mInflater.inflate(R.layout.grid_store_blank, null);
                convertView.setVisibility(View.VISIBLE);
                convertView.setTag(null);

                // Only positions up to getCount() - 3 get the fixed height. With 12 cells,
                // positions 9 and below are sized, while 10 and 11 keep the layout's own height.
                if (index <= getCount() - 3) {
                    View filler = ((ViewGroup) convertView).getChildAt(0);
                    filler.getLayoutParams().height = height;
                }
            } else {
                convertView = mInflater.inflate(R.layout.grid_store_blank, null);
                convertView.setVisibility(View.VISIBLE);
                convertView.setTag(null);
                View filler = ((ViewGroup) convertView).getChildAt(0);
                filler.getLayoutParams().height = height;
            }
        } else {
            // A new cell is built if the grid gives no view, gives a filler view with no tag, or
            // this position has no cached cell. Otherwise the cached cell for this index is used
            // whatever convertView was passed.
            if (convertView == null || convertView.getTag() == null || !viewMap.containsKey(index) || viewMap.get(index) == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.grid_book_cloud, null);
                convertView.setVisibility(View.VISIBLE);
                holder.ivBookPhoto = (ImageView) convertView.findViewById(R.id.iv_book_photo);
                holder.tvBookName = (TextView) convertView.findViewById(R.id.tv_book_text);
                holder.tvBookPublisher = (TextView) convertView.findViewById(R.id.tv_book_publisher);
                holder.tvBookBuyDate = (TextView) convertView.findViewById(R.id.tv_book_buy_date);
                holder.tvBookSize = (TextView) convertView.findViewById(R.id.tv_book_size);
                holder.progressBar = (RoundProgressBar) convertView.findViewById(R.id.progress);
                holder.btn_cloudImg = (ImageView) convertView.findViewById(R.id.img_bookshelf_done);
                holder.btn_open = (ImageView) convertView.findViewById(R.id.btn_open);
                holder.btn_prepare = (ImageView) convertView.findViewById(R.id.btn_prepare);
                holder.btn_play = (ImageView) convertView.findViewById(R.id.btn_play);
                holder.btn_stop = (ImageView) convertView.findViewById(R.id.btn_stop);
                holder.btnPlayOrPause = (FrameLayout) convertView.findViewById(R.id.frameLayout);
                holder.right_line = convertView.findViewById(R.id.right_line);
                // The cover frame is made 8dp (tablet) or 6dp (phone) larger than the cover image
                // itself.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) convertView.findViewById(R.id.ll_book_photo).getLayoutParams();
                if (Utils.isTablet(mContext)) {
                    params.width = mDefaultBookCellWidth + Utils.dp2px(8, mContext);
                    params.height = mDefaultBookCellHeight + Utils.dp2px(8, mContext);
                } else {
                    params.width = mDefaultBookCellWidth + Utils.dp2px(6, mContext);
                    params.height = mDefaultBookCellHeight + Utils.dp2px(6, mContext);
                }
                RelativeLayout.LayoutParams rightLineParams = (RelativeLayout.LayoutParams) convertView.findViewById(R.id.right_line).getLayoutParams();
                rightLineParams.height = mDefaultBookCellHeight + Utils.dp2px(15, mContext);

                UiHelper.setTypeFace(holder.tvBookName);
                convertView.setTag(holder);
                viewMap.put(index,convertView);
            } else {
                convertView = viewMap.get(index);
                holder = (ViewHolder) convertView.getTag();
            }


            // Trimming casts parent to GridView. It drops positions from 1 up to firstVisible - 4,
            // and from lastVisible + 3 to the end. Position 0 is never removed by the first loop,
            // since it starts at 1.
            if(viewMap.size() > 20){
                synchronized (convertView){
                    for(int i = 1;i<((GridView)parent).getFirstVisiblePosition() - 3;i++){
                        viewMap.remove(i);
                    }
                    for(int i = ((GridView)parent).getLastVisiblePosition() + 3;i<getCount();i++){
                        viewMap.remove(i);
                    }
                }
            }

            photoParams = new LinearLayout.LayoutParams(mDefaultBookCellWidth, mDefaultBookCellHeight);
            photoParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
            if (holder.ivBookPhoto != null) {
                holder.ivBookPhoto.setLayoutParams(photoParams);
            }

            final Book book = mBooks.get(index);
            ImageLoader.getInstance().displayImage(book.getImagePath(), holder.ivBookPhoto,
                    MainApplication.getBookDisplayImageOptions());
            holder.tvBookName.setText(book.getName());
            // An empty publisher leaves whatever text the cell already shows.
            if (!book.getPublisher().equals("")) {
                holder.tvBookPublisher.setText(book.getPublisher());

            }
            holder.tvBookBuyDate.setText(String.format(mContext.getResources().getString(R.string
                    .buy_date), book.getPurchaseTime()));
            // getFileSizeSd is parsed as a float, so a non-numeric string throws
            // NumberFormatException here.
            holder.tvBookSize.setText(Utils.bytesToMB(Float.parseFloat(book.getFileSizeSd())) + "M");
            progressbarOperate(convertView,book);
            // Queried once at bind time. The listener passes this snapshot, which is null when the
            // book has no queue, even if the queue changes later.
            final DownloadQueue aDownloadQueue = mBookDataControl.getDownloadQueueByBookid(book.getId());
            //进度条位置，对其进行监听事件
            holder.btnPlayOrPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Checks run in this order, and the first visible child decides the action.
                    // showOnlyButton leaves only one child of frameLayout visible.
                    if (view.findViewById(R.id.img_bookshelf_done).getVisibility() == View.VISIBLE) {
                        // Disabling the frame for 100 ms on the main-thread Handler absorbs a
                        // rapid second tap before the start callback runs.
                        view.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                view.setEnabled(true);
                            }
                        }, 100);

                        mCloudControlInterface.onClickStartButton(book, aDownloadQueue);
                    } else if (view.findViewById(R.id.btn_stop).getVisibility() == View.VISIBLE) {
                        mCloudControlInterface.onClickEndButton(book, aDownloadQueue);
                        //停止键

                    } else if (view.findViewById(R.id.btn_play).getVisibility() == View.VISIBLE) {
                        //起始键
                        mCloudControlInterface.onClickStartButton(book, aDownloadQueue);
                    } else if (view.findViewById(R.id.btn_prepare).getVisibility() == View.VISIBLE) {
                        mCloudControlInterface.onClickEndButton(book, aDownloadQueue);

                    } else if (view.findViewById(R.id.btn_open).getVisibility() == View.VISIBLE) {
                        mCloudControlInterface.onClickBookCover(book);

                    }
                }
            });
        }
        return convertView;
    }

    //根据下载队列的状态更新进度条和按钮
    private void progressbarOperate(View bookcell,Book book){
        // Does nothing when the book has no DownloadQueue, so the buttons keep their layout or
        // previous visibility.
        RoundProgressBar progressBar = (RoundProgressBar)bookcell.findViewById(R.id.progress);
        DownloadQueue aQueue  = mBookDataControl.getDownloadQueueByBookid(book.getId());
        if (aQueue != null) {
            int downloadPercent = aQueue.getCompletePercent();
            switch (aQueue.getState()) {
                case 2:
                    // Integer division drops the last digit, for example 455 becomes 45.
                    progressBar.setProgress(downloadPercent / 10);
                    View btnPlay = bookcell.findViewById(R.id.btn_play);
                    showOnlyButton(bookcell,btnPlay);
                    progressBar.setVisibility(View.VISIBLE);
                    break;

                // State 6 shows the same play button and progress as state 2.
                case 6:
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(downloadPercent / 10);
                    View btnPlay1 = bookcell.findViewById(R.id.btn_play);
                    showOnlyButton(bookcell,btnPlay1);
                    break;
                // State 5 hides the progress bar and leaves only the open button, which a tap
                // routes to onClickBookCover.
                case 5:
                    progressBar.setVisibility(View.GONE);
                    View btnOpen = bookcell.findViewById(R.id.btn_open);
                    showOnlyButton(bookcell,btnOpen);
                    break;
                case 4:
                    View btnPrepare = bookcell.findViewById(R.id.btn_prepare);
                    showOnlyButton(bookcell,btnPrepare);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(downloadPercent / 10);
                    break;
                // Any state other than 2, 4, 5 and 6 logs the book id and shows the stop button
                // with progress.
                default:
                    NeuLog.error("book", book.getId()+"");
                    View btnStop = bookcell.findViewById(R.id.btn_stop);
                    progressBar.setProgress(downloadPercent / 10);
                    showOnlyButton(bookcell,btnStop);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    //通过控制按钮的可见度来控制每个按钮
    // 的显示的状态

    /**
     *
     * @param bookcell 是每个list里的item
     * @param button 具体到处于哪个状态的按钮
     */
    private void showOnlyButton(View bookcell, View button) {
        FrameLayout frameLayout = (FrameLayout) bookcell.findViewById(R.id.frameLayout);
        for(int i = 0; i<frameLayout.getChildCount();i++){
            frameLayout.getChildAt(i).setVisibility(View.GONE);
        }
        button.setVisibility(View.VISIBLE);
    }

    /**
     * 类说明:存放列表项控件句柄
     */
    private class ViewHolder {
        ImageView ivBookPhoto; // 书籍图标

        TextView tvBookName; // 书籍名称

        TextView tvBookPublisher;

        TextView tvBookBuyDate;

        TextView tvBookSize;

        ImageView btn_open;

        ImageView btn_prepare;

        ImageView btn_play;

        ImageView btn_stop;

        FrameLayout btnPlayOrPause;

        View right_line;

        RoundProgressBar progressBar;

        ImageView btn_cloudImg;
    }

    /**
     * @Description: 书架格子操作回调
     */
    public interface BookShelfGridControl {
        /**
         * 删除Book
         *
         * @param index
         *            删除的那个Book
         */
        public void onClickDelBook(int index);

        /**
         * 点击Book封面
         * @param book
         *            点击的 Book
         */
        public void onClickBookCover(Book book);

        /**
         * 删除时点击Book封面
         * @param book
         *            点击的 Book
         */
        public void onClickBookCoverForDelete(Book book);

        /**
         * 刷新ui
         */
        public void resetUi();

        /**
         * 开始拖拽
         */
        public void onStartDrag(int index);

        /**
         * 长Key时选择Book状态改变
         * @param result
         *            选择状态
         */
        public void onSelectBookChanged(boolean result);

        /**
         * 获取下载进度
         */
        public int getProgress();

        /**
         * 长按点击Book封皮的响应事件
         */
        public void onLongClickBookCover(View cellView, int position);

        /**
         * 点击了start按钮
         *
         * @param book
         * @param queue
         */
        void onClickStartButton(Book book, DownloadQueue queue);

        /**
         * 点击了end按钮
         *
         * @param book
         * @param queue
         */
        void onClickEndButton(Book book, DownloadQueue queue);
    }
}
