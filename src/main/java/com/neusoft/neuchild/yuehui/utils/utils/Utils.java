/*
 * Static helpers shared across the app: file sizes and deletion, screen metrics, network and disk
 * checks, settings in the neuchild_config_info SharedPreferences, bookmark loads through an ORM
 * Session, login checks and click debouncing. Device width and height are cached in static fields
 * and stay 0 until countDevicePixels runs. Preference setters write with commit, so each write
 * completes before the call returns.
 */
package com.neusoft.neuchild.yuehui.utils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.neusoft.bookengine.engine.data.Bookmark;
import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.common.Key;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.User;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.data.orm.Session;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Pattern;

public class Utils {
    // 书籍下载、解压目录（另含 ad/、FlashScreen/）
    public static final String LOCAL_PATH = Environment.getExternalStorageDirectory() + "/NeuChild/";

    private static final String CONFIG = "neuchild_config_info";
    private static int sDeviceWidth;
    private static int sDeviceHeight;
    private static long sLastClickTime;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    }

    // 文件
    public static boolean createFolder(String path) {
        // mkdirs also returns false when the folder already exists, so false does not by itself
        // mean failure.
        return new File(path).mkdirs();
    }

    public static boolean deleteDirectory(String path) {
        return FileUtils.delete(new File(path));
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * listFiles returns null for a plain file, which ends the recursion with that file's length; a
     * folder sums its children, e.g. files of 10 and 20 bytes give 30.
     */
    public static long getFileSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFileSize(f);
        }
        return size;
    }

    // 屏幕
    public static boolean isTablet(Context context) {
        // A resource flag, so the answer follows the resource configuration selected for the
        // device.
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Must run before getDeviceWidth or getDeviceHeight; until then both return 0.
     */
    public static void countDevicePixels(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        sDeviceWidth = dm.widthPixels;
        sDeviceHeight = dm.heightPixels;
    }

    public static int getDeviceWidth() {
        return sDeviceWidth;
    }

    public static int getDeviceHeight() {
        return sDeviceHeight;
    }

    // 封面宽高（像素）
    public static int[] getBookCoverSize(Context context) {
        return new int[] { context.getResources().getDimensionPixelSize(R.dimen.bookcover_width),
                context.getResources().getDimensionPixelSize(R.dimen.bookcover_height) };
    }

    public static int dp2px(int dp, Context context) {
        // Adding 0.5 before truncation rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
        // 5.0, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // 字节转为MB，保留两位小数
    public static float bytesToMB(float size) {
        // Example: 1,000,000 bytes is 0.9537 MB, times 100 is 95.37, rounded to 95, divided by 100
        // gives 0.95.
        return Math.round(size / 1024 / 1024 * 100) / 100f;
    }

    // 网络、存储
    private static NetworkInfo getActiveNetwork(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isMobileConnecting(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only a connected mobile network counts; Wi-Fi or no network returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean checkNetworkInfo(Activity activity) {
        NetworkInfo info = getActiveNetwork(activity);
        return info != null && info.isConnected();
    }

    public static boolean hasSdCard() {
        // MEDIA_MOUNTED means read-write; a read-only mount counts as no card.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    // 剩余空间不足以存放该类型（12 试读, 11 SD卡版本, 其他 默认）的书籍文件
    public static boolean isDiskFull(Book book, int type) {
        // The chosen size string is parsed as a float and compared directly with usable bytes on
        // external storage; null or non-numeric text throws.
        String size = type == 12 ? book.getFileSizeProbation() : type == 11 ? book.getFileSizeSd() : book.getTotalSize();
        return Environment.getExternalStorageDirectory().getUsableSpace() < Float.parseFloat(size);
    }

    // 下载记录
    public static int getBookType(boolean isProbation) {
        // Only 12 and 11 are produced, the two types isDiskFull picks a specific size for.
        return isProbation ? 12 : 11;
    }

    public static void setDownloadFreeBookCount(Context context) {
        // Each call adds one to the stored count, starting from 0 when none is stored.
        prefs(context).edit().putInt("free_book_count", getDownloadFreeBookCount(context) + 1).commit();
    }

    public static int getDownloadFreeBookCount(Context context) {
        return prefs(context).getInt("free_book_count", 0);
    }

    // 阅读记录（翻页统计），isAdd 为 false 时删除该条
    public static void setTurnToPageData(Context context, String data, boolean isAdd) {
        // Locked on the class so that two threads updating the set at once do not lose an entry.
        synchronized (Utils.class) {
            HashSet<String> datas = getTurnToPageData(context);
            if (isAdd) {
                datas.add(data);
            } else {
                datas.remove(data);
            }
            prefs(context).edit().putStringSet("turn_to_page", datas).commit();
        }
    }

    public static HashSet<String> getTurnToPageData(Context context) {
        // Returns a copy, because the set that getStringSet returns must not be changed by
        // callers.
        return new HashSet<String>(prefs(context).getStringSet("turn_to_page", new HashSet<String>()));
    }

    // 书签
    public static ArrayList<Bookmark> loadBookMarkData(Context context, int userId) {
        // Selections use ? placeholders, with the ids passed as arguments.
        return loadBookMarks(context, "userId =? ", new String[] { String.valueOf(userId) });
    }

    public static ArrayList<Bookmark> loadBookMarkData(Context context, int userId, int bookId) {
        return loadBookMarks(context, "userId =? and bookId =? ",
                new String[] { String.valueOf(userId), String.valueOf(bookId) });
    }

    private static ArrayList<Bookmark> loadBookMarks(Context context, String selection, String[] selectionArgs) {
        Session session = new Session(context);
        // Each call opens its own Session for one load and destroys it afterwards.
        ArrayList<Bookmark> bookmarks = session.prepareLoad(Bookmark.class).setSelection(selection, selectionArgs).load();
        session.destroy();
        return bookmarks;
    }

    public static void deleteBookmark(Context context, Bookmark bookmark) {
        new BookDataControl(context).deleteBookmark(context, bookmark);
    }

    // 阅读器解密需要的key
    public static String getBookUUID(Context context, String bookId) {
        // Uses a separate preferences file from the other settings, keyed by book id.
        return context.getSharedPreferences(Key.SP_KEY_UUID, Context.MODE_PRIVATE).getString(bookId, "");
    }

    // 阅读计时
    public static long getTimeStart(Context context) {
        // 0 means no start time has been stored.
        return prefs(context).getLong("time_start", 0);
    }

    public static void setTimeStart(Context context, long time) {
        prefs(context).edit().putLong("time_start", time).commit();
    }

    public static long getTime(Context context) {
        return prefs(context).getLong("read_time", 0);
    }

    public static void setTime(Context context, long time) {
        prefs(context).edit().putLong("read_time", time).commit();
    }

    public static boolean getTiredBtnState(Context context) {
        return prefs(context).getBoolean("tired_btn", false);
    }

    // 设置
    public static boolean getWifiBtnState(Context context) {
        // Defaults to true when the setting has never been written.
        return prefs(context).getBoolean("wifi_btn", true);
    }

    public static void setWifiBtnState(Context context, boolean state) {
        prefs(context).edit().putBoolean("wifi_btn", state).commit();
    }

    public static void setContentRedPointState(Context context, boolean state) {
        prefs(context).edit().putBoolean("content_red_point", state).commit();
    }

    public static void setRecommendRedPointState(Context context, boolean state) {
        prefs(context).edit().putBoolean("recommend_red_point", state).commit();
    }

    public static void setFreeRedPointState(Context context, boolean state) {
        prefs(context).edit().putBoolean("free_red_point", state).commit();
    }

    public static void setHotRedPointState(Context context, boolean state) {
        prefs(context).edit().putBoolean("hot_red_point", state).commit();
    }

    public static void setCouponsRedPointState(Context context, boolean state) {
        prefs(context).edit().putBoolean("coupons_red_point", state).commit();
    }

    public static void setFeedBackRedPointState(Context context, boolean state) {
        prefs(context).edit().putBoolean("feedback_red_point", state).commit();
    }

    // 用户：已登录且不是临时用户（游客）
    public static boolean isLogin(Context context) {
        User user = new UserDataControl(context).getLoginUser();
        // Requires loginState 1 and a name other than the visitor name; getLoginUser must return a
        // user object.
        return user.getLoginState() == 1 && !isTempUser(context, user);
    }

    public static boolean isTempUser(Context context, User user) {
        // Guests are recognised only by a name equal to the localized vister string.
        return context.getString(R.string.vister).equals(user.getName());
    }

    // 输入
    public static boolean isEmpty(String str) {
        // Whitespace-only text also counts as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean checkValue(String regex, String value) {
        // Pattern.matches requires the whole value to match, not just a part of it.
        return Pattern.matches(regex, value);
    }

    // 0.5秒内的重复点击
    public static boolean isFastClick() {
        // uptimeMillis does not change with wall-clock adjustments, so the interval stays correct.
        long time = SystemClock.uptimeMillis();
        long delta = time - sLastClickTime;
        // The first click never counts as fast. E.g. clicks at 1000 and 1300 ms give delta 300, so
        // the second returns true; every call, fast or not, moves the reference time.
        boolean fast = sLastClickTime != 0 && delta < 500;
        sLastClickTime = time;
        return fast;
    }
}
