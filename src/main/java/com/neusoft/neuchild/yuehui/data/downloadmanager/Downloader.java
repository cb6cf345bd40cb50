/*
 * Downloads one book archive over HTTP into a local file, resuming from a stored byte count, then
 * unzips it into a folder named after the file and saves progress to the book record.
 * getDownloaderInfors must run first, because download does nothing until infos is filled; for a
 * book already in the queue it also starts a background probe that presizes the local file.
 * download hands each entry to a shared thread pool as a DownloadRunnable, which posts what-1
 * messages with the state in arg1 and the book id in arg2. pause, continueDownloading and reset
 * only change state, which the worker reads after every chunk.
 */
package com.neusoft.neuchild.yuehui.data.downloadmanager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.neusoft.bookengine.engine.UnZipUtils;
import com.neusoft.neuchild.yuehui.data.common.Key;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.DownloadQueue;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.utils.NeuLog;
import com.neusoft.neuchild.yuehui.utils.utils.DownloadThreadPool;
import com.neusoft.neuchild.yuehui.utils.utils.InternetUtils;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载
 */
public class Downloader {

    private final String TAG = "Downloader";
    private final Context mContext;

    // 状态：1下载完成 2暂停 4初始化 5下载中 6继续下载
    private int state = Key.DOWNLOAD_NO;   // 初始化
    private final String urlstr;
    private String localfile;

    /**
     * Receives every progress, pause and finish message; they are sent from the pool thread, so
     * the handler's own looper decides where they are processed.
     */
    private final Handler mHandler;
    /**
     * Whole-number percent of the current file written so far, set by the worker on each chunk and
     * put back to 0 by dealWhenError.
     */
    public int completePercent;
    private String strCompSize;
    /**
     * Remote length in bytes; stays -1 until NetConnectTask or the worker reads it from the
     * response headers.
     */
    private long fileSize = -1;
    private int downloadId = -1;// 下载id
    private int bookId = -1;// 书籍id
    private int compeleteSize = 0;
    private long currentChapterSize = 0;// 当前章节下载到的长度
    private long currentSize = 0;// 总共下载到的长度
    private final BookDataControl bookDataControl;
    /**
     * Holds the single entry that getDownloaderInfors creates or loads; download does nothing
     * while it is null.
     */
    public List<DownloadQueue> infos;

    /**
     * Builds its own BookDataControl on the given context. The state passed in matters because
     * download refuses to start while state is DOWNLOADING.
     */
    public Downloader(String urlstr, String localfile, int threadNum,
                      Context context, Handler mHandler, int downloadid, int bookId, int state) {
        this.urlstr = urlstr;
        this.localfile = localfile;
        this.mHandler = mHandler;
        downloadId = downloadid;
        this.bookId = bookId;
        this.state = state;// state=1下载完成
        mContext = context;
        bookDataControl = new BookDataControl(mContext);
    }

    public int getCompeleteSize() {
        return compeleteSize;
    }

    public void setCompeleteSize(int completeSize) {
        compeleteSize = completeSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentsize) {
        currentSize = currentsize;
    }

    public long getCurrentChapterSize() {
        return currentChapterSize;
    }

    public void setCurrentChapterSize(long currentchaptersize) {
        currentChapterSize = currentchaptersize;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public boolean isdownloading() {
        return state == Key.DOWNLOADING;
    }

    public boolean isFinished() {
        return state == Key.DOWNLOAD_OVER;
    }

    /********************** Download ***************************************/
    public String getLocalfile() {
        return localfile;
    }

    public void setLocalfile(String localfile) {
        this.localfile = localfile;
    }

    /**
     * 获取下载信息
     */
    public DownloadQueue getDownloaderInfors() {
        // For a book the stored queue already contains, builds a fresh entry at 0 percent with
        // this downloader's ids and state, and starts the length probe in init. Otherwise it takes
        // the stored queue entry for the book as is. Either way infos ends up holding exactly that
        // one entry, which is also returned.
        DownloadQueue down = null;
        if (isInDownloadQueue(bookId)) {
            init();
            infos = new ArrayList<>();
            down = new DownloadQueue();
            down.setCompletePercent(0);
            down.setId(downloadId);
            down.setBookid(bookId);
            down.setState(state);
            infos.add(down);
        } else {
            infos = new ArrayList<>();
            DownloadQueue downloadQueueById = bookDataControl.getDownloadQueueByBookid(bookId);
            down = downloadQueueById;
            infos.add(downloadQueueById);
        }
        return down;
    }

    private void init() {
        try {
            // Any failure while building the URL is printed and swallowed, so no probe runs and
            // fileSize keeps its earlier value.
            String transUrl = InternetUtils.transcoding(urlstr);
            URL url = new URL(transUrl);
            // execute returns at once; the probe's only effects are the new fileSize and the
            // presized file.
            new NetConnectTask().execute(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isInDownloadQueue(int bookid) {// true表示下载队列中已有该书
        // Scans the whole stored queue without stopping at the first match; an empty list gives
        // false.
        boolean isInQueue = false;
        List<DownloadQueue> downloadqueueList = bookDataControl
                .getDownloadQueueList();
        for (int i = 0; i < downloadqueueList.size(); i++) {
            if (downloadqueueList.get(i).getBookid() == bookid) {
                isInQueue = true;
            }
        }
        return isInQueue;
    }

    /**
     * 开始下载
     */
    public void download() {
        // Runs only after getDownloaderInfors and not while a transfer is active, so a second call
        // during a download is ignored.
        if (infos != null && state != Key.DOWNLOADING) {
            Utils.createFolder(Utils.LOCAL_PATH);
            DownloadThreadPool instance = DownloadThreadPool.getInstance(mContext);
            for (int i = 0; i < infos.size(); i++) {
                state = Key.DOWNLOADING;
                // Each worker takes its source address from the book's getFilePathLocal value and
                // its resume offset from getCurrentSize. Both sizes are stored as strings and
                // parsed here, so a non-numeric value throws NumberFormatException.
                Book book = bookDataControl.getBookById(infos.get(i).getBookid());
                instance.Execute(new DownloadRunnable(0, 0, Integer
                        .valueOf(book.getTotalSize()), Long.valueOf(book
                        .getCurrentSize()), book.getFilePathLocal(), book.getId()));
            }
        }
    }

    /**
     * Background probe that GETs the URL and, on a 200 reply with a known length, presizes the
     * local file to that length; every failure is only printed and the task always returns null.
     */
    class NetConnectTask extends AsyncTask<URL, Integer, Integer> {
        @Override
        protected Integer doInBackground(URL... params) {
            URL url = params[0];

            try {
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestMethod("GET");
                if (conn.getResponseCode() == 200) {
                    // getContentLength gives -1 when the server sends no length, and in that case
                    // the file is left untouched.
                    fileSize = conn.getContentLength();// 总长度

                    if (fileSize != -1) {
                        File file = new File(localfile);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        // Mode rwd writes content synchronously, and setLength makes the file
                        // exactly fileSize bytes long, growing or truncating it.
                        RandomAccessFile accessFile = new RandomAccessFile(file,
                                "rwd");
                        accessFile.setLength(fileSize);
                        accessFile.close();
                    }

                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 下载异常处理方法   对下载失败后的相关数据的保存
     */
    private void dealWhenError() {
        // Resets progress to 0, marks the download paused and stores this object's
        // currentChapterSize as the book's current size. It then posts what 1 with arg1 set to the
        // pause value, arg2 set to bookId and comp_progress 0, so the UI shows a stopped download
        // that can be resumed.
        if (completePercent != 0) {
            completePercent = 0;
        }
        // The transfer has stopped, so a later start or continue may run it again.
        state = Key.DOWNLOAD_PAUSE;
        // 发送失败消息
        Book tempBook = bookDataControl.getBookById(bookId);
        tempBook.setCurrentSize(String.valueOf(currentChapterSize));
        bookDataControl.updateBookMsg(tempBook, false);

        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = Key.DOWNLOAD_PAUSE;
        msg.arg2 = bookId;
        Bundle bundle = new Bundle();
        bundle.putInt("comp_progress", completePercent);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * 得到已经下载的文件大小
     */
    public String getCompleteSize() {
        return strCompSize;
    }

    /*********************** Download 相关方法 ******************************************************/
    /**
     * get the file's name
     */
    public String getDownloadFileName() {
        return localfile;
    }

    /**
     * get the size of the compeleteSize file
     */
    public int getDownloadedFileSize() {
        return compeleteSize;
    }

    /**
     * get the size of file
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     * get bookId
     */
    public int getBookId() {
        return bookId;
    }

    /**
     * 当前下载的完成度     格式化字数的方式(去除小数点后面的数字)
     */
    private int formatCompSize(float percent) {
        // Pattern 0 keeps no fraction digits, and DecimalFormat rounds half-even by default: 42.4
        // gives 42, 42.6 gives 43 and 42.5 gives 42. The text is then parsed back to an int.
        DecimalFormat df = new DecimalFormat();
        df.applyPattern("0");
        return Integer.valueOf(df.format(percent));
    }


    /**
     * 继续下载的主方法
     */
    public void continueDownloading() {
        // Only changes state; it starts no transfer by itself.
        state = Key.CONTINUE_DOWNLOADING;
    }

    /**
     * pause the downloader
     */
    public void pause() {
        // The worker sees this after writing its current chunk. It then saves the book record and
        // returns without posting a message.
        state = Key.DOWNLOAD_PAUSE;
    }

    /**
     * reset the downloader
     */
    public void reset() {
        state = Key.DOWNLOAD_NO;
    }

    /**
     * 单个下载任务
     */

    private class DownloadRunnable implements Runnable {
        private final String urlstr;
        private final int startPos;
        /**
         * This worker's own byte counter, separate from the outer field of the same name; this is
         * the value saved to the book during the transfer.
         */
        private long currentChapterSize = 0;// 当前章节开始的下载长度
        private int bookId = -1;

        /**
         * urlstr is the address this worker fetches, and startPos is added to the resume offset
         * for the seek.
         */
        public DownloadRunnable(int threadid, int startPos, int endPos,
                                long currentChapterSize, String urlstr, int bookId) {
            this.startPos = startPos;
            this.currentChapterSize = currentChapterSize;
            this.bookId = bookId;
            this.urlstr = urlstr;
        }

        @Override
        public void run() {

            HttpURLConnection conn = null;
            RandomAccessFile threadfile = null;
            InputStream inStream = null;
            try {
                // The request runs on the pool thread and blocks; the 5-second timeout covers only
                // connecting, not reading.
                String transUrl = InternetUtils.transcoding(urlstr);
                URL url = new URL(transUrl);
                conn = (HttpURLConnection) url.openConnection();  //打开网络链接
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestMethod("GET");  //选择传输类型为请求链接
                conn.setRequestProperty(
                        "User-Agent",
                        "NetFox");
                // Resumes from the byte count already stored. With 4000 bytes on disk this asks
                // for "bytes=4000-", and the seek below writes a 206 reply starting at offset 4000.
                conn.setRequestProperty("RANGE", "bytes=" + currentChapterSize
                        + "-");
                // Any other status goes to dealWhenError in the else branch. Later getResponseCode
                // calls return the code already read and send no new request.
                if (conn.getResponseCode() == 200 || conn.getResponseCode() == 206) {  //如果返回状态码为200或者206
                    threadfile = new RandomAccessFile(localfile, "rwd");
                    // A 200 reply ignores the Range request and carries the whole file from its
                    // first byte.
                    if (conn.getResponseCode() == 200) {
                        currentChapterSize = 0;
                    }
                    // With startPos 0, the seek lands on the resume offset, or on 0 after a 200
                    // reply.
                    threadfile.seek(startPos + currentChapterSize);
                    inStream = conn.getInputStream();
                    // A header such as bytes 4000-9999/10000 carries the full length after the
                    // slash, so fileSize becomes 10000 and not the 6000 bytes in this reply.
                    // Without the header, the reply's own length is the whole file.
                    String headerField = conn.getHeaderField("Content-Range");
                    if (headerField == null) {
                        fileSize = conn.getContentLength();
                    } else {
                        String[] split = headerField.split("/");
                        // Integer.valueOf limits the total to int range; a total of * or any
                        // unparsable text throws and ends in dealWhenError.
                        fileSize = Integer.valueOf(split[1]);
                    }

                    // 10 KB buffer. A read may return fewer bytes, and only offset bytes are
                    // written.
                    byte[] buffer = new byte[1024 * 10];
                    int offset = 0;
                    int oldPrecent = 0;  //上次通知时的百分比
                    while ((offset = inStream.read(buffer)) != -1) {
                        threadfile.write(buffer, 0, offset);
                        currentChapterSize += offset;   //已下载的长度加上最后一次读取的大小

                        // For example, 5000 of 10000 bytes gives 50.0, which is formatted to 50.
                        float precent = (float) currentChapterSize
                                / fileSize * 100;

                        completePercent = formatCompSize(precent);
                        NeuLog.verbose(TAG, "下载完成度 = " + completePercent
                                + "%" + "  下载状态 = " + state);    //state=1下载完成
                        // 通知handler进行更新界面
                        Message msg = new Message();
                        // The message carries the current state and percent. It is built on each
                        // chunk but sent only when the check below passes.
                        msg.what = 1;
                        msg.arg1 = state;
                        msg.arg2 = bookId;
                        Bundle bundle = new Bundle();
                        bundle.putInt("comp_progress", completePercent);
                        msg.setData(bundle);
                        // 控制不要频繁加载数据库
                        if (completePercent % 1 == 0 &&
                                state != Key.DOWNLOAD_OVER && (completePercent - oldPrecent) > 1) {
                            // Saves and sends only when the download is not over and the percent
                            // has risen by at least 2 since the last send. Starting from 0, the
                            // first save comes at 2 percent and the next at 4 or more, which keeps
                            // database writes to about 50 per file.
                            Book tempBook = bookDataControl.getBookById(bookId);
                            tempBook.setCurrentSize(String.valueOf(currentChapterSize));
                            bookDataControl.updateBookMsg(tempBook, false);
                            mHandler.sendMessage(msg);
                            oldPrecent = completePercent;
                        }

                        // Reaching exactly the total length triggers unpacking inside the loop,
                        // before the next read.
                        if (currentChapterSize == fileSize) {
                            // 解压完毕后更新状态
                            File zipFile = new File(localfile);
                            // For /sdcard/books/12.zip this gives /sdcard/books/12, and the folder
                            // path /sdcard/books/12/. A path with no dot makes substring throw,
                            // and the outer catch turns that into dealWhenError.
                            String pathWithoutExt = localfile.substring(0, localfile.lastIndexOf("."));//将路径名的后缀去掉
                            String strDecompressingFile = pathWithoutExt + "/";
                            // Deleting and recreating the folder first keeps files from an earlier
                            // unpack out of the new copy.
                            Utils.deleteDirectory(strDecompressingFile);
                            Utils.createFolder(strDecompressingFile);
                            if (zipFile.exists()) {  //如果本地文件存在，解压到指定目录
                                // 解压文件
                                int result = UnZipUtils.upZipFile(zipFile, strDecompressingFile);
                                // upZipFile returns 0 on success; any other value takes the
                                // failure path.
                                if (result == 0) {
                                    NeuLog.debug("sun", "Unzip sccessfull " + strDecompressingFile);
                                } else {
                                    // The archive is kept and the download reported as failed.
                                    dealWhenError();
                                    return;
                                }
                                // 删除zip文件
                                zipFile.delete();
                                // 获取解压文件夹总大小
                                long decompressingFilesSize = Utils.getFileSize(new File(strDecompressingFile));

                                // The archive has been deleted by now. The book's local path is
                                // switched to the unpacked folder and its measured size is stored
                                // before the state changes to finished.
                                Book book = bookDataControl.getBookMsg(bookId);
                                book.setFilePathLocal(strDecompressingFile);
                                NeuLog.debug(TAG, "书籍存储路径：" + strDecompressingFile);
                                book.setDecompressingFilesSize(String.valueOf(decompressingFilesSize));
                                bookDataControl.updateBookMsg(book, false);
                                // 解压完毕后再将状态更新
                                state = Key.DOWNLOAD_OVER;

                                // The final byte count is saved after the state change. The finish
                                // message is then sent without a progress bundle.
                                Book tempBook = bookDataControl.getBookById(bookId);
                                tempBook.setCurrentSize(String.valueOf(currentChapterSize));
                                bookDataControl.updateBookMsg(tempBook, false);
                                // 通知handler进行更新界面,告知下载完成
                                Message message = new Message();
                                message.what = 1;
                                message.arg1 = Key.DOWNLOAD_OVER;
                                message.arg2 = bookId;
                                mHandler.sendMessage(message);
                                // Returning here skips the dealWhenError call after the loop; the
                                // finally block still closes the stream, file and connection.
                                return;
                            }
                            // If the file is gone, the loop ends and the failure is reported below.
                            break;
                        }

                        // Checked after every chunk, so a pause set from another thread takes
                        // effect within one buffer. The record is written back as loaded, so the
                        // stored size stays the one from the last progress save, and no pause
                        // message is sent.
                        if (state == Key.DOWNLOAD_PAUSE) {
                            Book book = bookDataControl.getBookMsg(bookId);
                            bookDataControl.updateBookMsg(book, false);
                            return;
                        } else if (state == Key.DOWNLOAD_OVER) {
                            // 文件下载完毕，更新数据库
                            Book book = bookDataControl.getBookMsg(bookId);
                            bookDataControl.updateBookMsg(book, false);
                        }
                    }
                    // The stream or the file ended before the download finished.
                    dealWhenError();
                } else {
                    dealWhenError();
                    NeuLog.error(TAG, "打印code：" + conn.getResponseCode());
                }
            } catch (Exception e) {
                // Any exception, from connecting through unpacking, lands here and is reported as
                // a pause.
                e.printStackTrace();
                dealWhenError();
            } finally {
                try {
                    // The file is closed only together with the stream; both are opened only after
                    // a 200 or 206 reply.
                    if (inStream != null) {
                        inStream.close();
                        threadfile.close();
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failure handling runs here also when closing throws.
                    dealWhenError();
                }
            }
        }
    }
}
