/*
 * Bound service that keeps one Downloader per download URL in a static map, built from the
 * DownloadQueue records and Book paths in BookDataControl. Callers reach it through MyBinder and
 * drive it with downloadStateCall. That method rebuilds the map from the database when a URL is
 * unknown and then starts or pauses the matching Downloader. Downloaders report through
 * mDownloadHandler, which turns what=1 messages into a percentage and an unzip-finished flag for
 * up to three listeners. onDestroy clears and nulls the map, and the next initDownloaders
 * recreates it.
 */
package com.neusoft.neuchild.yuehui.data.downloadmanager;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.neusoft.neuchild.yuehui.data.common.Key;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.DownloadQueue;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.utils.NeuLog;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载服务类
 * 
 */
public class DownloadServices extends Service {
    private static final String TAG = "DownloadServices";
    /**
     * Thread count handed to every Downloader this service creates.
     */
    private static final int THREAD_COUNT = 1;
    /**
     * Static, so it is shared by every instance of the service and outlives a single instance
     * until onDestroy nulls it. Keys are download URLs ending in an extension.
     */
    private static Map<String, Downloader> mDownloadersMap = new HashMap<String, Downloader>();
    /**
     * Filled in parallel with mBookDownloadMsgsList by initDownloaders, so the same index holds a
     * book and its queue record.
     */
    private ArrayList<Book> mNeedDownloadBooksList = null;
    private ArrayList<DownloadQueue> mBookDownloadMsgsList = null;
    private OnDownloadingSizeChangedListener mDownloadingSizeChangedForBookShelfList;
    private OnDownloadingSizeChangedListener mDownloadingSizeChangedListenerForBookSummary;
    private OnDownloadingSizeChangedListener mDownloadingSizeChangedListenerForBookShelf;
    /**
     * Downloader found by the last startDownload, or null when that URL had no entry.
     */
    private Downloader mCurrentdownloader;
    /**
     * Created in initDownloaders. getState reaches it only after finding a downloader, and
     * downloaders exist only once initDownloaders has run.
     */
    private BookDataControl bookDataControl;
    

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * 初始化下载服务
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Map keys always end in an extension, so the empty string used when there is no intent
        // never matches one.
        String url = "";
        if (intent != null) {
            url = intent.getStringExtra("download_url");
        }
        initDownloaders();
        startDownload(url);
        return super.onStartCommand(intent, flags, startId);
    }


   
    
    // 初始化下载器
    private void initDownloaders() {
        // Null after onDestroy, so it is recreated here before use.
        if (mDownloadersMap == null) {
            mDownloadersMap = new HashMap<String, Downloader>();
        }
        
        bookDataControl = new BookDataControl(this);
        List<DownloadQueue> downloadQueues = bookDataControl.getDownloadQueueList();
        // With no records, nothing is built and both lists keep their earlier contents.
        if (downloadQueues.size() != 0) {

            // Both lists are rebuilt from scratch on each call.
            mBookDownloadMsgsList = new ArrayList<DownloadQueue>();
            mNeedDownloadBooksList = new ArrayList<Book>();
            for (int i = 0; i < downloadQueues.size(); i++) {
                DownloadQueue queue = downloadQueues.get(i);
                Book book_tmp = bookDataControl.getBookById(queue.getBookid());
                mNeedDownloadBooksList.add(book_tmp);
                mBookDownloadMsgsList.add(queue);

                // 获取下载路径
                String url = book_tmp.getFilePathByType(queue.getType());
                // Records whose book has an empty path for that type get no downloader.
                if (!url.equals("")) {
                    // 获取文件名称
                    String postfix = url.substring(url.lastIndexOf("/") + 1).trim();
                    // A path ending in "/" has an empty last segment, so the slash is cut and the
                    // segment before it is used.
                    if (postfix.equals("")) {
                        url = url.substring(0, url.length() - 1);
                        postfix = url.substring(url.lastIndexOf("/") + 1).trim();
                    }
                    // Example: path "res/abc/" for book 7 gives "abc_7", saved as Utils.LOCAL_PATH
                    // + "abc_7.zip".
                    postfix = postfix + "_" + book_tmp.getId();
                    // 下载文件存放路径
                    String localsavePath = Utils.LOCAL_PATH + postfix + ".zip";

                    String downloadPath = "";
                    // 获取实际下载路径（去掉最后一个字符后加上文件后缀，例如.ygb）
                    if (book_tmp.getExtByType(queue.getType()).equals(".ygb")) {
                        downloadPath = book_tmp.getFilePathByType(queue.getType()).substring(0,
                                book_tmp.getFilePathByType(queue.getType()).length() - 1)
                                + ".ygb";
                    } else if (book_tmp.getExtByType(queue.getType()).equals(".package")) {
                        downloadPath = book_tmp.getFilePathByType(queue.getType()).substring(
                                0,
                                book_tmp.getFilePathByType(queue.getType()).length() - 1)
                                + ".package";
                    } else if (book_tmp.getExtByType(queue.getType()).equals(".epub")) {
                        downloadPath = book_tmp.getFilePathByType(queue.getType()).substring(
                                0,
                                book_tmp.getFilePathByType(queue.getType()).length() - 1)
                                + ".epub";
                    } else {

                        // Any other extension falls back to ".package".
                        downloadPath = book_tmp.getFilePathByType(queue.getType()).substring(0,
                                book_tmp.getFilePathByType(queue.getType()).length() - 1)
                                + ".package";

                    }
                    // 判断下载器是否为空
                    Downloader downloader = mDownloadersMap.get(downloadPath);
                    // An existing downloader is kept as is, so a later rebuild does not refresh
                    // its state from the database.
                    if (downloader == null) {
                        // 为该任务创建下载器
                        int downloadId = queue.getId();
                        int bookId = queue.getBookid();
                        int state = queue.getState();

                        // Passing mDownloadHandler routes this downloader's progress back into the
                        // listeners; the state is the record's value at build time.
                        Downloader downloader1 = new Downloader(downloadPath, localsavePath,
                                THREAD_COUNT, this, mDownloadHandler, downloadId, bookId, state);
                        mDownloadersMap.put(downloadPath, downloader1);
                    }
                }
            }
        }

    }

    /**
     * Loads the downloader's saved info before starting it. An unknown url does nothing except set
     * mCurrentdownloader to null.
     */
    public void startDownload(String url) {
        mCurrentdownloader = mDownloadersMap.get(url);
        if (mCurrentdownloader != null) {
            // 初始化下载器信息
            mCurrentdownloader.getDownloaderInfors();
            // 开启下载
            mCurrentdownloader.download();
        }
    }

    /**
     * Looks up url in the map and acts on the state key it is given.
     */
    public void downloadStateCall(int bookId, String url, int state) {
        if (mDownloadersMap != null) {
            NeuLog.debug(TAG, "downloadStateCall:state=" + state + ", url=" + url);
            Downloader downloader = mDownloadersMap.get(url);

            // For an unknown url the map is first rebuilt from the database. Start and continue
            // then try again, while a pause only triggers the rebuild.
            if (downloader == null) {
                initDownloaders();
                if (state == Key.DOWNLOAD_NO) {
                    startDownload(url);
                } else if (state == Key.CONTINUE_DOWNLOADING) {
                    startDownload(url);
                }
            } else {

                if (state == Key.DOWNLOAD_PAUSE) {
                    downloader.pause();
                } else if (state == Key.DOWNLOAD_NO) {
                    startDownload(url);
                } else if (state == Key.CONTINUE_DOWNLOADING) {
                    startDownload(url);
                }
            }
        } else {
            // A null map means onDestroy ran, so it is rebuilt and the url is started whatever
            // state was asked for.
            initDownloaders();
            startDownload(url);
        }
    }

    /**
     * 删除该任务
     * @param bookId 书本id
     * @param url 删除url
     */
    public void deleteBookState(int bookId,String url) {
        // Dropping the entry means a later downloadStateCall for this url rebuilds it from the
        // database.
        if (mDownloadersMap != null) {
            Downloader downloader = mDownloadersMap.get(url);
            if (downloader != null) {
                mDownloadersMap.remove(url);
            }
        }
    }

    /**
     * 获取状态
     * 
     * @param  bookId 书籍id
     * @param  url 获取的url
     * @return 获取该书状态
     */
    public int getState(int bookId,String url) {
        // 0 is returned when url has no downloader or the book has no record.
        int state = 0;
        if (mDownloadersMap != null) {
            Downloader downloader = mDownloadersMap.get(url);            
            if (downloader != null) {
                // The state comes from the book's queue record, looked up by bookId rather than by
                // url.
                DownloadQueue queue = bookDataControl.getDownloadQueueByBookid(bookId);
                if (queue != null) {
                    state = queue.getState();
                }
            } 
        } 
        
        return state;
    }
    
    @Override
    public void onDestroy() {

        // Because the map is static, this drops the downloaders for every URL, not just this
        // instance's.
        mDownloadersMap.clear();
        mDownloadersMap = null;

        super.onDestroy();
    }

    /**
     * Binder 用于绑定Service
     */
    public class MyBinder extends Binder {
        /**
         * Returns the running service itself, which is only usable when the caller runs in the
         * same process.
         */
        public DownloadServices geServices() {
            return DownloadServices.this;
        }
    }

    private final MyBinder mBinder = new MyBinder();

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    public interface OnDownloadingSizeChangedListener {
        public void onChanged(int bookId, int compSizePercent, boolean isUnzipOver);
    }

    /**
     * 下载文件发送handler
     */
    @SuppressLint("HandlerLeak")
    private final Handler mDownloadHandler = new Handler() {
        // Runs on the thread that created the service, so listeners are called there.
        @Override
        public void handleMessage(Message msg) {
            // Only what=1 is handled; arg2 carries the book id.
            if (msg.what == 1) {
                boolean isUnzipOver = false;
                int compSizePercent = 0;
                // DOWNLOAD_OVER forces 100 with the unzip flag set; any other arg1 reads the
                // percentage from the "comp_progress" extra with the flag cleared.
                if (msg.arg1 == Key.DOWNLOAD_OVER) {
                    isUnzipOver = true;
                    compSizePercent = 100;
                } else {
                    isUnzipOver = false;
                    compSizePercent = msg.getData().getInt("comp_progress");
                }

                // Listeners are called in a fixed order: bookshelf, then bookshelf list, then
                // summary, each only if set.
                if (mDownloadingSizeChangedListenerForBookShelf != null) {
                    mDownloadingSizeChangedListenerForBookShelf.onChanged(msg.arg2,
                            compSizePercent, isUnzipOver);
                }
                if (mDownloadingSizeChangedForBookShelfList != null) {
                    mDownloadingSizeChangedForBookShelfList.onChanged(msg.arg2, compSizePercent,
                            isUnzipOver);
                }
                if (mDownloadingSizeChangedListenerForBookSummary != null) {
                    mDownloadingSizeChangedListenerForBookSummary.onChanged(msg.arg2,
                            compSizePercent, isUnzipOver);
                }
            }
        }
    };

    /**
     * 给书籍列表界面注册下载监听回调
     * 
     * @param l
     */
    public void setOnDownloadingSizeChangedListenerForBookShelfList(
            OnDownloadingSizeChangedListener l) {
        mDownloadingSizeChangedForBookShelfList = l;
    }

    /**
     * 给书籍摘要界面注册下载监听回调
     * 
     * @param l
     */
    public void setOnDownloadingSizeChangedListenerForBookSummary(OnDownloadingSizeChangedListener l) {
        mDownloadingSizeChangedListenerForBookSummary = l;
    }

    /**
     * 给书架界面注册下载监听回调
     * 
     * @param l
     */
    public void setOnDownloadingSizeChangedListenerForBookShelf(OnDownloadingSizeChangedListener l) {
        mDownloadingSizeChangedListenerForBookShelf = l;
    }

    /**
     * 从数据库中删除下载任务后，DownloadService中的这个任务对象也要删除
     * 
     * @param url
     */
    public void removeUrl(String url) {
        // Same effect on the map as deleteBookState, keyed only by url.
        if (mDownloadersMap != null) {
            mDownloadersMap.remove(url);
        }
    }
}
