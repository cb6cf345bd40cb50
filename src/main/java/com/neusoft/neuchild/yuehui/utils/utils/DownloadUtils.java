package com.neusoft.neuchild.yuehui.utils.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.neusoft.bookengine.engine.BookEngine;
import com.neusoft.bookengine.engine.data.Bookmark;
import com.neusoft.neuchild.yuehui.MainApplication;
import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.common.Key;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.DownloadQueue;
import com.neusoft.neuchild.yuehui.data.data.Goods;
import com.neusoft.neuchild.yuehui.data.data.User;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.data.downloadmanager.DownloadAndReadControler;
import com.neusoft.neuchild.yuehui.data.onlineupdate.UpdateDatabase;
import com.neusoft.neuchild.yuehui.utils.NeuLog;
import com.neusoft.neuchild.yuehui.utils.NeuToast;
import com.neusoft.neuchild.yuehui.view.MainActivity;
import com.neusoft.neuchild.yuehui.view.common.Navigation;
import com.neusoft.neuchild.yuehui.view.personal.SignInActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadUtils {
    /**
     * 删除回调
     */
    public interface OnDeleteListener {
        /**
         * Called when deleteDirectoryOrFile finishes. It is posted to UiHelper.sHandler after a
         * background deletion, or run at once on the caller's thread when the path did not exist.
         */
        public void onComplete();
    }

    // 设置一个时间对象
    public static Timer timer = new Timer();
    /**
     * Rebuilt on every startTimer call that registers the receiver.
     */
    private static IntentFilter intentFilter;

    private static final Intent mIntent = new Intent("EyeSightBroadcast");

    /**
     * Registered on the activity by startTimer for the "EyeSightBroadcast" action. onReceive reads
     * the tired_time setting in minutes (default 30) and converts it to milliseconds.
     */
    public static BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            long delayTime = 60L * context.getSharedPreferences("neuchild_config_info", Context.MODE_PRIVATE)
                    .getInt("tired_time", 30) * 1000L;
        }
    };

    /**
     * 下载书籍处理（下载、更新）
     *
     * @param book
     * @param db
     * @param updateDatabase
     * @param context
     * @param downloadAndReadControler
     * @param bookType
     * @param userid
     */
    ///更新、下载
    public static void todoDownload(final Book book, final BookDataControl db, final UpdateDatabase updateDatabase,
                                    final Context context, final DownloadAndReadControler downloadAndReadControler, final int bookType,
                                    final int userid) {
        // isNeedDownload starts a fresh download, and isNeedDelTR first removes a trial copy and
        // then downloads. When both stay false, the method does nothing.
        boolean isNeedDownload = false;
        boolean isNeedDelTR = false;
        DownloadQueue queue = db.getDownloadQueueByBookid(book.getId());
        // A missing queue row or a row in state 0 starts a fresh download. Any other existing row
        // only leads to work when its stored type is 12 (the trial file, per the comment below)
        // and a different type is requested. Asking again for a book already queued with the same
        // type therefore changes nothing.
        if (queue == null || queue.getState() == 0) {// 下载
            isNeedDownload = true;
        } else {
            // 升级
            if (queue.getType() == 12 && bookType != 12) {
                // 如果原下载为试读文件，需要重新下载完整文件，需要删除原试读文件（包括下载记录、数据库记录）本地r流程
                isNeedDelTR = true;
            }
        }
        if(isNeedDownload || isNeedDelTR){
            // delBook and the new download run inside the listener, so they happen only after the
            // old trial file or folder is gone. delBook is given type 12 so it clears the trial
            // copy's records, not those of the requested type.
            if (isNeedDelTR) {
                // 如果原下载为试读文件，需要重新下载完整文件，需要删除原试读文件（包括下载记录、数据库记录）本地r流程
                DownloadUtils.deleteDirectoryOrFile(book.getFilePathLocal(), new OnDeleteListener() {
                    @Override
                    public void onComplete() {
                        DownloadUtils.delBook(context, db, downloadAndReadControler, book, userid, 12);
                        onClickDownload(updateDatabase, context, book, db, downloadAndReadControler, bookType);
                    }
                });
            } else {
                onClickDownload(updateDatabase, context, book, db, downloadAndReadControler, bookType);
            }
        }
    }

    /**
     * 执行下载
     *
     * @param updateDatabase
     * @param ac
     * @param book
     * @param db
     * @param downloadAndReadControler
     * @param bookType
     */
    ///下载
    private static void onClickDownload(final UpdateDatabase updateDatabase, final Context ac, final Book book,
                                        final BookDataControl db, final DownloadAndReadControler downloadAndReadControler, final int bookType) {
        // 书架的下载点击统计--》书店的下载次数统计
        new Thread(new Runnable() {
            // The download counter update runs on its own thread and is not awaited, so starting
            // the download does not wait on it.
            @Override
            public void run() {
                // 下载
                updateDatabase.updateBookDownloadOrCollectionNum(book.getId(), 0);
            }
        }).start();
        ((MainApplication) ac).download(book.getId(), book.getPublisherId(), book.getSeries() == null ? -1
                : book.getSeries().getId());
        // This calls the private overload directly with isNeedShowDialog false, so this path never
        // shows the mobile-network dialog. isChangeOperationDate is true, so the book goes on the
        // shelf with a fresh operation time. The context must be the MainApplication instance,
        // because the cast before this call would otherwise throw ClassCastException.
        dealDownload(book, db, false, ac, downloadAndReadControler, true, null, bookType);
    }

    /**
     * 下载处理，判断网络
     *
     * @param book
     * @param bookDatabase
     * @param context
     * @param downloadAndReadControler
     * @param isChangeOperationDate
     * @param callBackObject
     * @param bookType
     */
    public static void dealDownload(Book book, BookDataControl bookDatabase, final Context context,
                                    final DownloadAndReadControler downloadAndReadControler, boolean isChangeOperationDate, Object callBackObject, int bookType) {
        // Only a price string of exactly "0.00" counts as free. The counter is bumped before the
        // login check, so a guest's request that brings the count to 5 already shows the prompt.
        if (book.getPrice().equals("0.00")) {
            Utils.setDownloadFreeBookCount(context);
        }
        // 下载免费书籍达到5本后，如果没有登录提示用户登录
        User user = getLoginUser(context);
        boolean isShow = false;
        // A user counts as a guest when there is no login user, when the name is empty, or when
        // the id is -1.
        if (user == null || "".equals(user.getName()) || -1 == user.getUserId()) {
            isShow = true;
        }
        // The register dialog is posted to the UI thread and does not block. Both branches go on
        // to download the same way, with the application context and with the mobile-network
        // dialog enabled.
        if (5 <= Utils.getDownloadFreeBookCount(context) && isShow) {
            UiHelper.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UiHelper.showConfirmRegisterDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context.getApplicationContext(), SignInActivity.class);
                            intent.putExtra("register", true);
                            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started
                            // from the application context, not from an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.getApplicationContext().startActivity(intent);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }

            });
            dealDownload(book, bookDatabase, true, context.getApplicationContext(), downloadAndReadControler,
                    isChangeOperationDate, callBackObject, bookType);
        } else {
            dealDownload(book, bookDatabase, true, context.getApplicationContext(), downloadAndReadControler,
                    isChangeOperationDate, callBackObject, bookType);
        }

    }

    /**
     * A new UserDataControl is built on every call, so each check reads the current login user.
     */
    private static User getLoginUser(Context context) {
        UserDataControl userDataControl = new UserDataControl(context);
        return userDataControl.getLoginUser();
    }

    /**
     * 处理下载
     *
     * @param book
     * @param db
     * @param isNeedShowDialog
     * @param context
     * @param downloadAndReadControler
     * @param isChangeOperationDate    true 表示点击下载 flase 表示不点击下载（更改书籍操作时间）
     * @param callBackObject
     * @param bookType
     */
    private static void dealDownload(Book book, BookDataControl db, boolean isNeedShowDialog, Context context,
                                     DownloadAndReadControler downloadAndReadControler, boolean isChangeOperationDate, Object callBackObject, int bookType) {
        // A null book is ignored quietly, with no toast and no database write.
        if (book == null)
            return;
        // The shelf flag and time are set before the extension checks but only saved by updateBookMsg, so an
        // early return leaves them changed in memory only.
        if (isChangeOperationDate) {
            book.setBooshelfBook(1);
            book.setOperatetime(System.currentTimeMillis());
        }
        // The extension for the requested type decides two things: whether the download is
        // allowed, and the name of the local file. Only .ygb, .package and .epub pass. A null
        // extension returns without a message.
        if (book.getExtByType(bookType) == null) {
            return;
        }
        if (!(book.getExtByType(bookType).equals(".ygb") || book.getExtByType(bookType).equals(".package") || book
                .getExtByType(bookType).equals(".epub"))) {
            // 文件格式不正确
            NeuToast.show(context, context.getResources().getString(R.string.str_detail_file_err), Toast.LENGTH_LONG);
            return;
        }
        // This first save stores the shelf flag and time set above, before the local path changes.
        db.updateBookMsg(book, false);
        // 设置文件路径
        String filePath = book.getFilePathByType(bookType).substring(0, book.getFilePathByType(bookType).length() - 1) + book.getExtByType(bookType);
        // filePath drops the last character of the type's path and appends the extension, so
        // "books/12/" with ".ygb" becomes "books/12.ygb". Any old file or folder at that path is
        // deleted on a background thread, and the code below does not wait for it to finish.
        deleteDirectoryOrFile(filePath);
        book.setFilePathLocal(filePath);
        db.updateBookMsg(book, false);

        // On a mobile connection, the book gets a state-2 row of the requested type and no
        // transfer starts here. The first dialog button switches to the settings page. The second
        // button writes another state-2 row and refreshes the list when callBackObject is a
        // BaseAdapter.
        if (isNeedShowDialog && Utils.isMobileConnecting(context)) {
            DownloadQueue downloadQueue = db.getDownloadQueueByBookid(book.getId());
            if (downloadQueue == null) {
                downloadQueue = new DownloadQueue();
            }

            downloadQueue.setBookid(book.getId());
            downloadQueue.setState(2);
            downloadQueue.setType(bookType);
            db.addDownloadQueue(downloadQueue);
            // 使用移动网络时弹出确认对话框
            UiHelper.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UiHelper.showConfirmDownloadDialog(UiHelper.getCurrentActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainActivity.directlySwitchNavi(Navigation.Navi.setting);
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            DownloadQueue downloadQueue2 = new DownloadQueue();
                            downloadQueue2.setBookid(book.getId());
                            downloadQueue2.setState(2);
                            downloadQueue2.setType(bookType);
                            db.addDownloadQueue(downloadQueue2);
                            if (callBackObject instanceof BaseAdapter) {
                                ((BaseAdapter) callBackObject).notifyDataSetChanged();
                            }
                        }
                    });

                }
            });

        } else {
            // On other networks, or when the dialog is off, the transfer starts only if
            // addDownloadQueue reports that no other task is running.
            dealDownloadPackage(book, filePath, db, downloadAndReadControler, bookType);
        }

    }

    // 删除文件或者文件夹
    private static void deleteDirectoryOrFile(String path) {
        // Fire-and-forget deletion; no callback.
        deleteDirectoryOrFile(path, null);
    }

    // 删除文件或者文件夹
    public static void deleteDirectoryOrFile(final String path, final OnDeleteListener listener) {
        final File destDir = new File(path);
        // An existing path is deleted on a new thread, and the listener is posted to
        // UiHelper.sHandler afterwards. A missing path runs the listener synchronously. Code after
        // this call therefore runs after the callback when nothing existed, but usually before it
        // when a deletion was needed.
        if (destDir.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (destDir.isDirectory()) {
                        Utils.deleteDirectory(path);
                    } else if (destDir.isFile()) {
                        Utils.deleteFile(path);
                    }
                    if (listener != null) {
                        UiHelper.sHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onComplete();
                            }
                        });
                    }
                }
            }).start();
        } else {
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    /**
     * 添加到下载队列
     *
     * @param book
     * @param type
     * @param db
     */
    private static boolean addDownloadQueue(Book book, int type, BookDataControl db) {
        // The state is chosen in a fixed order: a full disk wins over a free slot. Full disk gives
        // state 2 and false. No state-1 row gives state 1 and true. Otherwise the row gets state 4
        // and false, meaning it waits behind the running task. Only a true result makes the caller
        // start the transfer.
        boolean flag;
        DownloadQueue downloadQueue = new DownloadQueue();
        downloadQueue.setBookid(book.getId());
        // 判断当前是否有下载任务
        DownloadQueue downQueue = db.getDownloadQueueByState(1);
        boolean isDiskFull = Utils.isDiskFull(book, type);
        if (isDiskFull) {
            downloadQueue.setState(2);
            flag = false;
        } else if (downQueue == null) {
            downloadQueue.setState(1);
            flag = true;
        } else {
            downloadQueue.setState(4);
            flag = false;
        }
        downloadQueue.setType(type);
        downloadQueue.setLocation(1);
        db.addDownloadQueue(downloadQueue);// 添加下载队列
        db.getDownloadQueueList();
        return flag;
    }

    /**
     * Type 11 prefers the SD URL and type 12 the probation URL. Any other type, or an empty URL
     * for 11 or 12, falls back to the type's file path.
     */
    public static String getFileURL(Book book, int bookType) {
        String fileUrl = null;
        if (bookType == 11) {
            fileUrl = book.getFileUrlForSD();
        } else if (bookType == 12) {
            fileUrl = book.getFileUrlForProbation();
        }
        if (TextUtils.isEmpty(fileUrl)) {
            fileUrl = book.getFilePathByType(bookType);
        }
        return fileUrl;
    }

    /**
     * 处理下载ygb和epub
     *
     * @param book
     * @param filePath
     * @param db
     * @param downloadAndReadControler
     * @param bookType
     */
    private static void dealDownloadPackage(Book book, String filePath, BookDataControl db,
                                            DownloadAndReadControler downloadAndReadControler, int bookType) {

        // The row is written in every case. The controller is started only when this book took the
        // single running slot.
        if (addDownloadQueue(book, bookType, db)) {
            downloadAndReadControler.startPackageDownloadTask(book.getId(), filePath);
        }

    }

    /**
     * 停止下载书籍
     *
     * @param context
     * @param book
     * @param db
     * @param bookType
     */
    public static void stopDownloadBook(Context context, Book book, BookDataControl db, int bookType) {
        // This uses the same extension check and target-path rule as dealDownload. It deletes
        // whatever partial file sits at the target path and records a state-2 row. It does not
        // call DownloadAndReadControler.
        if (!(book.getExtByType(bookType).equals(".ygb") || book.getExtByType(bookType).equals(".package") || book
                .getExtByType(bookType).equals(".epub"))) {
            // 文件格式不正确
            NeuToast.show(context, context.getResources().getString(R.string.str_detail_file_err), Toast.LENGTH_LONG);
            return;
        }
        db.updateBookMsg(book, false);
        // 设置文件路径
        String filePath = book.getFilePathByType(bookType).substring(0, book.getFilePathByType(bookType).length() - 1) + book.getExtByType(bookType);
        deleteDirectoryOrFile(filePath);
        book.setFilePathLocal(filePath);
        db.updateBookMsg(book, false);
        DownloadQueue downloadQueue = new DownloadQueue();
        downloadQueue.setBookid(book.getId());
        downloadQueue.setState(2);
        downloadQueue.setType(bookType);
        db.addDownloadQueue(downloadQueue);
    }

    /**
     * 处理从书架上的下载（续传）
     *
     * @param book
     * @param bookDatabase
     * @param context
     * @param downloadAndReadControler
     */
    public static void dealDownloadFormShelf(Book book, BookDataControl bookDatabase, Context context,
                                             DownloadAndReadControler downloadAndReadControler) {
        // The book must already have a queue row, because its type is read from that row for the
        // disk check.
        if (book == null)
            return;
        boolean hasDownloadTask = hasDownloadTask(bookDatabase);
        boolean isDiskFull = Utils.isDiskFull(book, bookDatabase.getDownloadQueueByBookid(book.getId()).getType());
        // When the disk is full, every waiting state-4 row is moved to state 2, so nothing is left
        // queued to start later.
        if (isDiskFull) {
            NeuToast.show(context, context.getResources().getString(R.string.str_disk_full), Toast.LENGTH_LONG);
            List<DownloadQueue> queueList = bookDatabase
                    .getDownloadQueueListByState(4);
            for (int i = 0; i < queueList.size(); i++) {
                DownloadQueue queue = queueList.get(i);
                queue.setState(2);
                bookDatabase.addDownloadQueue(queue);
            }
        } else {
            // With no running task, this book's row becomes the running one. The transfer resumes
            // at the path built from the row's stored type, not from any caller argument. An
            // extension outside the three formats leaves the row in state 1 without resuming.
            if (!hasDownloadTask) {
                DownloadQueue queue = bookDatabase.getDownloadQueueByBookid(book.getId());
                queue.setState(1);
                bookDatabase.addDownloadQueue(queue);
                if (book.getExtByType(queue.getType()).equals(".ygb")
                        || book.getExtByType(queue.getType()).equals(".package")
                        || book.getExtByType(queue.getType()).equals(".epub")) {
                    String filePath = book.getFilePathByType(queue.getType()).substring(0, book.getFilePathByType(queue.getType()).length() - 1) + book.getExtByType(queue.getType());
                    downloadAndReadControler.continuePackageDownloadTask(book.getId(), filePath);
                }
            } else {
                // 准备下载
                prepareToDownload(book.getId(), bookDatabase);
            }
        }
    }

    /**
     * True when any queue row is in state 1, which is the single running task that
     * addDownloadQueue and dealDownloadFormShelf check.
     */
    private static boolean hasDownloadTask(BookDataControl bookDataControl) {
        DownloadQueue downQueue = bookDataControl.getDownloadQueueByState(1);
        if (downQueue == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 准备下载 移到运行队列的最后面
     *
     * @param bookId
     */
    private static void prepareToDownload(int bookId, BookDataControl bookDatabase) {
        DownloadQueue downloadQueue = bookDatabase.getDownloadQueueByBookid(bookId);
        // The row is deleted and re-added with id -1 and state 4, which puts it last as the method
        // comment describes. A row must exist, since it is dereferenced here.
        bookDatabase.deleteDownloadQueue(downloadQueue);
        downloadQueue.setId(-1);
        downloadQueue.setState(4);
        bookDatabase.addDownloadQueue(downloadQueue);
    }

    /**
     * 删除书籍
     *
     * @param context
     * @param bookDatabase
     * @param downloadAndReadControler
     * @param book
     * @param userId
     * @param bookType
     */
    public static void delBook(Context context, BookDataControl bookDatabase,
                               DownloadAndReadControler downloadAndReadControler, Book book, int userId, int bookType) {
        //未完成的下载
        bookDatabase.updateBookMsg(book, true);
        // Every queue row for the book is handled, whatever its type. Each is marked 2 and saved,
        // its controller task is paused using the path for that row's type, and then the row is
        // deleted.
        ArrayList<DownloadQueue> queue_list = bookDatabase.getDownloadQueueListByBookid(book
                .getId());
        if (queue_list != null && queue_list.size() > 0) {
            for (DownloadQueue dq : queue_list) {
                dq.setState(2);
                bookDatabase.addDownloadQueue(dq);
                String filePath = book.getFilePathByType(dq.getType()).substring(0, book.getFilePathByType(dq.getType()).length() - 1) + book.getExtByType(dq.getType());
                downloadAndReadControler.pausePackageDownloadTask(book.getId(), filePath);
                bookDatabase.deleteDownloadQueue(dq);
            }
        }
        // From here, only bookType's extension and path are used. These deletions run
        // synchronously on the caller's thread, unlike deleteDirectoryOrFile.
        String bookExtName = book.getExtByType(bookType);
        String bookFilePath = book.getFilePathByType(bookType);
        // 删除下载的ygb文件及解压缩文件
        if (bookExtName.equals(".ygb") || bookExtName.equals(".package") || bookExtName.equals(".epub")) {
            String filePath = bookFilePath.substring(0, bookFilePath.length() - 1) + bookExtName;
            downloadAndReadControler.removePackageDownloadTask(book.getId(), filePath);
            deleteFile(book.getFilePathLocal());// 删除文件
            // 删除下载临时文件
            String downloadTempPath = getDownloadTempPath(book, bookType);
            deleteFile(downloadTempPath);// 删除文件
            // The temp folder is the zip path cut at its last dot, so "LOCAL_PATH/book.ygb_42.zip"
            // becomes "LOCAL_PATH/book.ygb_42/".
            downloadTempPath = downloadTempPath.substring(0, downloadTempPath.lastIndexOf(".")) + "/";
            deleteFile(downloadTempPath);// 删除文件夹内容
        }
        List<Integer> idList = new ArrayList<Integer>();
        idList.add(book.getId());
        // After the record is deleted, the in-memory book is reset and saved again with shelf flag
        // -1, no local path and size "0".
        bookDatabase.deleteBook(idList);
        book.setBooshelfBook(-1);
        book.setFilePathLocal(null);
        book.setCurrentSize("0");
        bookDatabase.updateBookMsg(book, false);
        // Bookmarks are kept when userId is -1.
        if (userId != -1) {
            deleteAllBookmark(context, book.getId(), userId);
        }
    }

    /**
     * 根据文件的id来获取当前path
     *
     * @param book
     */
    private static String getDownloadTempPath(Book book, int bookType) {
        // The name is taken from the last path segment. If the path ends with "/", the segment
        // before it is used. For example, ".../books/story.ygb" with id 42 gives "story.ygb_42",
        // and ".../books/story/" gives "story_42". ".zip" is then appended under Utils.LOCAL_PATH.
        String url = book.getFilePathByType(bookType);// 下载路径
        String postfix = url.substring(url.lastIndexOf("/") + 1).trim();
        if (postfix.equals("")) {
            url = url.substring(0, url.length() - 1);
            postfix = url.substring(url.lastIndexOf("/") + 1).trim();
        }
        postfix += "_" + book.getId();
        return Utils.LOCAL_PATH + postfix + ".zip";
    }

    /**
     * 删除文件 有的判断已经在做了，所以此类当不存在文件时不做任何处理
     */
    private static void deleteFile(String filePath) {
        // Runs on the calling thread; a missing path is a no-op.
        File destDir = new File(filePath);
        if (destDir.exists()) {
            if (destDir.isDirectory()) {
                Utils.deleteDirectory(filePath);
            } else if (destDir.isFile()) {
                Utils.deleteFile(filePath);
            }
        }

    }

    /**
     * 删除所有的书签
     *
     * @param context
     * @param bookId
     * @param user_id
     */
    private static void deleteAllBookmark(Context context, int bookId, int user_id) {
        // All bookmarks of the user are loaded, and those whose bookId matches are deleted one by
        // one.
        ArrayList<Bookmark> bookMarkList = Utils.loadBookMarkData(context, user_id);
        int size = bookMarkList.size();
        for (int i = 0; i < size; i++) {
            Bookmark bookMark = bookMarkList.get(i);
            if (bookId == bookMark.bookId) {
                Utils.deleteBookmark(context, bookMark);
            }
        }
    }

    /**
     * 书本打开逻辑
     *
     * @param activity
     * @param book
     * @param bookDatabase
     * @param user
     */
    public static void openBook(Activity activity, Book book, BookDataControl bookDatabase, User user) {
        // A non-null local path and an existing queue row are required. The format is read from
        // the row's stored type, not from the book alone.
        File file = new File(book.getFilePathLocal());
        DownloadQueue downloadQueue = bookDatabase.getDownloadQueueByBookid(book.getId());
        if (file.exists()) {
            if (book.getExtByType(downloadQueue.getType()).equals(".ygb")) {

                book.setOperatetime(System.currentTimeMillis());
                bookDatabase.updateBookMsg(book, false);

                Intent intent = new Intent(activity, BookEngine.class);
                String readKey = Utils.getBookUUID(activity, "" + book.getId());
                intent.putExtra("key", readKey);
                intent.putExtra("isDownloadSee", false);
                intent.putExtra("bookRootPath", book.getFilePathLocal() + "/");
                intent.putExtra("bookId", book.getId());
                intent.putExtra("catId", book.getCateId());
                intent.putExtra("url", getFileURL(book, bookDatabase.getDownloadQueueByBookid(book.getId()).getType()));
                intent.putExtra("exception_path", Environment.getExternalStorageDirectory() + "/crash.log");
                int seriesId = 0;
                if (book.getSeries() != null)
                    seriesId = book.getSeries().getId();
                intent.putExtra("seriesId", seriesId);
                intent.putExtra("shopId", book.getPublisherId());
                // Type 12 opens the reader in probation mode.
                boolean isTR = false;
                if (downloadQueue.getType() == 12) {
                    isTR = true;
                }
                intent.putExtra("probation", isTR);
                if (Global.PROBATION_URL != null) {
                    intent.putExtra("probation_url", Global.PROBATION_URL);
                }
                NeuLog.debug("DoanloadUtils", "打开书籍的本地路径 = " + book.getFilePathLocal() + "/");

                //打开参数 判断
                int orientation = Key.BOOK_ORIENTATION_BOTH;
                // A Goods record's orientation wins. Otherwise the book's numeric orientation
                // string is used. Any value that is not vertical, horizontal or both is sent as
                // "vertical".
                Goods good = bookDatabase.getGoodsByID(book.getId());
                if (good != null) {
                    orientation = good.getOrientation();
                } else {
                    if (!TextUtils.isEmpty(book.getOrientation())) {
                        orientation = Integer.valueOf(book.getOrientation());
                    }
                }
                if (orientation == Key.BOOK_ORIENTATION_VERTICAL) {
                    intent.putExtra("orientation", "vertical");
                } else if (orientation == Key.BOOK_ORIENTATION_HORIZONTAL) {
                    intent.putExtra("orientation", "horizontal");
                } else if (orientation == Key.BOOK_ORIENTATION_BOTH) {
                    intent.putExtra("orientation", "both");
                } else {
                    intent.putExtra("orientation", "vertical");
                }
                //打开参数 判断

                intent.putExtra("userName", user != null ? user.getUser_truename() : null);
                // For a named user, only the first stored bookmark is checked. Any position other
                // than chapter 0, page 1 counts as saved, so chapter 0, page 3 resumes there. That
                // path returns early and skips UiHelper.setCurrentActivity. A user with an empty
                // name gets chapter 0, page 1, and a null user gets neither extra but userId -1.
                int user_id = -1;
                if (user != null) {
                    user_id = user.getUserId();
                    if (user.getName() != null && !"".equals(user.getName())) { // 登录用户
                        ArrayList<Bookmark> bookList = Utils.loadBookMarkData(activity, user_id, book.getId());// 查询数据库，是否存在书签
                        if (bookList != null && !bookList.isEmpty()) {
                            Bookmark bookMark = bookList.get(0);
                            int chapterId = bookMark.chapterIndex;
                            int pageId = bookMark.pageIndex;
                            if (chapterId != 0 || pageId != 1) { // 存在书签
                                intent.putExtra("userId", user_id);
                                intent.putExtra("chapterIndex", bookMark.chapterIndex);
                                intent.putExtra("pageIndex", bookMark.pageIndex);

                                ((MainApplication) activity.getApplicationContext()).stopPlayMusic();
                                ((MainApplication) activity.getApplication()).resetReadId();
                                activity.startActivityForResult(intent, 6);
                                return;
                            }
                        }
                    } else {
                        intent.putExtra("chapterIndex", 0);
                        intent.putExtra("pageIndex", 1);
                    }
                }
                intent.putExtra("userId", user_id);

                ((MainApplication) activity.getApplication()).stopPlayMusic();
                ((MainApplication) activity.getApplication()).resetReadId();
                UiHelper.setCurrentActivity(activity);
                // Request code 6 is used on both start paths.
                activity.startActivityForResult(intent, 6);
            } else if (book.getExtByType(downloadQueue.getType()).equals(".epub")) {
                // On success, the epub path starts the reading timer and adds a browsing record
                // instead of launching BookEngine.
                book.setOperatetime(System.currentTimeMillis());
                bookDatabase.updateBookMsg(book, false);
                if (openEpubBook(activity, book)) {
                    startTimer(activity);
                    addToRecorder(book, activity);// 添加到浏览记录里
                } else {
                    NeuToast.show(activity, activity.getResources().getString(R.string.str_file_err), Toast.LENGTH_LONG);
                }
            } else {
                NeuToast.show(activity, activity.getResources().getString(R.string.str_file_err), Toast.LENGTH_LONG);
            }

        } else {
            NeuToast.show(activity.getApplicationContext(), activity.getResources().getString(R.string.str_file_not_found), Toast.LENGTH_LONG);
        }

    }

    // 添加到浏览记录里去
    private static void addToRecorder(Book book, Context context) {
        if (book == null)
            return;
        // The record is six fields joined by Global.REGULAR_EX: bookstore flag, series id (0 for a
        // book with no series, as openBook sends it), book id, 0, 1 and the current time.
        String str = "" + book.getBookstoreBook() + Global.REGULAR_EX + (book.getSeries() != null ? book.getSeries().getId() : 0) + Global.REGULAR_EX + book.getId()
                + Global.REGULAR_EX + 0 + Global.REGULAR_EX + 1 + Global.REGULAR_EX + System.currentTimeMillis();
        Utils.setTurnToPageData(context, str, true);
    }

    /**
     * Returns true without touching the file, so openBook's epub branch always takes its success
     * path.
     */
    private static boolean openEpubBook(Activity activity, Book book) {
        return true;
    }

    /**
     * Lines are re-joined with "\n", so other line endings become "\n" and the result always ends
     * with one when the file has any lines.
     */
    private static String readFileString(File file) throws Exception {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new FileReader(file));
        while (true) {// 开始读取数据
            String line = br.readLine();
            if (line == null) {
                break;
            } else {
                sb.append(line + "\n");
            }
        }
        br.close();
        return sb.toString();
    }

    /*
     * 阅览时间的开启和暂停
     */

    // 定时器暂停
    // 设置结束时间
    public static void timerCancel(Context context) {
        // Timer.cancel makes a timer unusable, so the field is nulled and startTimer creates a new
        // one. A second call does nothing. The stored reading time accumulates: with a start of
        // 1000, now 61000 and a previous total of 5000, it becomes 65000.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            Utils.setTime(context, System.currentTimeMillis() - Utils.getTimeStart(context) + Utils.getTime(context));
        }

    }

    // 定时器启动
    // 设置开始时间
    public static void startTimer(final Activity activity) {
        // Nothing happens unless the tired switch is on. Each call registers the receiver on the
        // given activity and records the start time that timerCancel later subtracts.
        boolean isOpen = Utils.getTiredBtnState(activity);
        if (isOpen) {
            intentFilter = new IntentFilter("EyeSightBroadcast");
            activity.registerReceiver(broadcastReceiver, intentFilter);
            Utils.setTimeStart(activity, System.currentTimeMillis());
            // 定时器的时间设置
            long delayTime = 60L * activity.getSharedPreferences("neuchild_config_info", Context.MODE_PRIVATE)
                    .getInt("tired_time", 30) * 1000L; // 从设置界面获得疲劳
            // 阅览的时间
            if (timer == null) {
                // Needed after timerCancel has cancelled and nulled the shared timer.
                timer = new Timer();
            }
            // 定时任务实例
            timer.schedule(new TimerTask() {
                // A one-shot task runs on the Timer's own thread after delayTime. With the default
                // of 30 minutes, that is 60 * 30 * 1000 = 1,800,000 ms.
                @Override
                public void run() {
                    activity.getApplicationContext();
                }
            }, delayTime);
        }

    }
}
