/*
 * Activity, built on the Cocos2d-x activity, that opens a book in the native reader. onCreate
 * reads the launch extras, passes book, user and page data to native code, and picks a screen
 * orientation. The static entry point cocosCallback takes a "|"-separated command string and
 * routes it to instance methods on the static sEngineActivity: saving a bookmark, opening video or
 * link screens, sending reading statistics to a service, returning a buy request, showing a toast,
 * or keeping the screen on. Those methods read the static ids stored in onCreate, so onCreate must
 * run before any command. recordAudio and stopRecordAudio share one static recorder field.
 */
package com.neusoft.bookengine.engine;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.neusoft.bookengine.engine.data.Bookmark;
import com.neusoft.neuchild.yuehui.data.orm.Session;

import java.io.File;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BookEngine extends Cocos2dxActivity{
	
	private static final String TAG = "cocos-bookengine";
	/**
	 * Set by recordAudio and cleared by stopRecordAudio; null means no recorder is held.
	 */
	private static MP3Recorder mMp3Recorder = null;	

	static {
        // Loaded in the static initializer so the native methods below are bound before onCreate
        // calls them.
        System.loadLibrary("game");
    }
	
	private static native int getOrientation();
	private static native void setBookRootPath(String bookRootPath);
	private static native void setPageInfo(int chapterIndex, int page, boolean firstPage, String bookID, String keyfile, boolean probation,String probationURL, String userID, String userName);
	private static native int quitBook();
	/**
	 * Assigned in onCreate; static code reaches the activity only through this field, which stays
	 * null until the first onCreate.
	 */
	private static BookEngine sEngineActivity; 
	public static native void setAppDBPath(String path);
	
	/**
	 * Holds the bookId extra as text, so a missing extra gives "-1" rather than null.
	 */
	private static String m_BookId = null;
	private static int m_UserId = -1;
	private static int m_ShopId = -1;
	private static int m_SeriesId = -1;
	private static int m_CatId = -1; 
	
	private static boolean m_probation = false; // 标记是否为读样书模式
	private String m_UUID = null; // 阅读器解密需要的key，扩展应用需要处理
	private String m_probationURL = null; // 样书模式使用的地址
	private static long exitTime = 0; 
	
	public static final int SCREEN_UNDEFINED = 0;  // 无定义
	public static final int SCREEN_AUTO = 1;  // 自动（与视图方向一致）
	public static final int SCREEN_LANDSCAPE = 2;  // 横屏 landscape
	public static final int SCREEN_PORTRAIT = 3;   // 竖屏  portrait	
	
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored first so cocosCallback can reach this instance as soon as native code is set up
        // below.
        sEngineActivity = this;
		Intent intent = getIntent();
		if (intent != null) 
		{
			String bookRootPath = intent.getStringExtra("bookRootPath");
			Log.d(TAG, "bookRootPath: "+bookRootPath);
			if (bookRootPath != null)
				setBookRootPath(bookRootPath);
			
			m_UserId = intent.getIntExtra("userId", -1);
			String user_id = Integer.toString(m_UserId);
			// Shop id defaults to 0, while the other ids default to -1.
			m_ShopId = intent.getIntExtra("shopId", 0);
			m_SeriesId = intent.getIntExtra("seriesId", -1);
			m_CatId = intent.getIntExtra("catId", -1);			
			int book_id = intent.getIntExtra("bookId", -1);
			m_BookId = Integer.toString(book_id);
			
			m_probation = intent.getBooleanExtra("probation", false);
			m_probationURL = intent.getStringExtra("probation_url");
			// Sample mode needs a URL: probation=true with a null or empty probation_url ends up
			// as probation=false with URL "".
			if (m_probationURL==null || m_probationURL.length()==0) {
				m_probationURL = "";
				m_probation = false;
			}
			
			m_UUID = intent.getStringExtra("key");
			if (m_UUID==null) {
				m_UUID = "";
			}
			
			String user_name = intent.getStringExtra("userName");
			if (user_name==null || user_name.length()==0) {
				user_name = "";
			}

			Log.d(TAG, "jianzd bookID: "+m_BookId+" m_probationURL:"+m_probationURL +" username: "+user_name+" userID "+user_id);
			
			int chapterIndex = intent.getIntExtra("chapterIndex", 0);
			int pageIndex = intent.getIntExtra("pageIndex", 1);
			// The third argument is false here, while the no-intent branch passes true with
			// chapter 0, page 1 and book id "-1".
			setPageInfo(chapterIndex, pageIndex,false,m_BookId,m_UUID, m_probation, m_probationURL, user_id, user_name);

			int bookReadingOrientaion = getOrientation();//  0-无定义， 1-自动， 2-横屏， 3-竖屏		
			Log.d("jiangzd", "bookOrientaion: "+bookReadingOrientaion+","+intent.getStringExtra("orientation"));
			// Example: native value 0 with extra "vertical" gives portrait, any other non-null
			// extra gives landscape, and no extra gives unspecified. A value outside 0 to 3
			// matches no case and leaves the orientation as it was.
			switch (bookReadingOrientaion) {
				case SCREEN_UNDEFINED:
				{
					String orientation = intent.getStringExtra("orientation");
					if (orientation != null) {
						if (orientation.equals("vertical")) {
							this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						} else {
							this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						}
					} else {
						this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					}
					
					break;
				}
				case SCREEN_AUTO:
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					break;
				case SCREEN_LANDSCAPE:
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					break;
				case SCREEN_PORTRAIT:
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
			}
			
		} else {
			setPageInfo(0, 1, true, "-1","",false,"", "", "");
		}

    }    

	/**
	 * Keeps one bookmark per user and book: it loads the rows matching m_UserId and the book id,
	 * copies the first match's id into the new bookmark, and then saves. chapterIndex and
	 * pageIndex must be decimal integers, or parseInt throws NumberFormatException.
	 */
	public void showBookMarkDialog(String bookPath, String chapterIndex, String pageIndex, int userId){
		Bookmark bookmark=new Bookmark();
		// With the default "-1" this parses to -1, the same value used when the id is empty.
		bookmark.bookId = !TextUtils.isEmpty(m_BookId)?Integer.parseInt(m_BookId):-1;
		bookmark.description ="";
		bookmark.bookPath = bookPath;
		bookmark.chapterIndex = Integer.parseInt(chapterIndex);
		bookmark.pageIndex =Integer.parseInt(pageIndex);
		bookmark.userId= m_UserId;
		Session session=new Session(getContext());
		String whereString = "userId =? and bookId =? ";
		String [] args= {String.valueOf(m_UserId), String.valueOf(bookmark.bookId)};
		ArrayList<Bookmark> loadedList = session.prepareLoad(Bookmark.class).setSelection(whereString,args).load();	
		if(loadedList.size()>0){
			bookmark.id=loadedList.get(0).id;
		}
		session.prepareSave(bookmark).save();
		// The session is released only after the save; an exception earlier skips this call.
		session.destroy();	
	}
	
	/**
	 * The first string is parsed as startUpTime and the second as timeCost. They are sent under
	 * the keys chapterIndex and pageIndex with type 0, together with the shop, category, series
	 * and book ids.
	 */
	public void recordPageReadingTime(String chapterIndex, String pageIndex){
		long startUpTime = Long.parseLong(chapterIndex);
		long timeCost = Long.parseLong(pageIndex);
		
		String packageName = getPackageName();
		// The service is addressed by class name inside this app's own package, so it starts only
		// if that class exists there.
		String intentName = packageName +".data.onlineupdate.BookStatisticPageReadTimeService";
		
		Intent intent = new Intent();
		intent.setClassName(packageName, intentName);
		
		//type:0 calculate reading time, type:1 engine quit			
		intent.putExtra("type", 0);
		//statistics the data
		intent.putExtra("shop_id", m_ShopId);
		intent.putExtra("catId", m_CatId);
		intent.putExtra("series_id", m_SeriesId);			
		intent.putExtra("book_id", m_BookId);
		intent.putExtra("chapterIndex", startUpTime);
		intent.putExtra("pageIndex", timeCost);		
		startService(intent);		
		
	}
	
	/**
	 * Sends type 1 with no other extras.
	 */
	public void recordEngineQuit(){
		String packageName = getPackageName();
		String intentName = packageName +".data.onlineupdate.BookStatisticPageReadTimeService";
		
		Intent intent = new Intent();
		intent.setClassName(packageName, intentName);		
		//type:0 statistics reading time, type:1 engine quit
		intent.putExtra("type", 1);
		startService(intent);		
	}
	
	/**
	 * Sends type 2 with the given key; the "menu" command passes its third field here.
	 */
	public void recordData(String key){

		String packageName = getPackageName();
		String intentName = packageName +".data.onlineupdate.BookStatisticPageReadTimeService";
		
		Intent intent = new Intent();
		intent.setClassName(packageName, intentName);
		//statistics the data
		intent.putExtra("key", key);
		//type:0 statistics reading time, type:1 engine quit, type:2 record data
		intent.putExtra("type", 2);	
		startService(intent);		
	}

	/**
	 * Returns to the caller with RESULT_CANCELED, isBuy=true and the ids, then closes. m_BookId is
	 * parsed back to an int here.
	 */
	public void buyBook(){
		Log.d("jiangzd","jiangzd buyBook");
		Intent intent = new Intent();
		intent.putExtra("shop_id",m_ShopId);
		intent.putExtra("series_id",m_SeriesId);	
		intent.putExtra("book_id",Integer.parseInt(m_BookId));
		intent.putExtra("isBuy",true);
		setResult(RESULT_CANCELED, intent);
		finish();
	}
	
	/**
	 * runOnUiThread posts the toast to the main thread whatever thread calls this. The text asks
	 * the user to press again to exit reading.
	 */
	public void messagebox(){
		runOnUiThread(new Runnable() {
            @Override
            public void run() { 
               Toast.makeText(getApplicationContext(), "再按一次退出阅读", Toast.LENGTH_SHORT).show();
            }
		});
		Log.d("jiangzd","jiangzd messagebox");
	}
	
	/**
	 * Any value other than "on", including "off", turns keep-screen-on off.
	 */
	public void screen(String str) {
		if(str.equals("on")){
			setKeepScreenOn(true);	
			Log.d("jiangzd","jiangzd screen on");
		}else{
			setKeepScreenOn(false);	
			Log.d("jiangzd","jiangzd screen off");
		}
		
	}
	
	/**
	 * Example: "action|showBookMarkDialog|/book|2|5" splits into five fields, sends the quit
	 * statistic, then saves a bookmark for chapter 2, page 5. A first field other than "action",
	 * or an unknown command, does nothing, and every path returns 0. Too few fields for a command
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public static int cocosCallback(String uri){
		Log.d("jiangzd","jiangzd cocosCallback uri:"+uri);
		String[] params = uri.split("\\|");
		String callUri = params[0];
		if ("action".equals(callUri)) {
			String cmd = params[1];
			if ("showBookMarkDialog".equals(cmd)) {
				if (sEngineActivity != null) {
					String bookPath = params[2];
					String chapterIndex = params[3];
					String pageIndex = params[4];
					// The quit statistic is sent before the bookmark is saved.
					sEngineActivity.recordEngineQuit();
					sEngineActivity.showBookMarkDialog(bookPath, chapterIndex, pageIndex, m_UserId);
				}
			} else if ("openMedia".equals(cmd)) {
				if (sEngineActivity != null) {
					String path = params[2];
					DisplayMetrics dm = new DisplayMetrics();
					sEngineActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
					String screenOrientation = "portrait";
					// Orientation comes from the current display size: for example 1280x800 gives
					// "landscape", and a square display stays "portrait".
					if (dm.widthPixels > dm.heightPixels) {
						screenOrientation = "landscape";
					}
					Intent intent = new Intent(sEngineActivity, VideoActivity.class);
			        intent.putExtra("path", path);
			        intent.putExtra("screenOrientation", screenOrientation);
			        sEngineActivity.startActivity(intent);
			        // Passing 0 for both animations opens the video screen with no transition.
			        sEngineActivity.overridePendingTransition(0,0);
				}
			} else if ("huperlink".equals(cmd)) {
				String path = params[2];
				
				// non-http links are treated as local files
				Uri linkUri = Uri.parse(path);
				// A path containing "http" anywhere is kept as parsed; any other path becomes a
				// file URI.
				if(!path.contains("http")){
					linkUri=Uri.fromFile(new File(path));
				}				
				Intent intent = new Intent(sEngineActivity, EngineWebViewActivity.class);
				intent.setData(linkUri);
				
				DisplayMetrics dm = new DisplayMetrics();
				sEngineActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
				String screenOrientation = "portrait";
				if (dm.widthPixels > dm.heightPixels) {
					screenOrientation = "landscape";
				}
				intent.putExtra("screenOrientation", screenOrientation);
				sEngineActivity.startActivity(intent);
			} else if ("recordPageReadingTime".equals(cmd)){
				
				// The third field is skipped; the fourth and fifth carry the two numbers.
				String chapterIndex = params[3];
				String pageIndex = params[4];
				sEngineActivity.recordPageReadingTime(chapterIndex, pageIndex);
				
			} else if ("web_view_command_buybook".equals(cmd)) {
				sEngineActivity.buyBook();
			} else if ("message".equals(cmd)){
				sEngineActivity.messagebox();
			} else if ("screen".equals(cmd)){
				String str = params[2];
				sEngineActivity.screen(str);
			} else if ("menu".equals(cmd)){
				String url = params[2];
				sEngineActivity.recordData(url);
			} 
		}
		return 0;
	}	
    
	/**
	 * Always returns true, so a failed start is not reported through the return value.
	 */
	public static boolean recordAudio(String path) {
		Log.d(TAG, "recordAudio - start");
		Log.d(TAG, path);

		mMp3Recorder = new MP3Recorder(path, 8000);
		mMp3Recorder.start();
		
		Log.d(TAG, "recordAudio - end");
		return true;
	}

	/**
	 * Returns true even when no recorder is held; clearing the field lets a later recordAudio
	 * create a new one.
	 */
	public static boolean stopRecordAudio() {
		Log.d(TAG, "stopRecordAudio - start");
		
		if (mMp3Recorder!=null) {
			mMp3Recorder.stop();
			mMp3Recorder = null;
		}	
		
		Log.d(TAG, "stopRecordAudio - end");
		return true;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
}
