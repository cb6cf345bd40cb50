/*
 * Links the app to DownloadServices and keeps the DownloadQueue records in BookDataControl in step
 * with it. startDownloadService resets leftover records to state 2, registers a connectivity
 * receiver and binds the service. Once connected, it installs a bookshelf progress listener that
 * saves each percentage into the book's record. A completion event marks the book state 5, tells
 * MainApplication and starts the first state-4 record. A switch to mobile data while a state-1
 * record exists sets waiting and current records to 2 and pauses the running task.
 */
package com.neusoft.neuchild.yuehui.data.downloadmanager;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.neusoft.neuchild.yuehui.MainApplication;
import com.neusoft.neuchild.yuehui.data.common.Key;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.DownloadQueue;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.utils.NeuLog;
import com.neusoft.neuchild.yuehui.utils.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理和阅读管理帮助类
 */
public class DownloadAndReadControler {
    private static final String TAG = "DownloadAndReadControler";
    /**
     * Must be the MainApplication instance, because the completion path casts it to
     * MainApplication.
     */
    private final Context mContext;
    /**
     * Own store of Book and DownloadQueue records; every state change here is read from and
     * written back through it.
     */
    private final BookDataControl mBookDataControl;
    /**
     * Set only in onServiceConnected, so it stays null until the asynchronous bind completes;
     * startDownloadService binds only while it is null.
     */
    private DownloadServices mDownloadServices;

    /**
     * Result of bindService; later calls to startDownloadService return this stored value without
     * binding again.
     */
    private boolean mIsDownloadServiceConnection = false;

    /**
     * registerReceiver delivers the current sticky connectivity broadcast at once, so the first
     * delivery is skipped and only later network changes are acted on.
     */
    private boolean isFirstConnectivityBroadcast = true;

    /**
     * Callbacks keyed by book id; onProcessChanged also receives book id -1 with percent 0 after
     * the mobile-data pause in mReceiver.
     */
    public static interface OnDownloadLocalListener {
        public void onProcessChanged(int bookid, int process);
        public void onDownlodError(int bookid, int format_error);
        public void onDownlodComplete(int bookid);
    }

    private OnDownloadLocalListener mDownloadLocalListenerForBookSummary;
    private OnDownloadLocalListener mDownloadLocalListenerForBookShelf;

    /**
     * Creates its own BookDataControl, so record reads and writes here go through a separate
     * instance from the service's.
     */
    public DownloadAndReadControler(Context context) {
        mContext = context;
        mBookDataControl = new BookDataControl(context);
    }

    private final ServiceConnection mDownLoadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because DownloadServices.onBind returns its MyBinder, which only
            // works for a service bound in the same process.
            DownloadServices.MyBinder myBinder = (DownloadServices.MyBinder) service;
            mDownloadServices = myBinder.geServices();
            // Registering replaces any bookshelf listener set on the service earlier, so only this
            // controller receives those events.
            mDownloadServices
                    .setOnDownloadingSizeChangedListenerForBookShelf(new DownloadServices.OnDownloadingSizeChangedListener() {
                        @Override
                        public void onChanged(int bookId, int compSizePercent, boolean isUnzipOver) {

                            if (isUnzipOver) {
                                /**
                                 * 若之前未下载完成则表明这次传过来的是解压成功的消息
                                 * 否则表明已经解压完成但是由于网络切换而丢失的网络切换消息，所以在此忽略该消息
                                 */
                                if (!isCompletedProcessing(bookId)) {
                                    NeuLog.debug("processRunnable", "finish!!!!!: ");
                                    // Setting every record of the book to 5 first makes the check
                                    // above drop any repeated completion message for the same
                                    // book.
                                    updateDownloadQueue(bookId, 5);
                                    ((MainApplication) mContext)
                                            .downloaded(bookId);
                                    // Starts the next waiting record before listeners hear of
                                    // completion, so the queue advances even when no listener is
                                    // set.
                                    downloadNextBook();
                                    if (mDownloadLocalListenerForBookShelf != null) {
                                        mDownloadLocalListenerForBookShelf
                                                .onDownlodComplete(bookId);
                                    }
                                }

                            } else {

                                // Only the single record returned for the book gets the new
                                // percentage; it is written back with addDownloadQueue before
                                // listeners are told.
                                DownloadQueue downloadQueue = mBookDataControl
                                        .getDownloadQueueByBookid(bookId);

                                if (downloadQueue != null) {
                                    // 更新下载的百分比
                                    downloadQueue
                                            .setCompletePercent(compSizePercent);
                                    mBookDataControl.addDownloadQueue(downloadQueue);
                                }
                                NeuLog.debug("processRunnable",
                                        "process: " + compSizePercent);

                                // Forwards the same book id and percentage to the bookshelf
                                // listener, if one is set.
                                if (mDownloadLocalListenerForBookShelf != null) {
                                    mDownloadLocalListenerForBookShelf
                                            .onProcessChanged(bookId,
                                                    compSizePercent);
                                }

                            }
                        }
                    });

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    // 没有下载记录时也视为已完成
    private boolean isCompletedProcessing(int bookid) {
        // Starts as true so a book with no record counts as done; for example, a record in state 3
        // returns false and a missing record returns true.
        boolean isComplete = true;
        DownloadQueue downloadQueue = mBookDataControl.getDownloadQueueByBookid(bookid);
        if (downloadQueue != null) {
            int currentState = downloadQueue.getState();
            if (currentState != 5) {
                isComplete = false;
            }
        }
        return isComplete;
    }

    /**
     * A book can have several records, one per type, and each of them gets the same state and is
     * saved one at a time.
     */
    private void updateDownloadQueue(int bookid, int state) {
        ArrayList<DownloadQueue> downloadQueues = mBookDataControl
                .getDownloadQueueListByBookid(bookid);
        if (downloadQueues != null && downloadQueues.size() > 0) {
            for (DownloadQueue downloadQueue : downloadQueues) {
                downloadQueue.setState(state);
                mBookDataControl.addDownloadQueue(downloadQueue);
            }
        }
    }

    /**
     * Takes the first state-4 record, marks it state 1 and saves it, then starts a task only for
     * the .ygb, .package or .epub extension of that record's type. For other extensions the record
     * still becomes 1 but no task is started.
     */
    private void downloadNextBook() {
        ArrayList<DownloadQueue> queue_list = mBookDataControl
                .getDownloadQueueListByState(4);
        if (queue_list != null && queue_list.size() > 0) {
            DownloadQueue item = queue_list.get(0);
            item.setState(1);
            mBookDataControl.addDownloadQueue(item);

            Book book_next = mBookDataControl.getBookMsg(item.getBookid());
            if (book_next.getExtByType(item.getType()).equals(".ygb")
                    || book_next.getExtByType(item.getType()).equals(".package")
                    || book_next.getExtByType(item.getType()).equals(".epub")) {
                // The service starts a download only when this value matches a key in its
                // downloader map.
                startPackageDownloadTask(book_next.getId(), book_next.getFilePathLocal());
            }
        }
    }

    /**
     * Acts only on a switch to mobile data: Wi-Fi and disconnection are just logged.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (isFirstConnectivityBroadcast) {
                    isFirstConnectivityBroadcast = false;
                } else {
                    NetworkInfo info = intent
                            .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected()) {
                        // Wifi is connected
                        NeuLog.debug(TAG, "wifi is connected: " + info);
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE
                            && info.isConnected()) {
                        // mobile is connected
                        NeuLog.debug(TAG, "mobile is connected: " + info);

                            // Nothing happens unless a record is in state 1.
                            DownloadQueue currDownloadQueue = mBookDataControl
                                    .getDownloadQueueByState(1);
                            if (currDownloadQueue != null) {

                                // Moving the waiting records to 2 keeps downloadNextBook from
                                // starting them after the current task stops.
                                List<DownloadQueue> downloadQueuewaitArray = mBookDataControl
                                        .getDownloadQueueListByState(4);
                                for (DownloadQueue downloadQueue : downloadQueuewaitArray) {
                                    downloadQueue.setState(2);
                                    mBookDataControl.addDownloadQueue(downloadQueue);
                                }

                                // The pause request is sent only for the three package extensions;
                                // for other types the record keeps state 1 and only the listener
                                // and dialog run.
                                Book book = mBookDataControl.getBookById(currDownloadQueue.getBookid());
                                if(book.getExtByType(currDownloadQueue.getType()).equals(".ygb") || book.getExtByType(currDownloadQueue.getType()).equals(".package") 
                                        || book.getExtByType(currDownloadQueue.getType()).equals(".epub")){
                                    // 更新当前正在下载的任务至暂停状态
                                    if (!TextUtils.isEmpty(book.getFilePathByType(currDownloadQueue.getType()))) {
                                        currDownloadQueue
                                                .setState(2);
                                        mBookDataControl.addDownloadQueue(currDownloadQueue);

                                        /**
                                         * 关闭正在下载的任务
                                         */
                                        String downloadUrl = new StringBuilder(
                                                book.getFilePathByType(currDownloadQueue.getType())
                                                        .substring(
                                                                0,
                                                                book.getFilePathByType(currDownloadQueue.getType())
                                                                        .length() - 1))
                                                .append(book.getExtByType(currDownloadQueue.getType())).toString();
                                        // The URL is the file path minus its last character plus
                                        // the extension. For example, "files/b1/" with ".epub"
                                        // gives "files/b1.epub", the same key form that
                                        // initDownloaders stores.
                                        pausePackageDownloadTask(book.getId(), downloadUrl);
                                    } else {
                                        // An empty file path ends handling here, so the listener
                                        // is not notified and no dialog is shown.
                                        Toast.makeText(mContext, "暂停失败,文件路径丢失", 500)
                                                .show();
                                        return;
                                    }
                                }
                                
                                // Book id -1 with percent 0 is sent in place of a real book after
                                // the pause.
                                if (mDownloadLocalListenerForBookShelf != null) {
                                    mDownloadLocalListenerForBookShelf
                                            .onProcessChanged(-1, 0);
                                }
                                
                                // 提示
                                UiHelper.showStopDownloadDialog();

                            }

                    } else {
                        // mobile and wifi is disconnected
                        NeuLog.debug(TAG, "mobile and wifi is disconnected: " + info);
                    }
                }
            }
        }
    };

    /*************************下载管理接口**********************************/

    /**
     * 开启下载服务，并开始下载任务
     * 
     * @return true，下载之前已连接，false，连接失败
     */
    public boolean startDownloadService() {

        // Runs the setup only while the service is not yet connected. Records in states 6, 1 and 4
        // all become 2, so nothing appears active before the service resumes work.
        if (mDownloadServices == null) {

            // 更新正在下载的状态
            List<DownloadQueue> queues = new ArrayList<DownloadQueue>();
            List<DownloadQueue> tempQueues = mBookDataControl
                    .getDownloadQueueListByState(6);
            queues.addAll(tempQueues);
            tempQueues = mBookDataControl.getDownloadQueueListByState(1);
            queues.addAll(tempQueues);
            tempQueues = mBookDataControl
                    .getDownloadQueueListByState(4);
            queues.addAll(tempQueues);
            for (DownloadQueue queue : queues) {
                queue.setState(2);
                mBookDataControl.addDownloadQueue(queue);
            }

            // 注册网络链接状态变化监听
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Once registered, the receiver also enables the mobile-data pause in mReceiver for
            // later network changes.
            mContext.registerReceiver(mReceiver, mFilter);

            // 绑定下载服务，开启网络监听，绑定成功后开始下载
            Intent intent1 = new Intent(mContext.getApplicationContext(), DownloadServices.class);
            // Binding goes through the application context with BIND_AUTO_CREATE, so it is not
            // tied to an activity. mDownloadServices is filled in later by onServiceConnected, so
            // task calls made right after this may find it null.
            mIsDownloadServiceConnection = mContext.getApplicationContext().bindService(intent1,
                    mDownLoadConnection, Context.BIND_AUTO_CREATE);
        }
        return mIsDownloadServiceConnection;
    }
    /**
     * 获取连接状态，
     * 
     * @param url
     * @return 连接状态（DOWNLOAD_STATE_PAUSE， DOWNLOAD_STATE_ERROR，DOWNLOAD_STATE_WAITTING，
     *         DOWNLOAD_STATE_ING_WITH_WIFI，DOWNLOAD_STATE_ING，DOWNLOAD_STATE_FINISH）
     */
    public int getPackageDownloadTaskState(int bookId,String url) {
        // The service returns 0 when it has no downloader for url or no record for the book.
        return mDownloadServices.getState(bookId,url);
    }

    /**
     * 开始下载任务
     * 
     * @param bookId
     * @param url
     */
    public void startPackageDownloadTask(int bookId,String url) {
        // Requests made before the service connects are dropped without notice.
        if (mDownloadServices != null) {
            // DOWNLOAD_NO makes the service start, or rebuild and start, the downloader for url.
            mDownloadServices.downloadStateCall(bookId,url, Key.DOWNLOAD_NO);
        }
    }

    /**
     * 暂停下载任务
     * 
     * @param bookId
     *            书本id
     * @return true:成功 false：失败
     */
    public boolean pausePackageDownloadTask(int bookId,String url) {
        // true only means the pause was handed to the service, not that the downloader stopped.
        boolean isSuccess = false;

        if (mDownloadServices != null) {
            // 更新并通知暂停
            mDownloadServices.downloadStateCall(bookId,url, Key.DOWNLOAD_PAUSE);
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * 继续下载任务
     * 
     * @param bookId
     *            书本id
     * @param url
     *            下载url
     */
    public void continuePackageDownloadTask(int bookId,String url) {
        
        // 更新并通知继续
        mDownloadServices.downloadStateCall(bookId,url, Key.CONTINUE_DOWNLOADING);
    }
    
    /**
     * 删除下载任务
     * @param bookId 书本id
     * @param url   删除url
     */
    public void removePackageDownloadTask(int bookId,String url) {
        // The service only drops its downloader entry for url; the database record is not touched
        // here.
        mDownloadServices.deleteBookState(bookId,url);
    }

    /**
     * 设置书籍下载进度监听器，书籍下载状态也在里面
     * 
     * @param l
     */
    public void setOnDownloadLocalListenerForBookSummary(OnDownloadLocalListener l) {
        mDownloadLocalListenerForBookSummary = l;
    }

    /**
     * 设置书籍下载进度监听器，书籍下载状态也在里面
     * 
     * @param l
     */
    public void setOnDownloadLocalListenerForBookShelf(OnDownloadLocalListener l) {
        // Only one bookshelf listener is kept; a new call replaces the previous one, and null
        // stops the callbacks.
        mDownloadLocalListenerForBookShelf = l;
    }

}
