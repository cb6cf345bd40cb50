/*
 * Sets up process-wide services when the app starts and reports reading and usage events to a
 * statistics backend. onCreate installs the crash handler and UI helper, reads the version name,
 * starts the splash-image service, and initializes the image loader and three static sets of
 * display options. Each statistics method looks up the logged-in user, requires a positive id, and
 * calls StatisticsUtils on a new background thread. Ids returned by opening calls are kept in
 * fields so that closing calls can report against them: startUp then quit, download then
 * downloaded, turnToPage then quitRead. When a caller passes publisherId -1, the publisher and
 * series come from the stored Goods record if one exists.
 */
package com.neusoft.neuchild.yuehui;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.neusoft.neuchild.yuehui.data.data.Goods;
import com.neusoft.neuchild.yuehui.data.data.User;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.data.downloadmanager.DownloadAndReadControler;
import com.neusoft.neuchild.yuehui.data.downloadmanager.FlashScreenService;
import com.neusoft.neuchild.yuehui.data.onlineupdate.StatisticsUtils;
import com.neusoft.neuchild.yuehui.utils.NeuLog;
import com.neusoft.neuchild.yuehui.utils.utils.CrashHandler;
import com.neusoft.neuchild.yuehui.utils.utils.UiHelper;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MainApplication extends Application {
	/**
	 * Declared final and false, so isServiceConnected() returns false.
	 */
	private final boolean isServiceConnected = false;

	/**
	 * Stays false until getDownloadAndReadControler first runs, then holds the result of
	 * startDownloadService.
	 */
	private boolean isDownloadServiceConnected = false;
	private boolean isDuringStartActivity = false;

	private DownloadAndReadControler mDownloadAndReadControler;

	/**
	 * Static and filled in onCreate, so the static getters return null if they are called before
	 * the application has been created.
	 */
	private static DisplayImageOptions mSeriesImgOptions;
	private static DisplayImageOptions mBookImgOptions;
	private static DisplayImageOptions mUserImgOptions;

	private String mCurrentVersion;
	private String latestVersion;
	/**
	 * Maps a book id to the id returned by StatisticsUtils.download, so downloaded can report
	 * completion against it. The entry is removed once it has been reported.
	 */
	private final Map<Integer, String> mDownloadIdMap = new HashMap<Integer, String>();

	/**
	 * Read-session id returned by StatisticsUtils.turnToPage and passed back into the next
	 * turnToPage call. quitRead and resetReadId clear it.
	 */
	private String mReadId;
	/**
	 * Session id returned by StatisticsUtils.startUp. quit sends it and clears it, and startUp
	 * only opens a session while it is null.
	 */
	private String mStartId;

	/**
	 * Set under the lock before the startUp thread runs, so repeated startUp calls made while the
	 * request is still in flight do not open a second session.
	 */
	private boolean mIsStartUp = false;

	private boolean isShelfSeriesShow = false;

	private boolean eyeSightFlag;

	private int shelfShowStatus;

	public boolean isEyeSightFlag() {
		return eyeSightFlag;
	}

	public void setEyeSightFlag(boolean eyeSightFlag) {
		this.eyeSightFlag = eyeSightFlag;
	}

	public boolean isShelfSeriesShow() {
		return isShelfSeriesShow;
	}

	public void setShelfSeriesShow(boolean isShelfSeriesShow) {
		this.isShelfSeriesShow = isShelfSeriesShow;
	}

	public int getShelfShowStatus() {
		return shelfShowStatus;
	}

	public void setShelfShowStatus(int shelfShowStatus) {
		this.shelfShowStatus = shelfShowStatus;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 打log
		NeuLog.verbose("MainApplication", this.toString());
		// crashHandler
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		// 初始化UiHelper
		UiHelper.init(this);
		// 读取版本信息
		initApplicationMetaData();
		// 获取当前版本的启动屏图片
		startService(new Intent(this, FlashScreenService.class));
		// 程序开始执行部分，一些初始化。
		ImageLoaderConfiguration imgLoaderCfg = ImageLoaderConfiguration.createDefault(this);
		// Initializes the singleton loader once with the default configuration. The option sets
		// built below are used with this loader.
		ImageLoader.getInstance().init(imgLoaderCfg);

		//初始化默认显示的图片 区分系列图、二进图、用户头像等
		mSeriesImgOptions = buildDisplayImageOptions(R.drawable.img_series_bg_default);
		mBookImgOptions = buildDisplayImageOptions(R.drawable.img_book_bg_default);
		mUserImgOptions = buildDisplayImageOptions(R.drawable.img_user_default);
	}

	public static DisplayImageOptions getSeriesDisplayImageOptions(){
		return mSeriesImgOptions;
	}
	public static DisplayImageOptions getBookDisplayImageOptions(){
		return mBookImgOptions;
	}
	public static DisplayImageOptions getUserDisplayImageOptions(){
		return mUserImgOptions;
	}
	/**
	 * Shows the same placeholder drawable while loading, on failure and for an empty URI. Images
	 * are cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of the 4 of
	 * ARGB_8888, which halves bitmap memory but drops the alpha channel.
	 */
	private DisplayImageOptions buildDisplayImageOptions(int drawableId){
		DisplayImageOptions.Builder imgBuilder = new DisplayImageOptions.Builder();
		imgBuilder.showImageOnLoading(drawableId);
		imgBuilder.showImageOnFail(drawableId);
		imgBuilder.showImageForEmptyUri(drawableId);
		imgBuilder.cacheInMemory(true);
		imgBuilder.cacheOnDisk(true);
		imgBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		return imgBuilder.build();
	}

	public void startPlayMusic() {
	}

	public void stopPlayMusic() {
	}

	/**
	 * Creates the controller lazily on the first call, and the download service is started only at
	 * that moment. Later calls return the same instance.
	 */
	public DownloadAndReadControler getDownloadAndReadControler() {
		if (mDownloadAndReadControler == null) {
			mDownloadAndReadControler = new DownloadAndReadControler(getApplicationContext());
			// 启动DownloadService服务
			isDownloadServiceConnected = mDownloadAndReadControler.startDownloadService();
		}
		return mDownloadAndReadControler;
	}

	public boolean isServiceConnected() {
		return isServiceConnected;
	}

	public boolean isDownloadServiceConnected() {
		return isDownloadServiceConnected;
	}

	public boolean isDuringStartActivity() {
		return isDuringStartActivity;
	}

	public void setDuringStartActivity(boolean isDuringStartActivity) {
		this.isDuringStartActivity = isDuringStartActivity;
	}

	public void releaseMediaPlayer() {
	}

	private String mChannel;

	/**
	 * Stores the package versionName in mCurrentVersion, which every statistics call sends. If the
	 * lookup throws, the stack trace is printed and mCurrentVersion stays null.
	 */
	private void initApplicationMetaData() {
		try {
			getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			PackageManager pm = getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			mCurrentVersion = pinfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getCurrentVersion() {
		return mCurrentVersion;
	}

	public void singup() {
		UserDataControl control = new UserDataControl(getApplicationContext());
		final User user = control.getLoginUser();
		final int userId = user.getUserId();
		if (checkUserId(userId)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
				}
			}).start();
		}
	}

	/**
	 * Reports a purchase. For example, purchase(12, 3.0f, -1, -1) with a stored Goods record for
	 * book 12 holding publisher 5 and series 7 sends 12, 3.0, 5, 7. Without such a record it sends
	 * -1 and -1 unchanged.
	 */
	public void purchase(final int bookId, final float price, final int publisherId, final int seriesId) {

		BookDataControl controlBook = new BookDataControl(getApplicationContext());
		controlBook.getBookById(bookId);
		UserDataControl controlUser = new UserDataControl(getApplicationContext());
		final User user = controlUser.getLoginUser();
		final int userId = user.getUserId();
		if (checkUserId(userId)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// -1 means the caller does not know the publisher, so the Goods record is
					// looked up on the background thread.
					if (publisherId == -1) {
						BookDataControl control = new BookDataControl(getApplicationContext());
						Goods goods = control.getGoodsByID(bookId);
						if (goods == null) {
							StatisticsUtils.purchase(userId, mCurrentVersion, mChannel, bookId, price, publisherId, seriesId);
						} else {
							StatisticsUtils.purchase(userId, mCurrentVersion, mChannel, bookId, price, goods.getPublisherId(),
									goods.getSeriesId());
						}
					} else {
						StatisticsUtils.purchase(userId, mCurrentVersion, mChannel, bookId, price, publisherId, seriesId);
					}
				}
			}).start();
		}
	}

	/**
	 * Reports the start of a download and stores the returned id under the book id. A second
	 * download of the same book overwrites the earlier id.
	 */
	public void download(final int bookId, final int publisherId, final int seriesId) {
		UserDataControl control = new UserDataControl(getApplicationContext());
		final User user = control.getLoginUser();
		final int userId = user.getUserId();
		if (checkUserId(userId)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					String downloadId = null;
					if (publisherId == -1) {
						BookDataControl control = new BookDataControl(getApplicationContext());
						Goods goods = control.getGoodsByID(bookId);
						if (goods == null) {
							downloadId = StatisticsUtils.download(userId, mCurrentVersion, mChannel, bookId, publisherId, seriesId);
						} else {
							downloadId = StatisticsUtils.download(userId, mCurrentVersion, mChannel, bookId, goods.getPublisherId(),
									goods.getSeriesId());
						}
					} else {
						downloadId = StatisticsUtils.download(userId, mCurrentVersion, mChannel, bookId, publisherId, seriesId);
					}
					mDownloadIdMap.put(bookId, downloadId);
				}
			}).start();
		}
	}

	/**
	 * Looks up and removes the stored id on a background thread. HashMap.get returns null for a
	 * book with no stored id, and that null is what gets sent.
	 */
	public void downloaded(final int bookId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				StatisticsUtils.downloaded(mDownloadIdMap.get(bookId), mCurrentVersion);
				mDownloadIdMap.remove(bookId);
			}
		}).start();
	}

	/**
	 * Resolves the user on the calling thread, then hands the report to turnToPageExec on a new
	 * thread.
	 */
	public void turnToPage(final int bookId, final long chapter, final long page, final int publisherId, final int seriesId) {
		UserDataControl control = new UserDataControl(getApplicationContext());
		final User user = control.getLoginUser();
		final int userId = user.getUserId();
		if (checkUserId(userId)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					turnToPageExec(bookId, chapter, page, publisherId, seriesId, userId);
				}
			}).start();
		}
	}

	/**
	 * Synchronized on the application instance, which is the same lock that startUp and quit use.
	 * Page-turn reports therefore run one at a time, and each one passes the mReadId left by the
	 * previous report and stores the id it gets back.
	 */
	private synchronized void turnToPageExec(int bookId, long chapter, long page, int publisherId, int seriesId, int userId) {
		if (publisherId == -1) {
			BookDataControl control = new BookDataControl(getApplicationContext());
			Goods goods = control.getGoodsByID(bookId);
			if (goods == null) {
				mReadId = StatisticsUtils.turnToPage(userId, mCurrentVersion, mChannel, bookId, chapter, page, mReadId, publisherId,
						seriesId);
			} else {
				mReadId = StatisticsUtils.turnToPage(userId, mCurrentVersion, mChannel, bookId, chapter, page, mReadId,
						goods.getPublisherId(), goods.getSeriesId());
			}
		} else {
			mReadId = StatisticsUtils.turnToPage(userId, mCurrentVersion, mChannel, bookId, chapter, page, mReadId, publisherId,
					seriesId);
		}
	}

	/**
	 * For a logged-in user, loads the stored set of page-turn data through Utils on a background
	 * thread.
	 */
	public void turnToPageBatch() {
		UserDataControl control = new UserDataControl(getApplicationContext());
		final User user = control.getLoginUser();
		final int userId = user.getUserId();
		if (checkUserId(userId)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					HashSet<String> datas = Utils.getTurnToPageData(getApplicationContext());
				}
			}).start();
		}
	}

	/**
	 * Loads the same page-turn data set as turnToPageBatch on a background thread.
	 */
	public void crash() {
		UserDataControl control = new UserDataControl(getApplicationContext());
		final User user = control.getLoginUser();
		final int userId = user.getUserId();
		if (checkUserId(userId)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					HashSet<String> datas = Utils.getTurnToPageData(getApplicationContext());
				}
			}).start();
		}
	}

	/**
	 * Sends the current read id and clears it on a background thread, so the next turnToPage
	 * passes null as the previous id. This runs with no user check.
	 */
	public void quitRead() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				StatisticsUtils.quitReading(mReadId, mCurrentVersion);
				mReadId = null;
			}
		}).start();
	}

	/**
	 * Acts only when no session id is held and no start is pending. Unlike the other reporters,
	 * the user is fetched on the background thread and checked for null there.
	 */
	public synchronized void startUp() {
		if (mStartId == null && !mIsStartUp) {
			mIsStartUp = true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					User user = new UserDataControl(getApplicationContext()).getLoginUser();
					if (user != null && checkUserId(user.getUserId())) {
						mStartId = StatisticsUtils.startUp(user.getUserId(), mCurrentVersion, mChannel);
					}
				}
			}).start();
		}
	}

	/**
	 * Reports the end of a session only once the app has left the foreground and a start was
	 * recorded. The flag is cleared under the lock, while the id is sent and cleared on the
	 * background thread.
	 */
	public synchronized void quit() {
		if (!isAppOnForeground() && mIsStartUp) {
			mIsStartUp = false;
			new Thread(new Runnable() {

				@Override
				public void run() {
					StatisticsUtils.quit(mStartId, mCurrentVersion);
					mStartId = null;
				}
			}).start();
		}
	}

	/**
	 * The default listener has an empty body, and setOnActivityStopListener replaces it.
	 */
	PreferenceManager.OnActivityStopListener onActivityStopListener = new PreferenceManager.OnActivityStopListener() {
		@Override
		public void onActivityStop() {
		}
	};

	public void setOnActivityStopListener(PreferenceManager.OnActivityStopListener onActivityStopListener) {
		this.onActivityStopListener = onActivityStopListener;
	}

	/**
	 * Returns true if any running process named after this package, or a second fixed process
	 * name, has VISIBLE or FOREGROUND importance. A null process list counts as not in the
	 * foreground.
	 */
	private boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName) || appProcess.processName.equals("com.neusoft.engine")) {
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE
						|| appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only positive ids count as a logged-in user. For example, 0 and -1 both give false, so the
	 * caller reports nothing.
	 */
	private boolean checkUserId(int userId) {
		boolean isUserExist = false;
		if (userId > 0) {
			isUserExist = true;
		}
		return isUserExist;
	}

	/**
	 * Clears the read id without reporting, so the next turnToPage passes null as the previous id.
	 */
	public void resetReadId() {
		mReadId = null;
	}
}
