/*
 * Fetches the list of flash screen entries through UpdateDatabase and downloads each entry's image
 * that is not yet on external storage. onStartCommand starts a thread that fills screenList and
 * then posts message 1 on success or 3 on failure. On message 1 the handler drops entries whose
 * end date has passed and keeps those whose image file is missing. It then starts a second thread
 * to fetch them; that thread records each saved image in the database and posts 2. Any message
 * other than 1 stops the service.
 */
package com.neusoft.neuchild.yuehui.data.downloadmanager;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.neusoft.neuchild.yuehui.data.data.ScreenModel;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.data.onlineupdate.UpdateDatabase;
import com.neusoft.neuchild.yuehui.utils.NeuLog;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FlashScreenService extends Service {

    private UpdateDatabase mUpdateDatabase = null;
    private BookDataControl mBookDataControl;
    /**
     * Filled on the worker thread by mRunnable and read only after message 1 arrives, so the
     * handler sees the finished list.
     */
    private List<ScreenModel> screenList;
    /**
     * Rebuilt on each message 1 with the entries whose image file is missing; mRunnableLoadImg
     * reads it.
     */
    private List<ScreenModel> downList;

    /**
     * Parses and formats whole days only, so end dates are compared with today at day precision.
     */
    private DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
    private Date today;
    private Date timeTo;
    /**
     * Chooses pad or mobile image URLs in both the check and the download.
     */
    private boolean isTablet;


    /**
     * Created without a looper argument, so handleMessage, including the date and file checks
     * below, runs on the thread that constructed the service.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                today = new Date();
                downList = new ArrayList<>();
                for (ScreenModel data : screenList) {
                    try {
                        timeTo = dateformat.parse(data.getTime_to());
                        // On the end day itself, today is after midnight of timeTo but the
                        // formatted strings match, so the entry is still kept; only later days
                        // skip it.
                        if (today.after(timeTo) && !dateformat.format(today).equals(data.getTime_to())) {
                            // 已过期，跳过
                        } else {
                            String imgName;
                            if (isTablet) {
                                imgName = data.getImg_pad_url();
                            } else {
                                imgName = data.getImg_mobile_url();
                            }
                            // 本地文件以URL最后一段命名
                            if (imgName != null) {
                                // For a URL ending in /img/a.png the name is a.png; a URL without
                                // a slash keeps its full text.
                                imgName = imgName.substring(imgName.lastIndexOf("/") + 1);
                            }

                            File file = new File(Environment.getExternalStorageDirectory() + "/NeuChild/FlashScreen/");
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            File target = new File(file.getPath() + "/" + imgName);
                            // An image already on disk is not fetched again, whatever its content.
                            if (!target.exists()) {
                                downList.add(data);
                            }
                        }
                    } catch (ParseException e) {
                        // An end date that fails to parse leaves the entry out of downList.
                        e.printStackTrace();
                    }

                }
                // Downloads run on a new plain thread, off the handler's thread.
                if (downList.size() != 0) {
                    new Thread(mRunnableLoadImg).start();
                }

            } else {
                // Reached for message 2 after the downloads and for 3 after a failed list fetch.
                FlashScreenService.this.stopSelf();
            }
        }

    };

    Runnable mRunnable = new Runnable(){

        @Override
        public void run() {
            // getFlashScreenData fills screenList. Status 0 posts message 1 to check the images, and
            // any other status posts 3 to stop the service.
            int selectStatus = mUpdateDatabase.getFlashScreenData(screenList);
            if (selectStatus == 0) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(3);
            }

        }};

    Runnable mRunnableLoadImg = new Runnable() {

        @Override
        public void run() {
            String url;
            boolean ret;
            // One client serves every request in the loop. toByteArray reads each body fully,
            // which also frees the connection before the next request.
            HttpClient client = new DefaultHttpClient();
            if (isTablet) {
                for (ScreenModel data : downList) {
                    url = data.getImg_pad_url();
                    HttpGet httpGet = new HttpGet(url);
                    try {
                        HttpResponse response = client.execute(httpGet);
                        byte[] resData = null;
                        ret = false;
                        try {
                            resData = EntityUtils.toByteArray(response.getEntity());
                            String urlStr = data.getImg_pad_url();
                            // fileName keeps its leading slash, as in /a.png. new File(folder,
                            // name) still places it inside the folder, matching the name the
                            // handler checks.
                            String fileName = urlStr.substring(urlStr.lastIndexOf("/"));
                            // An error reply's body is no image, so only a 200 reply is written.
                            ret = response.getStatusLine().getStatusCode() == HttpStatus.SC_OK
                                    && writeToFile(fileName, resData);

                        } catch (Exception e) {
                            // On tablets, any failure while reading or writing only marks this
                            // entry as not saved.
                            ret = false;
                        }

                        // Only an image written to disk is added to the database. An image that
                        // failed still has no file, so it is fetched again on the next start.
                        if (ret) {
                            mBookDataControl.addFlashScreen(data);
                        }
                    } catch (ClientProtocolException e) {
                        // Request failures are printed, and the loop moves on to the next entry.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Same flow as the tablet branch but with mobile URLs and without the inner catch,
                // so only protocol and I/O errors are caught per entry.
                for (ScreenModel data : downList) {
                    url = data.getImg_mobile_url();
                    HttpGet httpGet = new HttpGet(url);
                    try {
                        HttpResponse response = client.execute(httpGet);
                        byte[] resData = null;
                        resData = EntityUtils.toByteArray(response.getEntity());
                        String urlStr = data.getImg_mobile_url();
                        String fileName = urlStr.substring(urlStr.lastIndexOf("/"));
                        ret = response.getStatusLine().getStatusCode() == HttpStatus.SC_OK
                                && writeToFile(fileName, resData);
                        if (ret) {
                            mBookDataControl.addFlashScreen(data);
                        }
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Sent once every entry has been tried, whatever the outcomes, and it makes the
            // handler stop the service.
            handler.sendEmptyMessage(2);

        }
    };

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start rebuilds the helpers and an empty screenList, then launches a new fetch
        // thread.
        mUpdateDatabase = new UpdateDatabase(this);
        mBookDataControl = new BookDataControl(this);

        screenList = new ArrayList<>();
        isTablet = Utils.isTablet(this);

        // 更新数据库
        new Thread(mRunnable).start();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Writes b to name under NeuChild/FlashScreen on external storage. It returns true only when
     * the whole array was written; an unmounted card, a file that cannot be opened or a write
     * error give false.
     */
    public boolean writeToFile(String name, byte[] b) {
        FileOutputStream fos = null;
        boolean writeResult = false;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory()+"/NeuChild/FlashScreen/");
            if (!file.exists()) {
                file.mkdirs();
            }
            File target = new File(file, name);
            try {
                fos = new FileOutputStream(target);
                try {
                    fos.write(b, 0, b.length);
                    // Set only after write returns; a failing close afterwards is printed but
                    // leaves the result true.
                    writeResult = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            NeuLog.error("FlashScreen saved fail", "SDCard can't be used.");
        }

        return writeResult;
    }

}
