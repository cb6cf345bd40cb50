/*
 * Wraps the store server's HTTP and JSON endpoints for the app. Each public method builds a path
 * or a UTF-8 form body, runs it on a new client from getHttpClient, reads the whole reply into one
 * string and parses it with org.json. Results go to lists or model objects supplied by the caller,
 * to the local database through BookDataControl, UserDataControl and Session, or to the ACache
 * store. The cache key "good" is written by getGoodPayStatue and read later by the listing methods
 * to set pay status. Most methods return small status codes instead of throwing, and many are
 * synchronized on the instance.
 */
package com.neusoft.neuchild.yuehui.data.onlineupdate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.HttpStatus;
import ch.boye.httpclientandroidlib.HttpVersion;
import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.client.ClientProtocolException;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.entity.UrlEncodedFormEntity;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.client.methods.HttpPut;
import ch.boye.httpclientandroidlib.conn.scheme.PlainSocketFactory;
import ch.boye.httpclientandroidlib.conn.scheme.Scheme;
import ch.boye.httpclientandroidlib.conn.scheme.SchemeRegistry;
import ch.boye.httpclientandroidlib.conn.ssl.SSLSocketFactory;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;
import ch.boye.httpclientandroidlib.impl.conn.PoolingClientConnectionManager;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;
import ch.boye.httpclientandroidlib.params.BasicHttpParams;
import ch.boye.httpclientandroidlib.params.HttpParams;
import ch.boye.httpclientandroidlib.params.HttpProtocolParams;
import com.neusoft.neuchild.yuehui.data.data.Advertisement;
import com.neusoft.neuchild.yuehui.data.data.BalanceModel;
import com.neusoft.neuchild.yuehui.data.data.BaseModel;
import com.neusoft.neuchild.yuehui.data.data.BillModel;
import com.neusoft.neuchild.yuehui.data.data.BillsModel;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.BookGallery;
import com.neusoft.neuchild.yuehui.data.data.BookLabel;
import com.neusoft.neuchild.yuehui.data.data.BookPackage;
import com.neusoft.neuchild.yuehui.data.data.BookTag;
import com.neusoft.neuchild.yuehui.data.data.CardInfo;
import com.neusoft.neuchild.yuehui.data.data.ChatModel;
import com.neusoft.neuchild.yuehui.data.data.Combination;
import com.neusoft.neuchild.yuehui.data.data.CommentModel;
import com.neusoft.neuchild.yuehui.data.data.CouponGoodsInfo;
import com.neusoft.neuchild.yuehui.data.data.CouponInfo;
import com.neusoft.neuchild.yuehui.data.data.DiscoveryModel;
import com.neusoft.neuchild.yuehui.data.data.Goods;
import com.neusoft.neuchild.yuehui.data.data.GoodsInfo;
import com.neusoft.neuchild.yuehui.data.data.GoodsLimitFree;
import com.neusoft.neuchild.yuehui.data.data.LimitedFree;
import com.neusoft.neuchild.yuehui.data.data.ProxyModel;
import com.neusoft.neuchild.yuehui.data.data.PublisherLogo;
import com.neusoft.neuchild.yuehui.data.data.Recommend;
import com.neusoft.neuchild.yuehui.data.data.ScreenModel;
import com.neusoft.neuchild.yuehui.data.data.Series;
import com.neusoft.neuchild.yuehui.data.data.SeriesInfo;
import com.neusoft.neuchild.yuehui.data.data.StatusCodeModel;
import com.neusoft.neuchild.yuehui.data.data.User;
import com.neusoft.neuchild.yuehui.data.data.ValidationMobileModel;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.data.orm.Session;
import com.neusoft.neuchild.yuehui.utils.NeuLog;
import com.neusoft.neuchild.yuehui.utils.utils.ACache;
import com.neusoft.neuchild.yuehui.utils.utils.GetDeviceId;
import com.neusoft.neuchild.yuehui.utils.utils.InternetUtils;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the store server and refreshes the local book database with its answers.
 */
public class UpdateDatabase {


	private final String TAG = UpdateDatabase.class.getSimpleName();

	/**
	 * Category id that also appears written out inside several paths below, so changing this
	 * constant alone does not change those paths.
	 */
	private static final String CATEGORY = "1006";
	/**
	 * Base of every endpoint path in this class. It is public, so other classes can build paths
	 * from it. getDiscoveryData replaces its "/store/" segment with "/manager/" to build image
	 * URLs.
	 */
	public static final String NET = "http://www.bookstore.example/store/";
	private static final String NET_WWW = "http://www.bookstore.example/store/";
	private final String NET_ALL_PUBLISHERS = NET + "children/publishers/category/1006/format/json";
	private final String NET_ALL_TAGS = NET + "children/tags/category/1006/format/json";
	/**
	 * requestSingleBook replaces # with the book id and % with the user id.
	 */
	private final String NET_SINGLE_BOOK_URL = NET + "children/book/category/1006/goods/#/user/%/format/json/client/dzgycbs";
	private final String NET_RESET_PASSWORD = NET + "userserver/modifyPwd/format/json";
	private final String NET_FEEDBACK = NET + "bookstoreserver/addProposal/format/json";
	private final String NET_GOODS_ID = NET + "bookstoreserver/addOrder/format/json";
	private final String NET_USER_BOOKS_URI = NET + "bookstoreserver/my_books/user/#/format/json";
	/**
	 * updateBookDownloadOrCollectionNum replaces # with the book id and % with the update type.
	 */
	private final String NET_UPDATE_DOWNLOAD_OR_COLLECTION_NUM = NET + "bookstoreserver/updateNum/bookid/#/type/%/format/json";
	/**
	 * getGoodsInfo replaces # with the coupon code, without encoding it.
	 */
	private final String NET_GOODS_INFO = NET + "coupon/goods_info/code/#/format/json";
	/**
	 * activateGoodsInfo replaces % with the MAC address and # with the coupon code.
	 */
	private final String NET_ACTIVATE = NET + "coupon/activate/mac_address/%/code/#/format/json";
	private final String SIGNUP_TEMP = NET + "userserver/signup/format/json";
	private final String USER_MERGE = NET + "userserver/merge/format/json";
	private static final String FORGET_PWD_LINK = NET + "userserver/retrievePwd/format/json";
	private static final String LOGON_LINK = NET + "userserver/userLogin/format/json";
	private static final String REGISTER_LINK = NET + "userserver/userRegister/format/json";
	private static final String NET_AD_LINK = NET + "bookstoreserver/ad/format/json/catid/8/client/neuchild/version/";
	/**
	 * getChatData fills the three placeholders with decimal numbers only.
	 */
	private static final String NET_CHAT = NET + "index.php/bookstoreserver/getProposal/format/json/offset/$/limit/*/user/#";
	/**
	 * Unlike most paths, this one carries a query string. getDiscoverySharedUrl replaces * with
	 * the user id and ^ with the app version.
	 */
	private static final String NET_DISCOVERY_SHARED = NET + "index.php/activity/shared/format/json/?client=neuchild&platform=android&user=*&version=^";
	private static final String NET_EXPEND = NET + "transaction/expend/format/json";
	/**
	 * getFlashScreenData replaces # with the app version name.
	 */
	private static final String NET_FLASH_SCREEN = NET + "index.php/children/splash_screen/client/neuchild/version/#/format/json";
	/**
	 * getDiscoveryData replaces # with the app version name.
	 */
	private static final String NET_FOUND_LIST = NET + "/index.php/discovery/discovery_list/format/json/client/neuchild/platform/android/version/#";
	private static final String NET_GET_BALANCE = NET + "transaction/balance/format/json";
	private static final String NET_GET_BILL = NET + "transaction/bill/format/json";
	private static final String NET_GET_CARD = NET + "coupon/collected/format/json";
	/**
	 * Filled by requestCardBook. When limit or offset is -1, it removes the whole /limit/% or
	 * /offset/$ segment instead of filling it.
	 */
	private static final String NET_GET_CARD_BOOKS = NET + "children/books/category/1006/format/json/user/#/offset/$/limit/%/goods/*/category/1006/client/neuchild/type/book/version/^";
	private static final String NET_GET_COMMENT = NET + "score/goods/format/json";
	/**
	 * Ends with "sort/", so callers append the direction ("desc/" or "asc/") before the offset and
	 * limit segments.
	 */
	private static final String NET_GOOD_PATH = NET + "children/goods/format/json/client/neuchild/category/1006/order_by/publishing_time/sort/";
	/**
	 * Ends with a slash. getGoodPayStatue appends the user, goods and version segments to it.
	 */
	private static final String NET_GOOD_PAY_STATUE = NET + "bookstoreserver/boughtBookIds/client/dzgycbs/format/json/";
	private static final String NET_GOOD_WXPAY_STATUE = NET + "children/is_paid/client/dzgycbs/format/json/";
	/**
	 * checkReadStatus replaces # with the user id and * with the target id, and always sets the
	 * type ($) to "goods".
	 */
	private static final String NET_HAS_READ_OR_NOT = NET + "score/has_read/format/json/user/#/target/*/type/$";
	private static final String NET_LIMITED_FREE = NET + "bookstoreserver/limitedFree/format/json/client_id/dzgycbs";
	private static final String NET_PACKAGE_LINK = NET + "bookstoreserver/bundles/format/json/client/dzgycbs/";
	private static final String NET_PUBLISHER_PATH = NET + "products/publisher_names/format/json/ids/";
	private static final String NET_PURCHASE_LINK = NET + "transaction/purchase/format/json/type/0/";
	private static final String NET_REGISTER_NOTIFICATION_TOKEN_LINK = NET + "notification/register/format/json/platform/android/client/neuchild/";
	private static final String NET_SEARCH_TAG = NET + "tag/tags/client/neuchild/platform/android/hot/1/format/json";
	private static final String NET_SEND_COMMENT = NET + "score/goods/format/json";
	private static final String NET_SEND_VALIDATION_EMAIL = NET + "userserver/send_validation_email/format/json";
	private static final String NET_SEND_VALIDATION_SMS = NET + "userserver/send_validation_sms/format/json";
	private static final String NET_SERIES_BYID = NET + "products/series/format/json/series/";
	private static final String NET_SET_MAIL_PATH = NET + "userserver/set_email/format/json/";
	private static final String NET_SET_USER_INFO = NET + "userserver/set_user_info/format/json";
	private static final String NET_TAGS = NET + "tag/tags/format/json/client/dzgycbs/platform/android";
	private static final String NET_TAG_SERIES = NET + "tag/series/format/json/client/dzgycbs/platform/android";
	/**
	 * getUserProxy replaces # with the user id and & with the page number.
	 */
	private static final String NET_USER_PROXY = NET + "transaction/cash_coupon_user/format/json/user/#/page/&";
	private static final String NET_RECOMMEND_LINK=NET + "bookstoreserver/recommendations/format/json/client/neuchild/";
	private static final String NET_PRIVILEGE_GOODS=NET + "children/privilege_goods/format/json/client/dzgycbs/platform/android";
	private static final String NET_GET_VALIDATE_MOBILE=NET+"userserver/validate_mobile/format/json";
	private static final String NET_GET_NEW=NET+"children/has_new/category/1006/client/dzgycbs/format/json/";
	/**
	 * Same path as FORGET_PWD_LINK. retrievePwd posts here, and startSendMail posts to the other
	 * constant.
	 */
	private static final String NET_RETRIEVE_PWD_PATH = NET + "userserver/retrievePwd/format/json";

	/**
	 * These values are passed as isUpdate to the goods-list methods and sent in the /update/
	 * segment. With UPDATE_DATA_YES, the caller's list is cleared before the new items are added.
	 */
	public static final int UPDATE_DATA_NO = 0;
	public static final int UPDATE_DATA_YES = 1;
	/**
	 * Used for package info, system services, shared preferences, the cache and the two
	 * data-control helpers.
	 */
	private final Context mContext;
	private BookDataControl mBookDataControl = null;
	private UserDataControl mUserDataControl = null;
	/**
	 * App version name, overwritten by every constructor call. It is static, so the value from the
	 * latest instance is shared by all. getGoodPayStatue and updateRecommends read it, and an
	 * empty value makes them leave out the version segment.
	 */
	public static String version = "";
	/**
	 * Opened once in the constructor. Several methods open their own ACache.get(mContext) handle
	 * instead, and getComments and updateSeriesByTag use this field.
	 */
	private ACache mCache;

	/**
	 * Builds the book and user data helpers, reads the app version name into the static version
	 * field and opens the cache. The package lookup uses the context's own package name.
	 */
	public UpdateDatabase(Context context) {
		mContext = context;

		mBookDataControl = new BookDataControl(mContext);
		mUserDataControl = new UserDataControl(mContext);

		// 获取版本号
		PackageManager pm = mContext.getPackageManager();
		PackageInfo pinfo = null;
		try {
			pinfo = pm.getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		version = pinfo.versionName;

		mCache = ACache.get(mContext);
	}

	/**
	 * In milliseconds (20*1000 = 20000). getHttpClient passes it to each new client as the
	 * connection timeout.
	 */
	private static final int REQUEST_TIMEOUT = 20*1000;// 设置请求超时20秒钟
	/**
	 * Also in milliseconds. getHttpClient applies it as the socket read timeout.
	 */
	private static final int SO_TIMEOUT = 20*1000; // 设置等待数据超时20秒钟

	/**
	 * 通过book id，获取详细信息，并更新
	 *
	 * @param book_id
	 * @param user_id
	 * @return 0 成功，1 超时，2 异常，3 数据错误
	 */
	public synchronized int requestSingleBook(int book_id, int user_id) {
		// Example: book 42 and user 7 give a path ending in
		// "goods/42/user/7/format/json/client/dzgycbs".
		String tmp_net_book_url = NET_SINGLE_BOOK_URL;
		tmp_net_book_url = tmp_net_book_url.replace("#", String.valueOf(book_id));
		tmp_net_book_url = tmp_net_book_url.replace("%", String.valueOf(user_id));
		// Starts at 0, so a 200 reply that parses completely returns success. A non-200 reply sets
		// 2 below.
		int state = 0;
		try {
			// This local helper hides the mBookDataControl field for the rest of this call.
			BookDataControl mBookDataControl = new BookDataControl(mContext);

			HttpGet httpRequest = new HttpGet(tmp_net_book_url);
			HttpClient httpClient = this.getHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder sb = new StringBuilder();

				// No charset is named, so the platform default decodes the body. Line breaks are
				// dropped while joining, which JSON does not need.
				BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				for (String s = br.readLine(); s != null; s = br.readLine()) {
					sb.append(s);
				}
				JSONObject jobject = new JSONObject(sb.toString());
				String statuscode = jobject.getString("statuscode");
				// A statuscode of 1 is the server's failure flag. It returns 3, the data-error
				// code, after releasing the request and shutting the client down. A non-numeric
				// statuscode throws NumberFormatException, which the generic catch turns into 2.
				int intStatuscode = Integer.valueOf(statuscode);
				if (intStatuscode == 1) {
					httpRequest.releaseConnection();
					httpClient.getConnectionManager().shutdown();
					return 3;
				}
				JSONObject good = jobject.getJSONObject("book");

				// These getString calls need the key to be present. A missing key throws
				// JSONException and ends the call with state 3. The getJsonString reads fall back
				// to an empty string instead.
				String id = good.getString("id");
				String desc = good.getString("desc");
				String name = good.getString("name");
				String tmp_imgPath = good.getString("image");
				String tmp_urlPath = good.getString("file");
				String tmp_book_totalSize = good.getString("size");
				String tmp_sd_Path = getJsonString(good, "file_sd");
				String tmp_tr_Path = getJsonString(good, "file_tr");
				String tmp_size_sd = getJsonString(good, "size_sd");
				String tmp_size_tr = getJsonString(good, "size_tr");
				String is_copy_sd = getJsonString(good, "is_copy_sd");
				String is_copy = getJsonString(good, "is_copy");
				String ext_sd = getJsonString(good, "ext_sd");
				String ext_tr = getJsonString(good, "ext_tr");
				String price = good.getString("price");
				String payCode = good.getString("pay_code");
				String pubdate = good.getString("pubdate");
				String publisherName = good.getString("publisher_name");
				String publisherShortName = good.getString("publisher_short_name");
				String seriesName = good.getString("series_name");
				String ages_to = good.getString("ages_to");
				String ages_from = good.getString("ages_from");
				String ages_text = good.getString("ages_text");
				String pay_status = good.getString("pay_status");
				String fileupdatetime = good.getString("fileupdatetime");
				String ext = good.getString("ext");
				String score_average = good.getString("score_average");
				String raters = good.getString("raters");

				// getJsonInt gives -1 when the key is absent, empty, "null" or not an integer.
				int series_id = getJsonInt(good, "series_id");
				int publisher_id = getJsonInt(good, "publisher_id");

				String epub_list = getJsonString(good, "epub_list");

				// The stored row is reused so that local-only fields survive. A new Book is
				// created only when the id is not stored yet.
				Book book =mBookDataControl.getBookMsg(book_id);
				if (book==null){
					book = new Book();
				}

				book.setId(Integer.valueOf(id));
				book.setDesc(desc);
				book.setName(name);

				book.setImagePath(tmp_imgPath);
				book.setFilePath(tmp_urlPath);
				book.setTotalSize(tmp_book_totalSize);
				// formatPrice makes the price two-decimal, so "5" becomes "5.00". A non-numeric
				// price throws NumberFormatException, which gives state 2 rather than 3.
				book.setPrice(formatPrice(price));
				book.setPublisher(publisherName);
				book.setPublisher_short_name(publisherShortName);
				book.setPubdate(pubdate);
				book.setAges(ages_text);
				book.setAges_from(ages_from);
				book.setAges_to(ages_to);
				// pay_status must be an integer string. Otherwise the generic catch returns 2.
				book.setPay_status(Integer.valueOf(pay_status));
				book.setFileupdatetime(fileupdatetime);
				book.setExt(ext);
				book.setPayCode(payCode);
				// The average is cut at the decimal point, not rounded, so "4.8" becomes "4". A
				// missing, empty or "null" average and rater count are both stored as "0".
				if (score_average != null && !score_average.equals("") && !score_average.equals("null")) {
					int indexPos = score_average.indexOf(".");
					if (indexPos >= 0) {
						score_average = score_average.substring(0, indexPos);
					}
					book.setScore_average(score_average);
				} else {
					book.setScore_average("0");
				}
				if (raters != null && !raters.equals("") && !raters.equals("null")) {
					book.setRaters(raters);
				} else {
					book.setRaters("0");
				}

				// Keeps the book's existing Series object if it has one and updates its id and
				// name on it.
				setSeries(book, series_id, seriesName);
				book.setPublisherId(publisher_id);

				// The SD and trial URLs and sizes are written only when the reply has a URL. An
				// empty value leaves whatever the stored book already had.
				if (!TextUtils.isEmpty(tmp_sd_Path)) {
					book.setFileUrlForSD(tmp_sd_Path);
					book.setFileSizeSd(tmp_size_sd);
				}
				if (!TextUtils.isEmpty(tmp_tr_Path)) {
					book.setFileUrlForProbation(tmp_tr_Path);
					book.setFileSizeProbation(tmp_size_tr);
				}
				// Unlike the URLs, these four fields are always overwritten, possibly with an
				// empty string.
				book.setIsCopySd(is_copy_sd);
				book.setIsCopy(is_copy);
				book.setExtSd(ext_sd);
				book.setExtTr(ext_tr);
				book.setEpubList(epub_list);

				// The gallery is optional here. A missing key gives null and skips both the loop
				// and the Session save.
				JSONArray gallerysArray = getJSONArray(good, "gallery");
				if (gallerysArray != null) {
					for (int ii = 0; ii < gallerysArray.length(); ii++) {
						JSONObject gallery = gallerysArray.getJSONObject(ii);
						// default, thumbnail_url, url and original_url are required in every
						// gallery entry. One missing key throws and returns 3.
						boolean tmp_default_gallery = gallery.getBoolean("default");
						String tmp_thumbnail_url = gallery.getString("thumbnail_url");
						String tmp_large_path_url = gallery.getString("url");
						String tmp_original_url = gallery.getString("original_url");


						// Example of the id formula: book 123 with gallery index 2 uses gallery id
						// 1232. An existing row with that id is updated instead of duplicated.
						BookGallery tmp_book_gallery = (mBookDataControl.getGallerys(Integer.valueOf(id) * 10 + ii));
						if (tmp_book_gallery == null) {
							tmp_book_gallery = new BookGallery();
							// 图集id由书的id乘以10再加上序号得出
							tmp_book_gallery.setId(Integer.valueOf(id) * 10 + ii);
						}

						// The gallery is linked to the requested book_id, not to the id parsed
						// from the reply.
						tmp_book_gallery.setBookId(book_id);
						if (tmp_default_gallery) {
							tmp_book_gallery.setDefaultImg(1);
						} else {
							tmp_book_gallery.setDefaultImg(0);
						}
						tmp_book_gallery.setUrlPath(tmp_large_path_url);
						tmp_book_gallery.setThumbnail_urlPath(tmp_thumbnail_url);
						tmp_book_gallery.setOriginal_urlPath(tmp_original_url);
						// Each gallery row is written at once. The book itself is written only
						// after the loop.
						mBookDataControl.saveGallery(tmp_book_gallery);
						// The galleries are collected on the book so that the Session save below
						// can store the book-to-gallery link.
						book.getBookGallerys().add(tmp_book_gallery);
					}
				}
				// addBook runs first. Only when the reply had at least one image does a Session
				// save the relation, after which the Session is destroyed.
				mBookDataControl.addBook(book);
				if (gallerysArray != null && gallerysArray.length() > 0) {
					Session session = new Session(mContext);
					ArrayList<BookGallery> tmp = book.getBookGallerys();
					session.prepareSave(book, tmp, BookGallery.class)
							.save();
					session.destroy();
				}


			} else {
				state = 2;
			}
			// The success path and the non-200 path both release the request and shut down the
			// connection manager. Each call builds its own client, so nothing is shared between
			// calls.
			httpRequest.releaseConnection();
			httpClient.getConnectionManager().shutdown();
		} catch (SocketException e) {
			// A socket-level failure such as a reset or timeout gives 1, as the javadoc above
			// documents.
			state = 1;
		} catch (JSONException e) {
			state = 3;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			state = 2;
		}
		return state;
	}

	/**
	 * 更新书在线书籍
	 * 
	 * @return 返回1,如果用户网络没有连接,返回0更新成功,返回2产生异常.
	 */
	@SuppressLint({ "ParserError", "ParserError" })
	public synchronized int updateNetGoods(BookLabel bookLabel,
			boolean isLogin, String ages, String publisherID, String tagID,
			int offset, int limit, int userId, int isUpdate, boolean isFree,
			String keyWord, List<Goods> goodsList, String type) {
		// -1 survives only when the HTTP reply is not 200. That case logs the code and then
		// returns -1.
		int ret = -1;
		try {
			StringBuilder jsonData = null;
			JSONObject jsonObject = null;
			JSONArray jsonArray = null;
			// Newest first. Example: offset 0, limit 20 and isUpdate 1 give a path ending
			// "sort/desc/offset/0/limit/20/update/1". Each filter below adds a segment only when
			// it is set.
			String conBookPath = NET_GOOD_PATH + "desc/"
					+ "offset/"
					+ offset
					+ "/limit/"
					+ limit
					+ "/update/"
					+ isUpdate;
			// Sentinels that mean "no filter": ages "0", publisher "-1" and tag "-1". A null value
			// also skips the segment.
			if (ages != null && !ages.equals("0")) {
				conBookPath += "/ages/" + ages;
			}
			if (publisherID != null && !publisherID.equals("-1")) {
				conBookPath += "/publisher/" + publisherID;
			}
			if (tagID != null && !tagID.equals("-1")) {
				conBookPath += "/tags/" + tagID;
			}
			// -1 means no logged-in user, so the user segment is left out.
			if (userId != -1) {
				conBookPath += "/user/" + userId;
			}
			if (isFree) {
				conBookPath += "/charge/free";
			}
			if (type != null) {
				conBookPath += "/type/" + type;
			}
			// The keyword is URL-encoded, and each "+" that stands for a space becomes "%20"
			// because it sits in a path segment. Example: "big cat" becomes "big%20cat".
			if (keyWord != null) {
				keyWord = URLEncoder.encode(keyWord, "UTF-8").replaceAll(
						"[+]", "%20");
				conBookPath += "/content/" + keyWord;
			}
			NeuLog.debug("UpdateDatabase", "请求书籍路径：" + conBookPath);

			HttpGet httpRequest = new HttpGet(conBookPath);
			HttpClient httpClient = getHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				jsonData = new StringBuilder();
				BufferedReader mBufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				String strRead = mBufferedReader.readLine();
				while (strRead != null) {
					jsonData.append(strRead);
					strRead = mBufferedReader.readLine();
				}
				jsonObject = new JSONObject(jsonData.toString());
				// A statuscode of 1 returns 1, the same value as a socket failure, so the caller
				// cannot tell the two apart.
				if (Integer.valueOf(jsonObject.getString("statuscode")) == 1) {
					httpRequest.releaseConnection();
					httpClient.getConnectionManager().shutdown();
					return 1;
				}
				// Only a refresh clears the list. Otherwise the items are appended, which is how
				// later pages accumulate.
				if (isUpdate == UPDATE_DATA_YES) {
					goodsList.clear();
				}
				// A reply without a goods array counts as success with nothing added, and the list
				// may already have been cleared above.
				jsonArray = getJSONArray(jsonObject, "goods");
				if (jsonArray == null) {
					return 0;
				}
				int jsonArrayLength = jsonArray.length();
				for (int i = 0; i < jsonArrayLength; i++) {
					JSONObject goodsJsonObject = jsonArray
							.getJSONObject(i);
					String id = goodsJsonObject.getString("id");
					String name = goodsJsonObject.getString("name");
					String price = goodsJsonObject.getString("price");
					String orientation = goodsJsonObject
							.getString("orientation");
					String publishing_time = goodsJsonObject
							.getString("publishing_time");
					String creation_time = goodsJsonObject
							.getString("creation_time");
					String modification_time = goodsJsonObject
							.getString("modification_time");
					String is_bundle = goodsJsonObject
							.getString("is_bundle");
					String bundle_id = goodsJsonObject
							.getString("bundle_id");
					String bundle_goods_num = goodsJsonObject
							.getString("bundle_goods_num");
					String image_url = goodsJsonObject
							.getString("image_url");
					String thumb_url = goodsJsonObject
							.getString("thumb_url");
					String file_url = goodsJsonObject.getString("file_url");
					String file_ext = goodsJsonObject.getString("file_ext");
					String file_size = goodsJsonObject
							.getString("file_size");
					String pay_status = goodsJsonObject
							.getString("pay_status");
					int seriesId = getJsonInt(goodsJsonObject, "series_id");
					int publisherId = getJsonInt(goodsJsonObject,
							"publisher_id");

					Goods goods = new Goods();
					goods.setId(Integer.valueOf(id));
					goods.setName(name);
					goods.setPrice(price);
					// orientation is set only when it is non-empty and not "null". Otherwise the
					// Goods keeps its default value.
					if (orientation != null && !orientation.equals("")
							&& !orientation.equals("null")) {
						goods.setOrientation(Integer.valueOf(orientation));
					}
					goods.setPublishing_time(publishing_time);
					goods.setCreation_time(creation_time);
					goods.setModification_time(modification_time);
					// is_bundle must parse as an integer for every item. For bundles, bundle_id
					// and bundle_goods_num must parse too, or the call returns 2.
					if (Integer.valueOf(is_bundle) == 1) {
						goods.setIs_bundle(Integer.valueOf(is_bundle));
						goods.setBundle_id(Integer.valueOf(bundle_id));
						goods.setBundle_goods_num(Integer
								.valueOf(bundle_goods_num));
					}
					goods.setImage_url(image_url);
					goods.setThumb_url(thumb_url);
					goods.setFile_url(file_url);
					goods.setFile_ext(file_ext);
					goods.setFile_size(file_size);
					// Only the exact string "1" marks an item as paid. Anything else, including
					// "0" or "null", stores 0.
					if(pay_status != null && pay_status.equals("1")){
						goods.setPay_status(1);
					} else {
						goods.setPay_status(0);
					}
					// Every item gets the caller's label and the bookstore flag 1, whatever label
					// the server put it under.
					goods.getBookLabels().add(bookLabel);
					goods.setBookstoreBook(1);
					goodsList.add(goods);

					// These ids are set after the add. The list holds the same object, so the
					// values still show there.
					goods.setSeriesId(seriesId);
					goods.setPublisherId(publisherId);
				}
				ret = 0;
				httpRequest.releaseConnection();
				httpClient.getConnectionManager().shutdown();
				return ret;
			}
			NeuLog.error("UpdateDatabase", "打印Code:" + httpResponse.getStatusLine().getStatusCode());
		} catch (SocketException e) {
			ret = 1;
		} catch (Exception e) {
			e.printStackTrace();
			ret = 2;
		}
		return ret;
	}

	/**
	 * 更新书在线书籍
	 * 
	 * @return 返回的BaseModel中statuscode为"1"表示用户网络没有连接,为"2"表示产生异常.
	 */
	public synchronized BaseModel updateNetGoodsForStatic(BookLabel bookLabel,
			boolean isLogin, String ages, String publisherID, String tagID,
			int offset, int limit, int userId, int isUpdate, boolean isFree,
			String keyWord, List<Goods> goodsList, String type) {
		// The result is reported through this model's statuscode. This method does not set it on a
		// non-200 reply.
		BaseModel mBaseModel = new BaseModel();
		String ret = "-1";
		try {
			StringBuilder jsonData = null;// 接口返回的json内容
			JSONObject jsonObject = null;// json 转包装类
			JSONArray jsonArray = null;// 取goods的json数据
			// Same path as in updateNetGoods, but this variant never adds a user segment. Pay
			// status comes from the local cache below instead.
			String conBookPath = NET_GOOD_PATH + "desc/"
					+ "offset/"
					+ offset
					+ "/limit/"
					+ limit
					+ "/update/"
					+ isUpdate;
			if (ages != null && !ages.equals("0")) {
				conBookPath += "/ages/" + ages;
			}
			if (publisherID != null && !publisherID.equals("-1")) {
				conBookPath += "/publisher/" + publisherID;
			}
			if (tagID != null && !tagID.equals("-1")) {
				conBookPath += "/tags/" + tagID;
			}
			if (isFree) {
				conBookPath += "/charge/free";
			}
			if (type != null) {
				conBookPath += "/type/" + type;
			}
			if (keyWord != null) {
				keyWord = URLEncoder.encode(keyWord, "UTF-8").replaceAll(
						"[+]", "%20");
				conBookPath += "/content/" + keyWord;
			}
			NeuLog.debug("UpdateDatabase", "请求书籍路径：" + conBookPath);

			HttpGet httpRequest = new HttpGet(conBookPath);
			HttpClient httpClient = getHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				jsonData = new StringBuilder();
				BufferedReader mBufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				String strRead = mBufferedReader.readLine();
				while (strRead != null) {
					jsonData.append(strRead);
					strRead = mBufferedReader.readLine();
				}
				jsonObject = new JSONObject(jsonData.toString());

				// The server status is copied into the model before any check. A "1" can therefore
				// mean a server failure here, or a socket failure in the catch below.
				ret = jsonObject.getString("statuscode");
				mBaseModel.setStatuscode(ret);

				// A non-numeric statuscode throws here and the catch sets "2".
				if (Integer.valueOf(ret) == 1) {
					httpRequest.releaseConnection();
					httpClient.getConnectionManager().shutdown();
					return mBaseModel;
				}

				if (isUpdate == UPDATE_DATA_YES) {
					goodsList.clear();
				}
				jsonArray = getJSONArray(jsonObject, "goods");
				if (jsonArray == null) {
					return mBaseModel;
				}
				int jsonArrayLength = jsonArray.length();
				for (int i = 0; i < jsonArrayLength; i++) {
					JSONObject goodsJsonObject = jsonArray
							.getJSONObject(i);
					String id = goodsJsonObject.getString("id");
					String name = goodsJsonObject.getString("name");
					String price = goodsJsonObject.getString("price");
					String orientation = goodsJsonObject
							.getString("orientation");
					String publishing_time = goodsJsonObject
							.getString("publishing_time");
					String creation_time = goodsJsonObject
							.getString("creation_time");
					String modification_time = goodsJsonObject
							.getString("modification_time");
					String is_bundle = goodsJsonObject
							.getString("is_bundle");
					String bundle_id = goodsJsonObject
							.getString("bundle_id");
					String bundle_goods_num = goodsJsonObject
							.getString("bundle_goods_num");
					String image_url = goodsJsonObject
							.getString("image_url");
					String thumb_url = goodsJsonObject
							.getString("thumb_url");
					String file_url = goodsJsonObject.getString("file_url");
					String file_ext = goodsJsonObject.getString("file_ext");
					String file_size = goodsJsonObject
							.getString("file_size");
					String pay_status = goodsJsonObject
							.getString("pay_status");
					int seriesId = getJsonInt(goodsJsonObject, "series_id");
					int publisherId = getJsonInt(goodsJsonObject,
							"publisher_id");

					Goods goods = new Goods();
					goods.setId(Integer.valueOf(id));
					goods.setName(name);
					goods.setPrice(price);
					if (orientation != null && !orientation.equals("")
							&& !orientation.equals("null")) {
						goods.setOrientation(Integer.valueOf(orientation));
					}
					goods.setPublishing_time(publishing_time);
					goods.setCreation_time(creation_time);
					goods.setModification_time(modification_time);
					if (Integer.valueOf(is_bundle) == 1) {
						goods.setIs_bundle(Integer.valueOf(is_bundle));
						goods.setBundle_id(Integer.valueOf(bundle_id));
						goods.setBundle_goods_num(Integer
								.valueOf(bundle_goods_num));
					}
					goods.setImage_url(image_url);
					goods.setThumb_url(thumb_url);
					goods.setFile_url(file_url);
					goods.setFile_ext(file_ext);
					goods.setFile_size(file_size);
					if(pay_status != null && pay_status.equals("1")){
						goods.setPay_status(1);
					} else {
						goods.setPay_status(0);
					}
					goods.getBookLabels().add(bookLabel);
					goods.setBookstoreBook(1);
					goodsList.add(goods);

					goods.setSeriesId(seriesId);
					goods.setPublisherId(publisherId);
				}
				// Pay status is overridden from the cached "good" id list written by
				// getGoodPayStatue. Listed ids become 1 and all others 0, replacing the server's
				// value. Example: a cache of ["12","40"] with items 12 and 13 gives 1 and 0. With
				// no cached list, the server values stay.
				ACache mCache = ACache.get(mContext);
				List<String> mLists = new ArrayList<String>();
				JSONArray arrayJson = mCache
						.getAsJSONArray("good");
				if (arrayJson != null && arrayJson.length() > 0) {
					mLists.clear();
					for (int j = 0; j < arrayJson.length(); j++) {
						String temp = arrayJson.getString(j);
						mLists.add(temp);
					}
					if (mLists != null && mLists.size() > 0) {
						// 缓存中记录的商品标记为已购买，其余标记为未购买
						for (int k = 0; k < goodsList.size(); k++) {
							int payStatus = 0;
							for (int j = 0; j < mLists.size(); j++) {
								// Each cache entry must parse as an integer. Otherwise the call
								// ends with statuscode "2".
								int goodID = Integer.parseInt(mLists.get(j));
								if (goodsList.get(k).getId() == goodID) {
									payStatus = 1;
									break;
								}
							}
							goodsList.get(k).setPay_status(payStatus);
						}

					}
				}
				httpRequest.releaseConnection();
				httpClient.getConnectionManager().shutdown();
				return mBaseModel;
			}
			NeuLog.error("UpdateDatabase", "打印Code:" + httpResponse.getStatusLine().getStatusCode());
		} catch (SocketException e) {
			mBaseModel.setStatuscode("1");
		} catch (Exception e) {
			e.printStackTrace();
			mBaseModel.setStatuscode("2");
		}
		return mBaseModel;
	}
	
	
	/**
	 * Asks the server which store sections have new content since the timestamps saved by the
	 * previous call. It sets one red-dot flag per section through Utils and saves each section's
	 * fresh state object in the cache. Returns 0 after a 200 reply, 1 on a socket failure, 2 on
	 * other errors and -1 for other HTTP codes.
	 */
	public int getNew(int userId) {
		int ret = -1;
		try {
			
			String conBookPath = NET_GET_NEW;
			if (userId != -1) {
				// NET_GET_NEW ends with a slash, so the user segment follows it directly.
				conBookPath += "user/"+userId;
			}

			StringBuilder jsonData = null;// 接口返回的json内容
			JSONObject jsonObject = null;// json 转包装类
			JSONObject resultJsonObject = null;// 取result的json数据
			
			ACache mCache = ACache.get(mContext);
			
			//读取存储的 为最新标志后接口的时间戳 
			JSONObject oldSeries=null,oldRecommendations=null,oldFree=null,oldNewbook=null,oldCoupons=null;
			String oldFeedBack = null;
			
			// Each cache read has its own try block. An unreadable entry then only leaves that one
			// timestamp empty instead of aborting the request.
			try {
				oldSeries = mCache.getAsJSONObject("seriesState");
			} catch (Exception e) {
			}
			try {
				oldRecommendations = mCache.getAsJSONObject("recommendationsState");
			} catch (Exception e) {
			}
			try {
				oldFree = mCache.getAsJSONObject("freeState");
			} catch (Exception e) {
			}
			try {
				oldNewbook = mCache.getAsJSONObject("newbookState");
			} catch (Exception e) {
			}
			try {
				oldCoupons = mCache.getAsJSONObject("couponsState");
			} catch (Exception e) {
			}
			try {
				oldFeedBack = mCache.getAsString("feedBackState");
			} catch (Exception e) {
			}
			
			String oldSeriesTs="",oldRecommendationsTs="",oldFreeTs="",oldNewbookTs="",oldCouponsTs="",oldFeedBackTs="";
			
			// The timestamp is URL-encoded, and any "+" left over from a space is rewritten as
			// "%2B", so "a b" goes out as "a%2Bb". A missing timestamp key leaves the empty
			// string, and the section is then not sent.
			if(oldSeries !=null) {
				try {
					oldSeriesTs = oldSeries.getString("timestamp");
					oldSeriesTs = URLEncoder.encode(oldSeriesTs, "UTF-8");
					oldSeriesTs = oldSeriesTs.replace("+", "%2B");
				} catch (Exception e) {
				}
			}
			if(oldRecommendations !=null) {
				try {
					oldRecommendationsTs = oldRecommendations.getString("timestamp");
					oldRecommendationsTs = URLEncoder.encode(oldRecommendationsTs, "UTF-8");
					oldRecommendationsTs = oldRecommendationsTs.replace("+", "%2B");
				} catch (Exception e) {
				}
			}
			if(oldFree !=null) {
				try {
					oldFreeTs = oldFree.getString("timestamp");
					oldFreeTs = URLEncoder.encode(oldFreeTs, "UTF-8");
					oldFreeTs = oldFreeTs.replace("+", "%2B");
				} catch (Exception e) {
				}
			}
			if(oldNewbook !=null) {
				try {
					oldNewbookTs = oldNewbook.getString("timestamp");
					oldNewbookTs = URLEncoder.encode(oldNewbookTs, "UTF-8");
					oldNewbookTs = oldNewbookTs.replace("+", "%2B");
				} catch (Exception e) {
				}
			}
			if(oldCoupons !=null) {
				try {
					oldCouponsTs = oldCoupons.getString("timestamp");
					oldCouponsTs = URLEncoder.encode(oldCouponsTs, "UTF-8");
					oldCouponsTs = oldCouponsTs.replace("+", "%2B");
				} catch (Exception e) {
				}
			}
			// The feedback state is cached as a bare string, not as a JSON object, so it is taken
			// directly as the timestamp.
			if(oldFeedBack !=null) {
				oldFeedBackTs = oldFeedBack;
				try {
					oldFeedBackTs = URLEncoder.encode(oldFeedBackTs, "UTF-8");
					oldFeedBackTs = oldFeedBackTs.replace("+", "%2B");
				} catch (Exception e) {
				}
			}
			
			// A segment is added only for a known timestamp. On the first run, with an empty
			// cache, only the base path and the user are sent, and the server then reports counts
			// from its own starting point.
			if(!"".equals(oldSeriesTs) && !"null".equals(oldSeriesTs)) {
				conBookPath += "/series/"+oldSeriesTs;
			}
			if(!"".equals(oldRecommendationsTs) && !"null".equals(oldRecommendationsTs)) {
				conBookPath += "/recommendations/"+oldRecommendationsTs;
			}
			if(!"".equals(oldFreeTs) && !"null".equals(oldFreeTs)) {
				conBookPath += "/free/"+oldFreeTs;
			}
			if(!"".equals(oldNewbookTs) && !"null".equals(oldNewbookTs)) {
				conBookPath += "/new/"+oldNewbookTs;
			}
			if(!"".equals(oldCouponsTs) && !"null".equals(oldCouponsTs)) {
				conBookPath += "/coupons/"+oldCouponsTs;
			}
			if(!"".equals(oldFeedBackTs) && !"null".equals(oldFeedBackTs)) {
				conBookPath += "/proposal/"+oldFeedBackTs;
			}
			
			NeuLog.debug("UpdateDatabase", "请求书籍路径：" + conBookPath);

			HttpGet httpRequest = new HttpGet(conBookPath);
			HttpClient httpClient = getHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				jsonData = new StringBuilder();
				BufferedReader mBufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				String strRead = mBufferedReader.readLine();
				while (strRead != null) {
					jsonData.append(strRead);
					strRead = mBufferedReader.readLine();
				}
				jsonObject = new JSONObject(jsonData.toString());
				if (Integer.valueOf(jsonObject.getString("statuscode")) == 1) {
					httpRequest.releaseConnection();
					httpClient.getConnectionManager().shutdown();
				}
				
				// A missing result object throws and returns 2. A missing or malformed section
				// only clears that section's dot, because each section has its own try block.
				resultJsonObject = jsonObject.getJSONObject("result");
				try {
					// A positive count turns the dot on and saves that section's object, whose
					// timestamp is sent on the next call. A count of zero or a parse failure turns
					// the dot off and keeps the old timestamp, so the next call asks from the same
					// point.
					if(resultJsonObject.getJSONObject("series").getInt("count") > 0){
						//设置马上添加的内容 跳转为最新
						Utils.setContentRedPointState(mContext, true);
						//存储为最新标志后接口的时间戳 
						mCache.put("seriesState",resultJsonObject.getJSONObject("series"));
					} else {
						Utils.setContentRedPointState(mContext, false);
					}
				} catch (Exception e) {
					Utils.setContentRedPointState(mContext, false);
				}
				try {
					if(resultJsonObject.getJSONObject("recommendations").getInt("count") > 0){
						//设置经典推荐
						Utils.setRecommendRedPointState(mContext, true);
						//存储推荐接口的时间戳 
						mCache.put("recommendationsState",resultJsonObject.getJSONObject("recommendations"));
					} else {
						Utils.setRecommendRedPointState(mContext, false);
					}
				} catch (Exception e) {
					Utils.setRecommendRedPointState(mContext, false);
				}
				try {
					if(resultJsonObject.getJSONObject("free").getInt("count") > 0){
						//设置免费
						Utils.setFreeRedPointState(mContext, true);
						//存储免费接口的时间戳 
						mCache.put("freeState",resultJsonObject.getJSONObject("free"));
					} else {
						Utils.setFreeRedPointState(mContext, false);
					}
				} catch (Exception e) {
					Utils.setFreeRedPointState(mContext, false);
				}
				try {
					if(resultJsonObject.getJSONObject("new").getInt("count") > 0){
						//设置最热
						Utils.setHotRedPointState(mContext, true);
						//存储新书接口的时间戳 
						mCache.put("newbookState",resultJsonObject.getJSONObject("new"));
					} else {
						Utils.setHotRedPointState(mContext, false);
					}
				} catch (Exception e) {
					Utils.setHotRedPointState(mContext, false);
				}
				try {
					if(resultJsonObject.getJSONObject("coupons").getInt("count") > 0){
						//设置优惠券
						Utils.setCouponsRedPointState(mContext, true);
						//存储优惠券接口的时间戳 
						mCache.put("couponsState",resultJsonObject.getJSONObject("coupons"));
					} else {
						Utils.setCouponsRedPointState(mContext, false);
					}
				} catch (Exception e) {
					Utils.setCouponsRedPointState(mContext, false);
				}
				try {
					if(resultJsonObject.getJSONObject("proposal").getInt("count") > 0){
						//设置意见反馈
						Utils.setFeedBackRedPointState(mContext, true);
						//存储意见反馈接口的时间戳 
						mCache.put("feedBackState",resultJsonObject.getJSONObject("proposal").getString("timestamp"));
					} else {
						Utils.setFeedBackRedPointState(mContext, false);
					}
				} catch (Exception e) {
					Utils.setFeedBackRedPointState(mContext, false);
				}
				
				ret = 0;
				httpRequest.releaseConnection();
				httpClient.getConnectionManager().shutdown();
				return ret;
			}
			NeuLog.error("UpdateDatabase", "打印Code:" + httpResponse.getStatusLine().getStatusCode());
		} catch (SocketException e) {
			ret = 1;
		} catch (Exception e) {
			e.printStackTrace();
			ret = 2;
		}
		return ret;
	}

 /**
  * Asks the server which of the given goods the user has bought and caches the returned id array
  * under "good" for the listing methods. Returns 0 after any 200 reply whatever the server status,
  * 1 on a socket failure, 2 on other errors and -1 for other HTTP codes.
  */
 public int getGoodPayStatue(List<Goods> list,int user_id) {
        int code = -1;
        List<String> downloadSeriesId = new ArrayList<String>();
        try {
            String sourse = NET_GOOD_PAY_STATUE;
        	String goods_ids = "";
        	if(list != null && list.size() > 0){
        		for(int i = 0;i < list.size();i++){
        			// Every id is followed by an encoded comma, including the last. Example: ids 3
        			// and 8 give "3%2C8%2C".
        			goods_ids = goods_ids + list.get(i).getId() + "%2C";
        		}
        	}
        	// -1 means no user, so only the goods and version segments are appended.
        	if(user_id != -1){
                sourse = sourse + "user/" + user_id;
            }
        	if(!goods_ids.equals("")){
        		sourse = sourse + "/goods/" + goods_ids;
        	}
        	// Uses the static version field filled by the constructor. An empty version leaves out
        	// the segment.
        	if(!version.equals("")){
        		sourse = sourse + "/version/" + version + "/";
        	}
            NeuLog.debug("UpdateDatabase", "请求书籍路径：" + sourse);
            HttpGet get = new HttpGet(sourse);
            HttpClient httpClient = getHttpClient();
            HttpResponse httpResponse = httpClient.execute(get);

            int status = httpResponse.getStatusLine().getStatusCode();

            if (status == HttpStatus.SC_OK) {
                StringBuilder stringBuilder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        httpResponse.getEntity().getContent()));
                String line = reader.readLine();

                while (line != null) {
                    stringBuilder.append(line);
                    line = reader.readLine();
                }
                 JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                 String statuscode = jsonObject.getString("statuscode");
                 if(Integer.valueOf(statuscode) == 1){
                	 get.releaseConnection();
                     httpClient.getConnectionManager().shutdown();
                 }else if(Integer.valueOf(statuscode) == 0){
                	 downloadSeriesId.clear();
                	 JSONArray jsonArray = getJSONArray(jsonObject, "goods_ids");
                	 ACache mCache = ACache.get(mContext);
                	 mCache.put("good", jsonArray);
                 }
                code = 0;
                get.releaseConnection();
                httpClient.getConnectionManager().shutdown();
            } else {
                NeuLog.error("UpdateDatabase",
                        "打印Code:" + httpResponse.getStatusLine().getStatusCode());
            }
        } catch (SocketException socketException) {
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
        return code;
 }
// 判断这本书用户是否已付款
public int is_paid(int user_id, String goods_id,String order_id,String tradeId,String order_type) {
	// Stays -1 only for a non-200 reply. Otherwise the server's statuscode is returned as an int,
	// or 1 or 2 on an exception.
	int code = -1;

	try {
		String sourse = NET_GOOD_WXPAY_STATUE;
		if (user_id != -1) {
			sourse = sourse + "user/" + user_id;
		}
		// goods_id must not be null, because equals is called on it directly. An empty string
		// leaves out the segment.
		if (!goods_id.equals("")) {
			sourse = sourse + "/goods/" + goods_id;
		}
		// orderId adds a trailing slash, and tradeId and orderType follow without a leading one.
		// The result is "/orderId/A/tradeId/B/orderType/C/".
		if (order_id != null && !order_id.equals("")) {
			sourse = sourse + "/orderId/" + order_id +"/";
		}
		if (tradeId != null && !tradeId.equals("")) {
			sourse = sourse + "tradeId/" + tradeId +"/";
		}
		if (order_type != null && !order_type.equals("")) {
			sourse = sourse + "orderType/" + order_type +"/";
		}
		NeuLog.debug("UpdateDatabase", "请求书籍路径：" + sourse);
		HttpGet get = new HttpGet(sourse);
		HttpClient httpClient = getHttpClient();
		HttpResponse httpResponse = httpClient.execute(get);

		int status = httpResponse.getStatusLine().getStatusCode();

		if (status == HttpStatus.SC_OK) {
			StringBuilder stringBuilder = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					httpResponse.getEntity().getContent()));
			String line = reader.readLine();

			while (line != null) {
				stringBuilder.append(line);
				line = reader.readLine();
			}
			JSONObject jsonObject = new JSONObject(stringBuilder
					.toString());
			String statuscode = jsonObject.getString("statuscode");
			if (Integer.valueOf(statuscode) == 1) {
				get.releaseConnection();
				httpClient.getConnectionManager().shutdown();
			}
			// The raw server status is returned. A server status of 1 or 2 therefore looks the
			// same to the caller as a socket failure or another exception.
			code = Integer.parseInt(statuscode);
			get.releaseConnection();
			httpClient.getConnectionManager().shutdown();
		} else {
			NeuLog.error("UpdateDatabase",
					"打印Code:"
							+ httpResponse.getStatusLine().getStatusCode());
		}
	} catch (SocketException socketException) {
		return 1;
	} catch (Exception e) {
		e.printStackTrace();
		return 2;
	}
	return code;
}
    /**
     * Posts the feedback text and user id as a UTF-8 form. Returns the server's statuscode after a
     * 200 reply, -1 for other HTTP codes, 1 on a socket failure and 2 on other errors.
     */
    public synchronized int submitFeedbck(String contents, String userId) {
        int code = -1;
        try {
            String sourse =
                    NET_FEEDBACK;
            HttpPost httpPost = new HttpPost(sourse);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("content", contents));
            params.add(new BasicNameValuePair("userid", userId));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            httpPost.setEntity(entity);
            HttpClient httpClient = getHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpPost);
            int status = httpResponse.getStatusLine().getStatusCode();
            if (status == HttpStatus.SC_OK) {
                StringBuilder stringBuilder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        httpResponse.getEntity().getContent()));
                String line = reader.readLine();
                while (line != null) {
                    stringBuilder.append(line);
                    line = reader.readLine();
                }
                JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                String statuscode = jsonObject.getString("statuscode");
                // A non-numeric statuscode throws NumberFormatException, which the generic catch
                // turns into 2.
                code = Integer.valueOf(statuscode);
            }
            httpPost.releaseConnection();
            httpClient.getConnectionManager().shutdown();
        } catch (SocketException socketException) {
            NeuLog.error("FeedBackSocketException", socketException.getMessage());
            return 1;
        } catch (Exception e) {
            NeuLog.error("FeedBackSocketException", e.getMessage());
            e.printStackTrace();
            return 2;
        }
        return code;
    }

    /**
     * Posts the user name with the old and new passwords. The model gets the server's statuscode
     * and, when that is not "0", the error text. Any exception sets "-1" with the retry message,
     * and a non-200 reply leaves the model empty.
     */
    public synchronized BaseModel resetPassword(String userName, String oldPassWord, String newPassWord) {
        BaseModel ret = new BaseModel();

        try {
            String sourse = NET_RESET_PASSWORD;
            HttpPost httpPost = new HttpPost(sourse);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("username", userName));
            params.add(new BasicNameValuePair("oldpwd", oldPassWord));
            params.add(new BasicNameValuePair("newpwd", newPassWord));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            httpPost.setEntity(entity);
            HttpClient httpClient = getHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpPost);
            int status = httpResponse.getStatusLine().getStatusCode();
            if (status == HttpStatus.SC_OK) {
                StringBuilder stringBuilder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        httpResponse.getEntity().getContent()));
                String line = reader.readLine();
                while (line != null) {
                    stringBuilder.append(line);
                    line = reader.readLine();
                }
                JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                ret.statuscode = jsonObject.getString("statuscode");
                // A failing reply without an "error" key throws here and is reported as statuscode
                // "-1" with the retry message.
                if (!ret.statuscode.equals("0")) {
                    ret.error = jsonObject.getString("error");
                }
            }
            httpPost.releaseConnection();
            httpClient.getConnectionManager().shutdown();
        } catch (SocketException socketException) {
            socketException.printStackTrace();
            ret.statuscode = "-1";
            ret.error = "网络请求失败，请稍后再试。";
        } catch (Exception e) {
            e.printStackTrace();
            ret.statuscode = "-1";
            ret.error = "网络请求失败，请稍后再试。";
        }
        return ret;
    }
    /**
     * 根据类型获取当前类型更新的时间
     * 
     * @param type 类型对应的存储键
     * @return 当前类型书籍更新的时间
     */
    public String getBookUpdateTime(String type) {
        SharedPreferences preferences = mContext.getSharedPreferences("book_store", Context.MODE_PRIVATE);
        // Reads from the private "book_store" preferences file. "-1" comes back when that type was
        // never stored.
        return preferences.getString(type, "-1");
    }
    /**
     * 获取书籍总数,根据请求类型来获取
     * 
     * @return 当前类型书籍的总数
     */
    public int getTotalNum(String type) {
        SharedPreferences preferences = mContext.getSharedPreferences("book_store", Context.MODE_PRIVATE);
        // Same preferences file as getBookUpdateTime. 0 when the key is absent.
        return preferences.getInt(type, 0);
    }
    /**
     * Builds a fresh client for one request. It uses HTTP/1.1, an app user agent, expect-continue,
     * the two 20-second timeouts, and a pooling manager for http on port 80 and https on port 443.
     * Callers must shut its connection manager down when they are done.
     */
    public HttpClient getHttpClient() {
        HttpParams params = new BasicHttpParams();
        // 设置支持的协议版本
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

        PackageManager manager;
        PackageInfo packageInfo;
        // Used as the version in the user agent when the package lookup fails.
        String version = "3.0.0";
        manager = mContext.getPackageManager();
        try {
            packageInfo = manager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String sysAgent = System.getProperty("http.agent");
        // The app agent keeps the system agent from " (" onward. Example: version 3.0.0 and a
        // system agent "Dalvik/x (Linux; U)" give "dzgycbs/3.0.0 (Linux; U)". An agent without "
        // (" makes indexOf return -1, and substring then throws.
        int index = sysAgent.indexOf(" (");
        String appAgent = sysAgent.substring(index);
        appAgent = "dzgycbs" + "/" + version + appAgent;
        HttpProtocolParams.setUserAgent(params, appAgent);
        HttpProtocolParams.setUseExpectContinue(params, true);
        // 设置连接超时秒
        params.setParameter("http.connection.timeout", REQUEST_TIMEOUT);
        // 设置等待数据超时秒
        params.setParameter("http.socket.timeout", SO_TIMEOUT);

        SchemeRegistry schreg = new SchemeRegistry();
        schreg.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        schreg.register(new Scheme("https", 443, SSLSocketFactory.getSocketFactory()));
        PoolingClientConnectionManager pccm = new PoolingClientConnectionManager(schreg);
        // Allows up to 20 connections per route and 100 in total, although each client built here
        // serves a single request.
        pccm.setDefaultMaxPerRoute(20);
        pccm.setMaxTotal(100);
        DefaultHttpClient httpClient = new DefaultHttpClient(pccm, params);
        return httpClient;
    }

    /**
     * Sends a PUT with the book and user ids to open an order. On statuscode 0 it stores the
     * returned order_amount, formatted to two decimals, as the local book's price and returns
     * payid. Returns null on any exception, a nonzero status or a non-200 reply.
     */
    public synchronized String getGoodsId(int user_id, int bookId) {
        String payid = null;
        try {
            String sourse =
                    NET_GOODS_ID;
            HttpPut httpPut = new HttpPut(sourse);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("bookid", String.valueOf(bookId)));
            params.add(new BasicNameValuePair("userid", String.valueOf(user_id)));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            httpPut.setEntity(entity);

            HttpClient httpClient = getHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpPut);
            NeuLog.error("UpdateDatabase", "httpResponse.getStatusLine().getStatusCode() = " + httpResponse.getStatusLine().getStatusCode());

            int status = httpResponse.getStatusLine().getStatusCode();
            if (status == HttpStatus.SC_OK) {
                StringBuilder stringBuilder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        httpResponse.getEntity().getContent()));
                String line = reader.readLine();
                while (line != null) {
                    stringBuilder.append(line);
                    line = reader.readLine();
                }
                JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                String statuscode = jsonObject.getString("statuscode");
                int code = Integer.valueOf(statuscode);
                // Any nonzero status means no pay id is returned.
                if (code != 0) {
                    return null;
                }
                String order_amount = jsonObject.getString("order_amount");
                // Only a book already in the local database gets the new price. updateBookMsg is
                // called with true.
                Book book = mBookDataControl.getBookMsg(bookId);
                if(book != null){
                	book.setPrice(formatPrice(order_amount));
                	mBookDataControl.updateBookMsg(book,true);
                }
                payid =  jsonObject.getString("payid");
            }
            httpPut.releaseConnection();
            httpClient.getConnectionManager().shutdown();
        } catch (SocketException socketException) {
            // 网络异常时保持当前结果
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payid;
    }
    /**
     * Fetches a page of the user's bought books into mBooks without saving them locally. Returns 0
     * after a 200 or a non-200 reply, 1 for statuscode 1 or a socket failure and 2 for other
     * errors.
     */
    public synchronized int requestUserBook(int user_id, int limit, int offset, List<Book> mBooks) {
        int code = -1;
        String sourse = NET_USER_BOOKS_URI;
        sourse = sourse.replace("#", String.valueOf(user_id));
        // -1 leaves out the limit or offset segment.
        if (limit != -1) {
            sourse = sourse + "/limit/" + limit;
        }
        if (offset != -1) {
            sourse = sourse + "/offset/" + offset;
        }
        try {
            PackageManager manager;
            PackageInfo packageInfo;
            String version = "3.0.0";
            manager = mContext.getPackageManager();
            try {
                packageInfo = manager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                version = packageInfo.versionName;
                // The client and version segments are added only when the package lookup succeeds.
                sourse = sourse + "/client/dzgycbs/version/" + version;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            HttpGet get = new HttpGet(sourse);
            HttpClient httpClient = getHttpClient();
            HttpResponse httpResponse = httpClient.execute(get);

            int status = httpResponse.getStatusLine().getStatusCode();

            if (status == HttpStatus.SC_OK) {
                StringBuilder stringBuilder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        httpResponse.getEntity().getContent()));
                String line = reader.readLine();

                while (line != null) {
                    stringBuilder.append(line);
                    line = reader.readLine();
                }

                JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                String statuscode = jsonObject.getString("statuscode");
                if(Integer.valueOf(statuscode) == 1){
               	 get.releaseConnection();
                    httpClient.getConnectionManager().shutdown();
                    return 1;
                }
                // boughtbook is required. A missing key throws and gives 2.
                JSONArray jsonArray = jsonObject.getJSONArray("boughtbook");
                JSONObject jsonObj = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObj = jsonArray.getJSONObject(i);

                    String id = jsonObj.getString("id");
                    String desc = jsonObj.getString("desc");
                    String name = jsonObj.getString("name");
                    // The image path is first set from thumb and later replaced by image. An
                    // absent image key therefore leaves it empty.
                    String imagePath = jsonObj.getString("thumb");
                    String filePath = jsonObj.getString("file");

                    String filesize = jsonObj.getString("size");

                    String file_sd = getJsonString(jsonObj, "file_sd");
                    String file_tr = getJsonString(jsonObj, "file_tr");
                    String size_sd = getJsonString(jsonObj, "size_sd");
                    String size_tr = getJsonString(jsonObj, "size_tr");
                    String is_copy_sd = getJsonString(jsonObj,"is_copy_sd");
                    String is_copy = getJsonString(jsonObj,"is_copy");
                    String price = jsonObj.getString("price");
                    String publisher = jsonObj.getString("pubcompany");
                    String fileupdatetime = jsonObj.getString("fileupdatetime");

                    String ext = getJsonString(jsonObj, "ext");
                    String ext_sd = getJsonString(jsonObj, "ext_sd");
                    String ext_tr = getJsonString(jsonObj, "ext_tr");
                    String image = getJsonString(jsonObj,"image");
                    String orientation = getJsonString(jsonObj,"orientation");
                    int series_id = getJsonInt(jsonObj,"series_id");
                    int publisher_id = getJsonInt(jsonObj,"publisher_id");
                    String seriesname = getJsonString(jsonObj,"seriesname");
                    String pubdate = getJsonString(jsonObj,"pubdetaildate");
                    // dTime must hold at least ten characters, and the first ten become the
                    // purchase time. A missing or shorter value makes substring throw, which gives
                    // 2 for the whole call.
                    String purchase_time = getJsonString(jsonObj,"dTime");

                    Book book = new Book();

                    book.setOrientation(orientation);
                    book.setPublisherId(publisher_id);
                    // A new Series is created here with the id. setSeries below finds it and adds
                    // the name.
                    Series series = new Series();
                    series.setId(series_id);
                    book.setSeries(series);
                    book.setId(Integer.valueOf(id));
                    book.setDesc(desc);
                    book.setName(name);
                    book.setImagePath(imagePath);
                    book.setFilePath(filePath);
                    book.setTotalSize(filesize);
                    book.setPrice(formatPrice(price));
                    book.setPublisher(publisher);
                    book.setPurchaseTime(purchase_time.substring(0,10));
                    book.setPubdate(pubdate);
                    book.setFileupdatetime(fileupdatetime);
                    book.setExt(ext);
                    book.setImagePath(image);
                    setSeries(book, series_id, seriesname);
                    book.setPublisherId(publisher_id);
                    if (!TextUtils.isEmpty(file_sd)) {
                        book.setFileUrlForSD(file_sd);
                        book.setFileSizeSd(size_sd);
                    }

                    if (!TextUtils.isEmpty(file_tr)) {
                        book.setFileUrlForProbation(file_tr);
                        book.setFileSizeProbation(size_tr);
                    }
                    book.setExtSd(ext_sd);
                    book.setExtTr(ext_tr);
                    book.setIsCopySd(is_copy_sd);
                    book.setIsCopy(is_copy);
                    // A null list is allowed: the books are still parsed but then dropped.
                    if (mBooks != null) {
                        mBooks.add(book);
                    }
                }
            }

            code = 0;
            get.releaseConnection();
            httpClient.getConnectionManager().shutdown();
        } catch (SocketException socketException) {
            code = 1;
        } catch (Exception e) {
            e.printStackTrace();
            code = 2;
        }

        return code;

    }

    /**
     * Keeps an existing Series on the book and only changes its id, so a stored name stays. A
     * Series is created if the book has none.
     */
    private void setSeries(Book book, int id) {
        Series series = book.getSeries();
        if (null == series) {
            series = new Series();
        }
        series.setId(id);
        book.setSeries(series);
    }

    /**
     * Same as the two-argument version, but it also overwrites the name, with an empty string if
     * the reply had none.
     */
    private void setSeries(Book book, int id, String name) {
        Series series = book.getSeries();
        if (null == series) {
            series = new Series();
        }
        series.setId(id);
        series.setName(name);
        book.setSeries(series);
    }

    /**
     * 更新书籍表中下载或者收藏量
     * 
     * @param bookId 要更新的书籍id
     * @param type 更新下载还是收藏
     * @return 0为成功，1为网络异常 ，2为应用内部数据发生错误
     */
    public synchronized int updateBookDownloadOrCollectionNum(int bookId, int type) {
        // Starts at 0, so a 200 reply with any statuscode other than 1 counts as success. A
        // non-200 reply gives 1.
        int code = 0;
        String sourse = NET_UPDATE_DOWNLOAD_OR_COLLECTION_NUM;
        sourse = sourse.replace("#", String.valueOf(bookId));
        sourse = sourse.replace("%", String.valueOf(type));
        try {
            HttpGet httpGet = new HttpGet(sourse);
            HttpClient httpClient = getHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpGet);

            int status = httpResponse.getStatusLine().getStatusCode();

            if (status == HttpStatus.SC_OK) {
                StringBuilder stringBuilder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        httpResponse.getEntity().getContent()));
                String readLine = reader.readLine();
                while (readLine != null) {
                    stringBuilder.append(readLine);
                    readLine = reader.readLine();
                }
                NeuLog.error("UpdateDatabase","更新次数：" + stringBuilder.toString());
                JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                String statuscode = jsonObject.getString("statuscode");
                // A non-numeric statuscode throws and gives 2.
                if(Integer.valueOf(statuscode) == 1){
               	 httpGet.releaseConnection();
                    httpClient.getConnectionManager().shutdown();
                    return 1;
                }
            } else {
                code = 1;
            }

            httpGet.releaseConnection();
            httpClient.getConnectionManager().shutdown();
        } catch (SocketException socketException) {
            code = 1;
        } catch (Exception e) {
            e.printStackTrace();
            code = 2;
        }

        return code;
    }

    /**
     * 从网络获取出版社列表
     * userID  = -1 不登陆
     * userID != -1 登陆
     * @return 获取成功返回true,获取失败返回false
     */
    public synchronized boolean updatePublishers(int userID,List<PublisherLogo> mPublishers) {
        // Only IO and JSON exceptions are caught. A non-numeric statuscode or publisher id throws
        // NumberFormatException out of this method.
        boolean isSuccess = false;
        try {
            String urlPath = NET_ALL_PUBLISHERS;
            // -1 means not logged in, so the user segment is left out.
            if(userID != -1){
                urlPath += "/user/"+userID;
            }

            HttpGet httpRequest = new HttpGet(urlPath);

            HttpClient client = getHttpClient();
            HttpResponse httpResponse = client.execute(httpRequest);

            // 判断是否请求成功
            int code = httpResponse.getStatusLine().getStatusCode();
            if (code == HttpStatus.SC_OK) {
                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity().getContent()));
                for (String s = bufferedReader.readLine(); s != null; s = bufferedReader
                        .readLine()) {
                    builder.append(s);
                }
                // 封装成JSONObject对象
                JSONObject jsonObject = new JSONObject(builder.toString());

                String statuscode = jsonObject.getString("statuscode");

                // Only statuscode 0 fills the list. Other codes are logged and false is returned.
                // mPublishers is only appended to, never cleared.
                if (Integer.valueOf(statuscode) == 0) {
                    // 将得到的JSONObject对象分解成JSONArray
                    JSONArray publisherArrays = jsonObject.getJSONArray("publishers");

                    JSONObject childJsonObject;
                    PublisherLogo publisher;
                    String id;
                    String name;
                    String short_name;
                    String img_url;
                    String thumb_url;
                    String original_url;

                    for(int i = 0;i<publisherArrays.length();i++){
                        childJsonObject = publisherArrays.getJSONObject(i);
                        id = childJsonObject.getString("id");
                        name = childJsonObject.getString("name");
                        short_name = childJsonObject.getString("short_name");
                        img_url = childJsonObject.getString("img_url");
                        thumb_url = childJsonObject.getString("thumb_url");
                        original_url = childJsonObject.getString("original_url");

                        publisher = new PublisherLogo();
                        publisher.setId(Integer.valueOf(id));
                        publisher.setName(name);
                        publisher.setShort_name(short_name);
                        publisher.setImg_url(img_url);
                        publisher.setThumb_url(thumb_url);
                        publisher.setOriginal_url(original_url);

                        mPublishers.add(publisher);
                    }

                    isSuccess = true;
                } else {
                    NeuLog.error("UpdateDatabase","更新出版社标签失败！（出版社）,statuscode = " + statuscode);
                }

                // 释放连接
                httpRequest.releaseConnection();

                // 关闭连接管理器并释放资源
                client.getConnectionManager().shutdown();
            }

        } catch (MalformedURLException e) {
            NeuLog.error("getAllPublishers"," --MalformedURLException-- ");
            e.printStackTrace();
        } catch (IOException e) {
            NeuLog.error("getAllPublishers"," --IOException-- ");
            e.printStackTrace();
        } catch (JSONException e) {
            NeuLog.error("getAllPublishers"," --JSONException-- ");
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * 从网络获取标签列表，并清除数据库中的标签
     * userID  = -1 不登陆
     * userID != -1 登陆
     * @return 获取成功返回true,获取失败返回false
     */
    public synchronized boolean updateBookTags(int userID) {
        boolean isSuccess = false;
        try {
            String urlPath = NET_ALL_TAGS;
            if(userID != -1){
                urlPath += "/user/"+userID;
            }
            HttpGet httpRequest = new HttpGet(urlPath);

            HttpClient client = getHttpClient();
            HttpResponse httpResponse = client.execute(httpRequest);

            // 判断是否请求成功
            int code = httpResponse.getStatusLine().getStatusCode();
            if (code == HttpStatus.SC_OK) {
                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity().getContent()));
                for (String s = bufferedReader.readLine(); s != null; s = bufferedReader
                        .readLine()) {
                    builder.append(s);
                }
                // 封装成JSONObject对象
                JSONObject jsonObject = new JSONObject(builder.toString());

                String statuscode = jsonObject.getString("statuscode");

                if (Integer.valueOf(statuscode) == 0) {
                    // 将得到的JSONObject对象分解成JSONArray
                    JSONArray tags = jsonObject.getJSONArray("tags");

                    JSONObject childJsonObject;
                    BookTag tag;
                    String id;
                    String text;

                    // Local tags are deleted only after a good reply, and then added back one at a
                    // time. A JSON error partway through leaves the table partly filled and
                    // returns false.
                    mBookDataControl.deleteBookTag();

                    for(int i = 0;i<tags.length();i++){
                        childJsonObject = tags.getJSONObject(i);
                        id = childJsonObject.getString("id");
                        text = childJsonObject.getString("text");

                        tag = new BookTag();
                        tag.setId(Integer.valueOf(id));
                        tag.setText(text);
                        mBookDataControl.addBookTag(tag);
                    }

                    isSuccess = true;
                } else {

                    NeuLog.error("UpdateDatabase","更新标签失败！（标签）,statuscode = " + statuscode);
                }

                // 释放连接
                httpRequest.releaseConnection();

                // 关闭连接管理器并释放资源
                client.getConnectionManager().shutdown();
            }

        } catch (MalformedURLException e) {
            NeuLog.error("getAllTags"," --MalformedURLException-- ");
            e.printStackTrace();
        } catch (IOException e) {
            NeuLog.error("getAllTags"," --IOException-- ");
            e.printStackTrace();
        } catch (JSONException e) {
            NeuLog.error("getAllTags"," --JSONException-- ");
            e.printStackTrace();
        }

        return isSuccess;
    }


    /**
     * Looks up the goods and coupon behind a coupon code, saves both through BookDataControl and
     * returns them together. Returns null for a null code, a goods category other than 8, a
     * non-200 reply or a nonzero status. An IO or JSON error after status 0 returns whatever was
     * built so far.
     */
    public synchronized CouponGoodsInfo getGoodsInfo(String code){
        CouponGoodsInfo info = null;
        if(null==code){
            return null;
        }
        try {
            String urlPath = NET_GOODS_INFO;
            urlPath = urlPath.replace("#",code);

            HttpGet httpRequest = new HttpGet(urlPath);

            HttpClient client = getHttpClient();
            HttpResponse httpResponse = client.execute(httpRequest);

            // 判断是否请求成功
            int httpStatus = httpResponse.getStatusLine().getStatusCode();
            if (httpStatus == HttpStatus.SC_OK) {
                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity().getContent()));
                for (String s = bufferedReader.readLine(); s != null; s = bufferedReader
                        .readLine()) {
                    builder.append(s);
                }
                // 封装成JSONObject对象
                JSONObject jsonObject = new JSONObject(builder.toString());

                String statuscode = jsonObject.getString("statuscode");

                if (Integer.valueOf(statuscode) == 0) {
                    info = new CouponGoodsInfo();

                    {// 商品信息
                        // A missing goods_info key throws JSONException, which goes to the catch
                        // below with info already created.
                        JSONObject goods_info_obj = jsonObject.getJSONObject("goods_info");
                        if(null!=goods_info_obj){

                            int cat_id = getJsonInt(goods_info_obj, "cat_id");
                            // Any other category returns null before the goods or the coupon is
                            // saved.
                            if(8!=cat_id){// 只处理分类8
                                return null;
                            }

                            GoodsInfo goodsInfo = new GoodsInfo();
                            goodsInfo.setId(getJsonInt(goods_info_obj,"goods_id"));
                            goodsInfo.setName(getJsonString(goods_info_obj, "goods_name"));//商品名称
                            goodsInfo.setPrice(getJsonString(goods_info_obj, "goods_price"));//商品定价
                            goodsInfo.setCat_id(cat_id);//商品分类id
                            goodsInfo.setImg_original(getJsonString(goods_info_obj, "img_original"));//商品原图
                            goodsInfo.setThumb(getJsonString(goods_info_obj, "thumb_url"));//商品缩略图

                            info.setGoodsInfo(goodsInfo);

                            // The goods row is written before the coupon is parsed. A later JSON
                            // error still leaves it saved.
                            mBookDataControl.updateGoods(goodsInfo);

                        }
                    }

                    {//　优惠券信息
                        JSONObject coupon_info_obj = jsonObject.getJSONObject("coupon_info");
                        if(null!=coupon_info_obj){
                            CouponInfo couponInfo = new CouponInfo();
                            couponInfo.setId(getJsonInt(coupon_info_obj, "id"));//id
                            couponInfo.setBatch_id(getJsonInt(coupon_info_obj, "batch_id"));//batch_id
                            couponInfo.setCode(getJsonString(coupon_info_obj, "code"));//code
                            couponInfo.setType(getJsonString(coupon_info_obj, "type"));//类型
                            couponInfo.setValue(getJsonInt(coupon_info_obj, "value"));
                            couponInfo.setGoods_id(getJsonInt(coupon_info_obj, "goods_id"));//商品id
                            couponInfo.setValid_after(getJsonString(coupon_info_obj, "valid_after"));
                            couponInfo.setValid_before(getJsonString(coupon_info_obj, "valid_before"));
                            couponInfo.setCreation_date(getJsonString(coupon_info_obj, "creation_date"));
                            couponInfo.setUser_id(getJsonInt(coupon_info_obj, "user_id"));//user_id
                            couponInfo.setMac_address(getJsonString(coupon_info_obj, "mac_address"));
                            couponInfo.setIn_use_from(getJsonString(coupon_info_obj, "in_use_from"));
                            couponInfo.setIn_use_to(getJsonString(coupon_info_obj, "in_use_to"));
                            couponInfo.setStatus(getJsonString(coupon_info_obj, "status"));//status

                            info.setCouponInfo(couponInfo);

                            mBookDataControl.updateCoupon(couponInfo);

                        }
                    }


                } else {

                    NeuLog.error("UpdateDatabase","取得优惠券优惠商品的信息失败！,statuscode = " + statuscode);
                }

                // 释放连接
                httpRequest.releaseConnection();

                // 关闭连接管理器并释放资源
                client.getConnectionManager().shutdown();
            }

        } catch (MalformedURLException e) {
            NeuLog.error("getGoodsInfo"," --MalformedURLException-- ");
            e.printStackTrace();
        } catch (IOException e) {
            NeuLog.error("getGoodsInfo"," --IOException-- ");
            e.printStackTrace();
        } catch (JSONException e) {
            NeuLog.error("getGoodsInfo"," --JSONException-- ");
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Returns the value as a string, or "" when the key is absent. A JSON null comes back as the
     * string "null", which many callers check for explicitly.
     */
    private String getJsonString(JSONObject jsonObject,String name) {
        String ret = "";
        try {
            if(jsonObject.has(name))
            ret = jsonObject.getString(name);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Absent, empty, "null" and non-integer values all give -1, so -1 doubles as "unknown".
     * Examples: "12" gives 12, "12.5" gives -1, and the JSON number 7 gives 7.
     */
    private int getJsonInt(JSONObject jsonObject,String key) {
        String ret = "";
        int result = -1;
        try {
            if(jsonObject.has(key)){
                ret = jsonObject.getString(key);
                if("".equals(ret)||"null".equals(ret)) {
                    return result;
                }else{
                    result = Integer.valueOf(ret);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch(java.lang.NumberFormatException ne){
            ne.printStackTrace();
            result = -1;
        }

        return result;
    }

    /**
     * null when the key is absent or the value is not an array. Callers must check before looping.
     */
    private JSONArray getJSONArray (JSONObject jsonObject,String key) {
        JSONArray result = null;
        try {
            if(jsonObject.has(key)){
                result = jsonObject.getJSONArray(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    // 激活优惠券，返回优惠券及商品信息
    public synchronized CouponGoodsInfo activateGoodsInfo(String mac_add,String code,StatusCodeModel status){
        CouponGoodsInfo info = null;
        if(null==code){
            return null;
        }
        try {
            String urlPath = NET_ACTIVATE;
            urlPath = urlPath.replace("#", code);
            // mac_add is used unencoded. A null value throws NullPointerException from replace,
            // which is not caught here.
            urlPath = urlPath.replace("%", mac_add);

            HttpGet httpRequest = new HttpGet(urlPath);

            HttpClient client = getHttpClient();
            HttpResponse httpResponse = client.execute(httpRequest);

            // 判断是否请求成功
            int httpStatus = httpResponse.getStatusLine().getStatusCode();
            if (httpStatus == HttpStatus.SC_OK) {
                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity().getContent()));
                for (String s = bufferedReader.readLine(); s != null; s = bufferedReader
                        .readLine()) {
                    builder.append(s);
                }
                // 封装成JSONObject对象
                JSONObject jsonObject = new JSONObject(builder.toString());

                String retCode = jsonObject.getString("statuscode");
                // Copied before the check, so the caller sees the server's code even when
                // activation fails.
                status.setCode(retCode);

                // A non-numeric code throws NumberFormatException, which is outside the caught
                // types.
                if (Integer.valueOf(retCode) == 0) {
                    info = new CouponGoodsInfo();

                    {//　优惠券信息
                        JSONObject coupon_info_obj = jsonObject.getJSONObject("coupon");
                        if(null!=coupon_info_obj){
                            CouponInfo couponInfo = new CouponInfo();
                            couponInfo.setId(getJsonInt(coupon_info_obj, "id"));//id
                            couponInfo.setBatch_id(getJsonInt(coupon_info_obj, "batch_id"));//batch_id
                            couponInfo.setCode(getJsonString(coupon_info_obj, "code"));//code
                            couponInfo.setType(getJsonString(coupon_info_obj, "type"));//类型
                            couponInfo.setValue(getJsonInt(coupon_info_obj, "value"));
                            couponInfo.setGoods_id(getJsonInt(coupon_info_obj, "goods_id"));//商品id
                            couponInfo.setValid_after(getJsonString(coupon_info_obj, "valid_after"));
                            couponInfo.setValid_before(getJsonString(coupon_info_obj, "valid_before"));
                            couponInfo.setCreation_date(getJsonString(coupon_info_obj, "creation_date"));
                            couponInfo.setUser_id(getJsonInt(coupon_info_obj, "user_id"));//user_id
                            couponInfo.setMac_address(getJsonString(coupon_info_obj, "mac_address"));
                            couponInfo.setIn_use_from(getJsonString(coupon_info_obj, "in_use_from"));
                            couponInfo.setIn_use_to(getJsonString(coupon_info_obj, "in_use_to"));
                            couponInfo.setStatus(getJsonString(coupon_info_obj, "status"));//status

                            info.setCouponInfo(couponInfo);
                        }
                    }

                    {// 商品信息
                        JSONObject goods_info_obj = jsonObject.getJSONObject("goods");
                        if(null!=goods_info_obj){


                            GoodsInfo goodsInfo = new GoodsInfo();
                            goodsInfo.setId(getJsonInt(goods_info_obj,"id"));
                            goodsInfo.setName(getJsonString(goods_info_obj, "name"));//商品名称
                            goodsInfo.setPrice(getJsonString(goods_info_obj, "price"));//商品定价
                            goodsInfo.setImg_original(getJsonString(goods_info_obj, "image"));//商品原图
                            goodsInfo.setFile(getJsonString(goods_info_obj, "file"));
                            String filePathSD = getJsonString(goods_info_obj, "file_sd");// 全本内容
                            String filePathProbation = getJsonString(goods_info_obj, "file_tr");// 体验内容
                            String sizeSD = getJsonString(goods_info_obj, "size_sd");// 全本内容大小
                            String sizeProbation = getJsonString(goods_info_obj, "size_tr");// 体验内容大小
                            String is_copy_sd = getJsonString(goods_info_obj, "is_copy_sd");
                            String is_copy = getJsonString(goods_info_obj, "is_copy");
                            String ext_sd = getJsonString(goods_info_obj, "ext_sd");
                            String ext_tr = getJsonString(goods_info_obj, "ext_tr");
                            if (!TextUtils.isEmpty(filePathSD)) {
                                goodsInfo.setFileUrlForSD(filePathSD);
                                goodsInfo.setFileSizeSd(sizeSD);
                            }
                            if (!TextUtils.isEmpty(filePathProbation)) {
                                goodsInfo.setFileUrlForProbation(filePathProbation);
                                goodsInfo.setFileSizeProbation(sizeProbation);
                            }
                            goodsInfo.setIsCopySd(is_copy_sd);
                            goodsInfo.setIsCopy(is_copy);
                            goodsInfo.setExtSd(ext_sd);
                            goodsInfo.setExtTr(ext_tr);
                            goodsInfo.setExt(getJsonString(goods_info_obj, "ext"));

                            goodsInfo.setDesc(getJsonString(goods_info_obj, "desc"));
                            // size is read as an int: -1 when it is missing or not an integer.
                            goodsInfo.setSize(getJsonInt(goods_info_obj, "size"));

                            goodsInfo.setThumb(getJsonString(goods_info_obj, "thumb"));//缩略图
                            goodsInfo.setScope(getJsonString(goods_info_obj, "scope"));


                            info.setGoodsInfo(goodsInfo);
                        }
                    }


                } else {

                    // A failing reply without "error" throws JSONException, so info stays null and
                    // only the code is set.
                    String retStr = jsonObject.getString("error");
                    status.setError(retStr);
                    NeuLog.error("UpdateDatabase","激活优惠券失败！,statuscode = " + retCode);
                }

                // 释放连接
                httpRequest.releaseConnection();

                // 关闭连接管理器并释放资源
                client.getConnectionManager().shutdown();
            }

        } catch (MalformedURLException e) {
            NeuLog.error("activateGoodsInfo"," --MalformedURLException-- ");
            e.printStackTrace();
        } catch (IOException e) {
            NeuLog.error("activateGoodsInfo"," --IOException-- ");
            e.printStackTrace();
        } catch (JSONException e) {
            NeuLog.error("activateGoodsInfo"," --JSONException-- ");
            e.printStackTrace();
        }
        return info;
    }


    /**
     * 注册临时帐号
     * @param userid 原始帐号ID
     * @param username 用户名
     * @param email 邮箱地址
     * @param password 密码
     * @return 若成功则返回“successful”，否则返回错误提示信息
     */
    public String signupTemp(String userid,String username,String email,String password,String snsName,int loginType,String user_gender,String user_birthday) {
        NeuLog.debug("UpdateDatabase", "signupTemp");
        String retStr;
        try {
            // Starts as "successful" and is overwritten on each failure path.
            retStr = "successful";

            // 生成一个请求对象
            HttpPost httpRequest = new HttpPost(
                    SIGNUP_TEMP);
            // 实例化一个参数集合
            ArrayList<NameValuePair> params = new ArrayList<>();

            // 添加参数
            if(userid!=null&&!"".equals(userid)){
                // Only non-empty fields are posted. snsName and loginType are not sent and are
                // used only for the local save.
                params.add(new BasicNameValuePair("id", userid));
            }
            if(username!=null&&!"".equals(username)){
                params.add(new BasicNameValuePair("username", username));
            }
            if(email!=null&&!"".equals(email)){
                params.add(new BasicNameValuePair("email", email));
            }
            if(password!=null&&!"".equals(password)){
                params.add(new BasicNameValuePair("password", password));
            }
            if(user_gender!=null&&!"".equals(user_gender)){
                params.add(new BasicNameValuePair("user_gender", user_gender));
            }
            if(user_birthday!=null&&!"".equals(user_birthday)){
                params.add(new BasicNameValuePair("user_birthday", user_birthday));
            }

            httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

            // 获取客户端HttpClient对象
            HttpClient client = getHttpClient();
            HttpResponse httpResponse = client.execute(httpRequest);

            // 判断是否请求成功
            int code = httpResponse.getStatusLine().getStatusCode();
            if (code == HttpStatus.SC_OK) {
                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity().getContent()));
                for (String s = bufferedReader.readLine(); s != null; s = bufferedReader
                        .readLine()) {
                    builder.append(s);
                }
                // 封装成JSONObject对象
                JSONObject jsonObject = new JSONObject(builder.toString());
                String retCode = jsonObject.getString("statuscode");
                // With an incoming userid, the existing account is saved again with login state
                // -1. Without one, the server's new user_id is saved as a registered user and
                // logged on with the given password.
                if (retCode.equals("0") ) {
                    String userId_tmp;
                    if(userid!=null&&!"".equals(userid)){
                        userId_tmp = userid;
                    }else{
                        // A missing user_id throws, and the catch returns the network failure
                        // message even though the server answered.
                        userId_tmp = jsonObject.getString("user_id");
                    }
                    if(userid!=null&&!"".equals(userid)){// 根据传入的userid判断是否为登录状态下设置
                        User curUser = new User();
                        curUser.setUserId(Integer.valueOf(userId_tmp));
                        curUser.setName(username);
                        curUser.setEmail(email);
                        curUser.setLoginState(-1);
                        curUser.setSnsName(snsName);
                        curUser.setType(loginType);

                        curUser.setUser_gender(user_gender);
                        curUser.setUser_ages(user_birthday);

                        mUserDataControl.saveUser(curUser);
                    }else{ // 未登录状态下设置
                        mUserDataControl.saveRegisterUser(userId_tmp,username,email,snsName,loginType);
                        mUserDataControl.logonUser(userId_tmp,username,email,snsName,loginType,password,null);
                        NeuLog.debug("UpdateDatabase", "Save user info in DB");
                    }

                    retStr = "successful";
                } else {
                    retStr = jsonObject.getString("error");
                    NeuLog.debug("UpdateDatabase", "JSON status code - error");
                }
            } else {
                NeuLog.error("UpdateDatabase","注册临时账号失败，失败code = "+code);
                retStr = "网络请求失败，请稍后再试。";
            }

            // 释放连接
            httpRequest.releaseConnection();

            // 关闭连接管理器并释放资源
            client.getConnectionManager().shutdown();

        } catch (Exception e) {
            e.printStackTrace();
            retStr = "网络请求失败，请稍后再试。";
        }

        return retStr;
    }

	/**
	 * Variant that takes a User. It posts the user's non-empty fields. On statuscode 0 it saves
	 * either a copy with the server's id and profile fields (when the user already had an id) or
	 * the passed user itself, which is then logged on. error is "successful" on success, and
	 * statuscode stays unset on a non-200 reply.
	 */
	public BaseModel signupTemp(User tmpUser, boolean rand) {
		BaseModel baseModel = new BaseModel();
		try {
			// 请求http post
			HttpPost httpRequest = new HttpPost(
					SIGNUP_TEMP);
			// Post参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// -1 marks a user without a server id, so "id" is left out of the form.
			if (tmpUser.getUserId() != -1)
				params.add(new BasicNameValuePair("id", tmpUser.getUserId() + ""));
			if (!Utils.isEmpty(tmpUser.getName()))
				params.add(new BasicNameValuePair("username", tmpUser.getName()));
			if (!Utils.isEmpty(tmpUser.getEmail()))
				params.add(new BasicNameValuePair("email", tmpUser.getEmail()));
			if (!Utils.isEmpty(tmpUser.getPassword()))
				params.add(new BasicNameValuePair("password", tmpUser
						.getPassword()));
			if (!Utils.isEmpty(tmpUser.getUser_truename()))
				params.add(new BasicNameValuePair("user_truename", tmpUser
						.getUser_truename())); // 昵称
			if (!Utils.isEmpty(tmpUser.getUser_ico()))
				params.add(new BasicNameValuePair("user_ico", tmpUser
						.getUser_ico()));
			if (!Utils.isEmpty(tmpUser.getUser_gender()))
				params.add(new BasicNameValuePair("user_gender", tmpUser
						.getUser_gender()));	
			if (!Utils.isEmpty(tmpUser.getUser_ages()))
                params.add(new BasicNameValuePair("user_birthday", tmpUser.getUser_ages()));
			// 添加请求参数
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 获取HTTPClient接口对象
			HttpClient httpclient = getHttpClient();
			// 获取HTTPResponse响应对象
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 获取返回码是否等于200
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				String line = null;
				while ((line = bufferedReader.readLine()) != null)
					builder.append(line);
				JSONObject jsonObject = new JSONObject(builder.toString());
				baseModel.statuscode = jsonObject.getString("statuscode");
				if (baseModel.statuscode.equals("0")) {
					if (tmpUser.getUserId() != -1)
					{
						User tempUser = new User();
						// getInt accepts a numeric string as well as a number. A missing user_id
						// throws, which sets the retry message.
						tempUser.setUserId(jsonObject.getInt("user_id"));
						tempUser.setName(tmpUser.getName());
						tempUser.setEmail(tmpUser.getEmail());
						// rand true gives login state 1, and false gives -1.
						tempUser.setLoginState(rand ? 1 : -1);
						tempUser.setSnsName(tmpUser.getSnsName());
						tempUser.setType(tmpUser.getType());
						tempUser.setUser_truename(getJsonString(jsonObject,
								"user_truename"));
						tempUser.setUser_ico(getJsonString(jsonObject,
								"user_ico"));
						tempUser.setUser_gender(getJsonString(jsonObject,
								"user_gender"));
						tempUser.setUser_ages(getJsonString(jsonObject,
					            "user_birthday"));
						// Empty server values fall back to what the caller sent.
						if(tempUser.getUser_ages().equals(""))
							tempUser.setUser_ages(tmpUser.getUser_ages());
						if(tempUser.getUser_gender().equals(""))
							tempUser.setUser_gender(tmpUser.getUser_gender());
						mUserDataControl.saveRegisterUser(tempUser, -1);
					} else {
						// The passed object is updated in place, so the caller sees the new id and
						// profile fields after the call.
						tmpUser.setUserId(Integer.valueOf(jsonObject
								.getString("user_id")));
						tmpUser.setUser_truename(getJsonString(jsonObject,
								"user_truename"));
						tmpUser.setUser_ico(getJsonString(jsonObject,
								"user_ico"));
						tmpUser.setUser_gender(getJsonString(jsonObject,
								"user_gender"));
						tmpUser.setUser_ages(getJsonString(jsonObject,
					            "user_birthday"));
						mUserDataControl.saveRegisterUser(tmpUser);
						mUserDataControl.logonUser(tmpUser);
					}
					baseModel.error = "successful";
				} else {
					baseModel.error = jsonObject.getString("error");
					NeuLog.error("UpdateDatabase", baseModel.error);
				}

			} else {
				NeuLog.error("UpdateDatabase",
						"注册临时账号失败，失败code = "
								+ httpResponse.getStatusLine().getStatusCode());
			}
			httpRequest.releaseConnection();
			httpclient.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
			baseModel.error = "网络请求失败，请稍后再试。";
		}

		return baseModel;
	}

	// 用户登录
	public BaseModel startLogon(String name, String password, String snsName,
			int type) {
		// statuscode stays unset on a non-200 reply. Any exception, including a missing key in a
		// good reply, gives "-1" with the retry message.
		BaseModel basemodel = new BaseModel();
		try {
			// 请求http post
			HttpPost httpRequest = new HttpPost(
					LOGON_LINK);
			// Post参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("username", name)); // 用户名
			params.add(new BasicNameValuePair("password", password));
			String udidStr ="";
			// On an emulator the uid is the Wi-Fi MAC address, otherwise the combined id from
			// GetDeviceId. Either way, an empty value falls back to a label built from the screen
			// width and height.
			if(isEmulator()) //模拟器
			{
				WifiManager mWifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);		
				WifiInfo wifiInfo = mWifi.getConnectionInfo();
				udidStr = wifiInfo.getMacAddress();
				if(udidStr == null || udidStr.equals(""))
					udidStr = "unknown_emulator_width:"+Utils.getDeviceWidth()+"height:"+Utils.getDeviceHeight();
			}
			else
			{
				GetDeviceId device = new GetDeviceId(mContext);
				udidStr = device.getCombinedId();
				if(udidStr == null || udidStr.equals(""))
					udidStr = "unknown_phoneOrPad_width:"+Utils.getDeviceWidth()+"height:"+Utils.getDeviceHeight();
			}
			params.add(new BasicNameValuePair("uid", udidStr));
			// isEmulator is asked again for the type flag: "_vm" for an emulator, "_pm" otherwise.
			params.add(new BasicNameValuePair("type", isEmulator()?"_vm":"_pm"));
			// 添加请求参数
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 获取HTTPClient接口对象
			HttpClient httpclient = getHttpClient();
			// 获取HTTPResponse响应对象
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 获取返回码是否等于200
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				String line = null;
				while ((line = bufferedReader.readLine()) != null)
					builder.append(line);
				JSONObject jsonObject = new JSONObject(builder.toString());
				basemodel.statuscode = jsonObject.getString("statuscode");
				if (basemodel.statuscode.equals("0")) // 登录服务器成功
				{
					User user = new User();
					user.setUserId(Integer.valueOf(jsonObject
							.getString("userid"))); // 用户id
					String user_name = jsonObject.getString("username"); // 用户名
					String mobile = jsonObject.getString("mobile"); // 用户手机号码
					String user_mail = jsonObject.getString("email"); // 用户邮箱

					// The display name is chosen in order: username, then mobile, then email.
					// Empty or "null" values are skipped, and when all three are unusable the name
					// stays unset.
					if (!TextUtils.isEmpty(user_name)
							&& !user_name.equals("null")) { // 用户名
						user.setName(user_name);
					} else {
						if (!TextUtils.isEmpty(mobile)
								&& !mobile.equals("null")) { // 手机号
							user.setName(mobile);
						} else {
							if (!TextUtils.isEmpty(user_mail)
									&& !user_mail.equals("null")) { // 邮箱
								user.setName(user_mail);
							}
						}
					}
					if (!TextUtils.isEmpty(jsonObject.getString("email"))
							&& !jsonObject.getString("email").equals("null")) // 用户邮箱
					{
						user.setEmail(jsonObject.getString("email"));
					}
					if (!TextUtils.isEmpty(jsonObject.getString("mobile"))
							&& !jsonObject.getString("mobile").equals("null")) { // 用户手机
						user.setMobile(jsonObject.getString("mobile"));
					}
					user.setSnsName(snsName);
					user.setType(type);
					// The given password is kept on the user object handed to logonUser.
					user.setPassword(password);
					String user_truename = getJsonString(jsonObject,
							"user_truename");
					if (!Utils.isEmpty(user_truename)) // 昵称
					{
						// The nickname arrives URL-encoded and is decoded as UTF-8 before it is
						// stored.
						user_truename = URLDecoder.decode(user_truename,
								"UTF-8");

						user.setUser_truename(user_truename);
					}
					user.setUser_ico(getJsonString(jsonObject, "user_ico"));
					user.setUser_gender(getJsonString(jsonObject,
							"user_gender"));
					user.setUser_ages(getJsonString(jsonObject,
							"user_birthday"));
					mUserDataControl.logonUser(user);
				} else {
					basemodel.error = jsonObject.getString("error");
				}
			}
			httpRequest.releaseConnection();
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
			NeuLog.error("e", e.getMessage() + "");
			basemodel.statuscode = "-1";
			basemodel.error = "网络请求失败，请稍后再试。";
		}
		return basemodel;
	}
	
	/*
	 * 功能：判断手机是真机还是模拟器
	 * 
	 * @return boolean true(模拟器测试)
	 */
	public boolean isEmulator() {
		// A missing device id, or one of fifteen zeros, is treated as an emulator. getDeviceId
		// needs the phone-state permission, and calling it without that permission throws.
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		return (null == imei || imei.equals("000000000000000"));
	}

	// 用户注册
	public BaseModel startRegister(String name, String password, String mail,
			String snsName, int type) {
		// Posts the name, password and email. On statuscode 0 the user is saved locally with login
		// state -1 but not logged on. An unknown host sets the retry message, while other
		// exceptions set only "-1".
		BaseModel baseModel = new BaseModel();
		try {
			// 请求http post
			HttpPost httpRequest = new HttpPost(
					REGISTER_LINK);
			// Post参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("username", name)); // 用户名
			params.add(new BasicNameValuePair("password", password)); // 密码
			params.add(new BasicNameValuePair("email", mail)); // 邮箱地址
			// 添加请求参数
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 获取HTTPClient接口对象
			HttpClient httpclient = getHttpClient();
			// 获取HTTPResponse响应对象
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 获取返回码是否等于200
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				String line = null;
				while ((line = bufferedReader.readLine()) != null)
					builder.append(line);
				JSONObject jsonObject = new JSONObject(builder.toString());
				baseModel.statuscode = jsonObject.getString("statuscode");
				if (baseModel.statuscode.equals("0")) {
					String userId = jsonObject.getString("userid");
					User user = new User();
					// userid must be numeric. Otherwise the generic catch sets "-1".
					user.setUserId(Integer.valueOf(userId));
					user.setName(name);
					user.setEmail(mail);
					user.setLoginState(-1);
					user.setSnsName(snsName);
					user.setType(type);
					mUserDataControl.saveUser(user);
				} else {
					baseModel.error = jsonObject.getString("error");
				}
			} else {
				NeuLog.error("UpdateDatabase",
						"注册失败，失败code = "
								+ httpResponse.getStatusLine().getStatusCode());
			}
			httpRequest.releaseConnection();
			httpclient.getConnectionManager().shutdown();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			baseModel.error = "网络请求失败，请稍后再试。";
			baseModel.statuscode = "-1";
		} catch (Exception e) {
			e.printStackTrace();
			baseModel.statuscode = "-1";
		}
		return baseModel;
	}

	// 发送密码邮件
	public int startSendMail(String mail_address) {
		// -1 for a non-200 reply or any exception. Otherwise the server's statuscode as an int.
		int code = -1;
		try {
			// 请求http post
			HttpPost httpRequest = new HttpPost(
					FORGET_PWD_LINK);
			// Post参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The address is posted under the key "username".
			params.add(new BasicNameValuePair("username", mail_address)); // 邮箱地址

			// 添加请求参数
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 获取HTTPClient接口对象
			HttpClient httpclient = getHttpClient();
			// 获取HTTPResponse响应对象
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 获取返回码是否等于200
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				String line = null;
				while ((line = bufferedReader.readLine()) != null)
					builder.append(line);
				JSONObject jsonObject = new JSONObject(builder.toString());
				String statuscode = jsonObject.getString("statuscode");
				code = Integer.valueOf(statuscode);
			} else {
				NeuLog.error("UpdateDatabase",
						"注册失败，失败code = "
								+ httpResponse.getStatusLine().getStatusCode());
			}
			httpRequest.releaseConnection();
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	// 用户融合
	public boolean startUserMerge(String id, String password, String y_id,
			String y_password) {
		// True only for statuscode 0. The merged account from the reply is then logged on locally,
		// with y_password and the returned mobile number.
		boolean flag = false;
		try {
			// 请求http post
			HttpPost httpRequest = new HttpPost(USER_MERGE);
			// Post参数
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// 旧用户和融合用户
			params.add(new BasicNameValuePair("from_id", id));
			// The passwords are optional and a null value leaves the field out. Both ids are
			// always sent.
			if (password != null) {
				params.add(new BasicNameValuePair("from_pass", password));
			}
			params.add(new BasicNameValuePair("to_id", y_id));
			if (y_password != null) {
				params.add(new BasicNameValuePair("to_pass", y_password));
			}

			// 添加请求参数
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 获取HTTPClient接口对象
			HttpClient httpclient = getHttpClient();
			// 获取HTTPResponse响应对象
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 获取返回码是否等于200
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				String line = null;
				while ((line = bufferedReader.readLine()) != null)
					builder.append(line);
				JSONObject jsonObject = new JSONObject(builder.toString());
				String statuscode = jsonObject.getString("statuscode");
				if (statuscode.equals("0")) {
					flag = true;

					String user_id = jsonObject.getString("userid");
					String username = jsonObject.getString("username");
					String email = jsonObject.getString("email");
					String mobile = jsonObject.getString("mobile");
					mUserDataControl.logonUser(user_id, username, email, null, 0,
							y_password, mobile);

				}

			}
			httpRequest.releaseConnection();
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	public List<Advertisement> updateAds(String division) {

		// Stays null on a non-200 reply, a nonzero status or an IO or JSON error. An empty list is
		// a valid result when the ad array is empty.
		List<Advertisement> adList = null;
		try {

			adList = new ArrayList<Advertisement>();

			PackageManager packageManager = mContext.getPackageManager();
			// Fallback version for the path when the package lookup fails.
			String one_bookroomVersion = "3.0.0";
			try {
				PackageInfo packInfo = packageManager.getPackageInfo(
						mContext.getPackageName(),
						PackageManager.GET_CONFIGURATIONS);
				one_bookroomVersion = packInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			String url = NET_AD_LINK
					+ one_bookroomVersion;
			if (division != null) {
				// division is appended only when it is non-null.
				url += "/division/" + division;
			}
			// 请求服务器获取广告
			HttpGet httpRequest = new HttpGet(url);
			HttpClient httpClient = getHttpClient();
			// 服务器返回的内容
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 读取数据
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					builder.append(line);
				}
				JSONObject jsonObject = new JSONObject(builder.toString());
				String statuscode = jsonObject.getString("statuscode");

				if (Integer.valueOf(statuscode).intValue() == 0) {
					JSONArray listAds = jsonObject.getJSONArray("ad");
					for (int i = 0; i < listAds.length(); i++) {
						JSONObject childJsonObject = listAds.getJSONObject(i);
						String id = childJsonObject.getString("id");
						String image_url = childJsonObject
								.getString("image_url");
						String description = childJsonObject
								.getString("description");
						// type_code and target_id must exist because getString is called on them.
						// The values actually stored come from getJsonInt below, which gives -1
						// for non-integers.
						String type_code = childJsonObject
								.getString("type_code");
						String external_url = childJsonObject
								.getString("external_url");
						String target_id = childJsonObject
								.getString("target_id");
						String title = childJsonObject.getString("title");

						Advertisement ads = new Advertisement();
						ads.setId(Integer.valueOf(id));
						ads.setImage_url(image_url);
						ads.setDescription(description);
						ads.setType_code(getJsonInt(childJsonObject, "type_code"));
						ads.setExternal_url(external_url);
						ads.setTarget_id(getJsonInt(childJsonObject, "target_id"));
						ads.setTitle(title);

						// When the URL contains a dot, the local path is AD_IMG_SAVE_LOC_PATH plus
						// everything after the last slash, so "img/a.png" is saved as "a.png"
						// there.
						if (image_url.lastIndexOf(".") >= 0) {
							String filename = image_url.substring(image_url
									.lastIndexOf("/") + 1);
							String savePath = InternetUtils.AD_IMG_SAVE_LOC_PATH
									+ filename;
							ads.setImagePathLocal(savePath);
						}
						adList.add(ads);
					}
				} else {
					NeuLog.error("UpdateDatabase", "更新出版社标签失败！（出版社）,statuscode = " + statuscode);
					return null;
				}
			} else {
				return null;
			}

			httpRequest.releaseConnection();
			httpClient.getConnectionManager().shutdown();
		} catch (MalformedURLException e) {
			NeuLog.error("getAds", " --MalformedURLException-- ");
			e.printStackTrace();
			adList = null;
		} catch (IOException e) {
			NeuLog.error("getAds", " --IOException-- ");
			e.printStackTrace();
			adList = null;
		} catch (JSONException e) {
			NeuLog.error("getAds", " --JSONException-- ");
			e.printStackTrace();
			adList = null;
		}

		return adList;

	}

    /**
     * 获取所有推荐数据
     *
     * @param offset           偏移量
     * @param limit            每页显示书籍数量
     * @param userId           用户ID
     * @param recommends       接收推荐分类的列表
     * @return 0成功 1异常 3请求失败
     */
    public int updateRecommends(int offset, int limit,
                                int userId, List<Recommend> recommends) {
        // Starts at 1. The same 1 also covers any exception, and 3 covers a non-200 reply or a
        // nonzero status.
        int state = 1;
        try {
            String conRecPath = NET_RECOMMEND_LINK + "offset/"
                    + offset;
            if (limit != -1) {
                conRecPath += "/limit/" + limit;
            }

            // Uses the static version field. An empty value leaves out the version segment.
            if(!version.equals("")){
                conRecPath = conRecPath+"/version/"+version+"/";
            }
            NeuLog.debug("UpdateDatabase", "请求推荐路径：" + conRecPath);

            HttpGet httpRequest = new HttpGet(conRecPath);
            HttpClient client = getHttpClient();
            HttpResponse httpResponse = client.execute(httpRequest);

            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(httpResponse
                                .getEntity().getContent()));

                for (String s = bufferedReader.readLine(); s != null; s = bufferedReader
                        .readLine()) {
                    builder.append(s);
                }
                JSONObject jsonObject = new JSONObject(
                        builder.toString());
                String statusCode = jsonObject
                        .getString("statuscode");
                if (Integer.valueOf(statusCode) != 0) {
                    httpRequest.releaseConnection();
                    client.getConnectionManager().shutdown();
                    state = 3;
                    return state ;
                }
                // A reply without recommendations makes the loop below throw, which ends with 1.
                JSONArray recArray = getJSONArray(jsonObject, "recommendations");


                // 本地缓存的商品ID列表，匹配的商品标记为已购买
                ACache mCache = ACache.get(mContext);
                List<String> list = new ArrayList<String>();
                JSONArray ja = null;
                // A failed cache read leaves the id list empty, so every item stays unpaid.
                try {
                    ja = mCache.getAsJSONArray("good");
                } catch (Exception e) {

                }

                if (ja != null && ja.length() > 0) {
                    list.clear();
                    for (int j = 0; j < ja.length(); j++) {
                        String temp = ja.getString(j);
                        list.add(temp);
                    }
                }
                for (int i = 0; i < recArray.length(); i++) {
                    Recommend re = new Recommend();
                    List<Goods> goodsList = new ArrayList<Goods>();
                    JSONObject recContents = recArray.getJSONObject(i);
                    String recId = recContents
                            .getString("id");
                    String recTitle = recContents.getString("title");
                    String recType = recContents.getString("type");
                    String gallery = recContents.getString("gallery");

                    // Every recommendation must carry a goods array, or the call ends with 1.
                    JSONArray booksArray = getJSONArray(recContents, "goods");
                    for (int j = 0; j < booksArray.length(); j++) {
                        JSONObject bookContents = booksArray
                                .getJSONObject(j);
                        String id = bookContents.getString("id");
                        String price = bookContents.getString("price");
                        String name = bookContents.getString("name");
                        String pubdetaildate = bookContents.getString("pubdate");
                        String orientation = bookContents.getString("orientation");
                        String thumbPath = bookContents.getString("thumb");
                        String coverPath = bookContents.getString("image");
                        String type = getJsonString(bookContents,
                                "type");

                        String description = getJsonString(bookContents, "description");
                        String publisherName = getJsonString(bookContents, "publisher_name");
                        String ageName = getJsonString(bookContents, "ages_text");
                        int bundleId = -1;

                        try {
                            bundleId = getJsonInt(bookContents, "bundle");
                        } catch (Exception e) {
                        }

                        int seriesId = getJsonInt(bookContents, "series_id");
                        int publisherId = getJsonInt(bookContents, "publisher_id");

                        Goods goods = new Goods();
                        goods.setId(Integer.valueOf(id));
                        goods.setName(name);
                        goods.setImage_url(coverPath);
                        goods.setPrice(price);
                        goods.setBookstoreBook(1);
                        goods.setPublishing_time(pubdetaildate);
                        if (orientation != null && !orientation.
                                equals("") && !orientation.equals("null")) {
                            goods.setOrientation(Integer.valueOf(orientation));
                        }

                        goods.setPay_status(0);
                        // Cached ids are compared as strings, so "12" matches the id "12" but not
                        // "012".
                        if (list != null && list.size() > 0) {
                            for (int l = 0; l < list.size(); l++) {
                                if (list.get(l).equals(id)) {
                                    goods.setPay_status(1);
                                    break;
                                }
                            }
                        }
                        goods.setThumb_url(thumbPath);
                        goods.setType(type);
                        // A bundle item uses its own id as its bundle id. Other items take the
                        // bundle field, which is -1 when absent.
                        if (type.equals("bundle")) {
                            goods.setBundle_id(Integer.valueOf(id));
                        } else {
                            goods.setBundle_id(bundleId);
                        }
                        goods.setDescription(description);
                        goods.setSeriesId(seriesId);
                        goods.setPublisherId(publisherId);
                        goods.setAge_text(ageName);
                        goods.setPublisherName(publisherName);
                        goodsList.add(goods);
                    }
                    re.setId(Integer.valueOf(recId));
                    re.setName(recTitle);
                    re.setType(recType);
                    re.setGallery(gallery);
                    re.setGoodsList(goodsList);
                    recommends.add(re);
                }
                state = 0;
                httpRequest.releaseConnection();
                client.getConnectionManager().shutdown();
            } else {
                NeuLog.error("UpdateDatabase", "打印Code:"
                        + httpResponse.getStatusLine().getStatusCode());
                state = 3;
            }


        } catch (SocketException e) {
            state = 1;
            e.printStackTrace();
        } catch (Exception e) {
            state = 1;
            e.printStackTrace();
        }
        return state;
    }



    /**
     * 获取单个推荐数据
     *
     * @param offset           分页偏移量
     * @param limit            每页显示书籍数量
     * @param userId           用户ID
     * @param recommendationId 分类ID
     * @return 推荐分类
     */
    public Recommend updateRecommend(int offset, int limit,
                                           int userId, int recommendationId) {
        // Returned even on failure. It is null only after a non-200 reply. A socket or other error
        // returns whatever was filled so far, possibly an empty object.
        Recommend recommend = new Recommend();
        try {
            String conRecPath = NET_RECOMMEND_LINK + "offset/"
                    + offset;
            if(limit!=-1){
                conRecPath +=  "/limit/" + limit;
            }

            if(userId != -1){
                conRecPath += "/user/" + userId;
            }

            // -1 leaves out the recommendation segment, as it does for limit and user.
            if(recommendationId != -1){
                conRecPath += "/recommendation/" + recommendationId;
            }
            NeuLog.debug("UpdateDatabase", "请求推荐路径：" + conRecPath);

            HttpGet httpRequest = new HttpGet(conRecPath);
            HttpClient client = getHttpClient();
            HttpResponse httpResponse = client.execute(httpRequest);

            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(httpResponse
                                .getEntity().getContent()));

                for (String s = bufferedReader.readLine(); s != null; s = bufferedReader
                        .readLine()) {
                    builder.append(s);
                }
                JSONObject jsonObject = new JSONObject(
                        builder.toString());

                String statusCode = jsonObject
                        .getString("statuscode");
                // The status is copied first so the caller can check it. A nonzero status also
                // copies the error text, or "" when there is none.
                recommend.setStatuscode(statusCode);
                if (Integer.valueOf(statusCode) != 0) {
                    recommend.setError(getJsonString(jsonObject,"error"));
                    httpRequest.releaseConnection();
                    client.getConnectionManager().shutdown();
                    return recommend;
                }
                List<Goods> goodsList = new ArrayList<Goods>();

                JSONObject recommendJsonObject = jsonObject
                        .getJSONObject("recommendation");
                String recId = recommendJsonObject
                        .getString("id");
                String recTitle = recommendJsonObject.getString("title");
                String recType = recommendJsonObject.getString("type");
                JSONArray booksArray = getJSONArray(recommendJsonObject, "goods");

                // Without a goods array, only statuscode is filled in: the id, title and type read
                // above are not set.
                if(booksArray != null){

                    // 本地缓存的商品ID列表，匹配的商品标记为已购买
                    ACache mCache = ACache.get(mContext);
                    List<String> list = new ArrayList<String>();
                    JSONArray ja = null;
                    try {
                        ja = mCache.getAsJSONArray("good");
                    } catch (Exception e) {

                    }

                    if (ja != null && ja.length() > 0) {
                        list.clear();
                        for (int j = 0; j < ja.length(); j++) {
                            String temp = ja.getString(j);
                            list.add(temp);
                        }
                    }
                    for (int j = 0; j < booksArray.length(); j++) {
                        JSONObject bookContents = booksArray.getJSONObject(j);

                        String id = bookContents.getString("id");
                        String type = getJsonString(bookContents, "type");
                        int bundleId = getJsonInt(bookContents,"bundle");
                        String price = bookContents.getString("price");
                        String name = bookContents.getString("name");
                        String pubdetaildate = bookContents.getString("pubdate");
                        String orientation = bookContents.getString("orientation");
                        String thumbPath = bookContents.getString("thumb");
                        String coverPath = bookContents.getString("image");
                        String desc = getJsonString(bookContents, "description");
                        String publisherName = getJsonString(bookContents, "publisher_name");
                        String ageName = getJsonString(bookContents, "ages_text");
                        int seriesId = getJsonInt(bookContents, "series_id");
                        int publisherId = getJsonInt(bookContents, "publisher_id");

                        Goods goods = new Goods();
                        goods.setId(Integer.valueOf(id));
                        goods.setName(name);
                        goods.setImage_url(coverPath);
                        goods.setPrice(price);
                        goods.setBookstoreBook(1);
                        goods.setPublishing_time(pubdetaildate);
                        if(type.equals("bundle")){
                            goods.setBundle_id(Integer.valueOf(id));
                        }else{
                            goods.setBundle_id(bundleId);
                        }

                        if (orientation != null && !orientation.
                                equals("") && !orientation.equals("null")) {
                            goods.setOrientation(Integer.valueOf(orientation));
                        }

                        goods.setPay_status(0);
                        if (list != null && list.size() > 0) {
                            for (int l = 0; l < list.size(); l++) {
                                if (list.get(l).equals(id)) {
                                    goods.setPay_status(1);
                                    break;
                                }
                            }
                        }
                        goods.setThumb_url(thumbPath);
                        goods.setType(type);
                        goods.setDescription(desc);
                        goods.setSeriesId(seriesId);
                        goods.setPublisherId(publisherId);
                        goods.setAge_text(ageName);
                        goods.setPublisherName(publisherName);
                        goodsList.add(goods);
                    }

                    recommend.setId(Integer.valueOf(recId));
                    recommend.setName(recTitle);
                    recommend.setType(recType);
                    recommend.setGoodsList(goodsList);
                    httpRequest.releaseConnection();
                    client.getConnectionManager().shutdown();
                    return recommend;
                }
            } else {
                NeuLog.error("UpdateDatabase", "打印Code:"
                        + httpResponse.getStatusLine().getStatusCode());
                recommend = null;
            }


        } catch (SocketException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recommend;
    }

    /**
     * 查询用户已购买的书籍
     * @param goodsId
     * @param userId
     * @return 0成功 1网络异常 2其他异常 3请求失败 -1响应异常
     */
    public int getPurchasedInfo(int goodsId, int userId){
        // Stays -1 after a non-200 reply.
        int state = -1;
        try {
            String conRecPath = NET_PURCHASE_LINK +
                    "user/"+userId+"/receipt/"+goodsId;
            NeuLog.debug("UpdateDatabase", "请求推荐路径：" + conRecPath);
            BookDataControl dataControl = new BookDataControl(mContext);

            HttpGet httpRequest = new HttpGet(conRecPath);
            HttpClient client = getHttpClient();
            HttpResponse httpResponse = client.execute(httpRequest);

            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(httpResponse
                                .getEntity().getContent()));

                for (String s = bufferedReader.readLine(); s != null; s = bufferedReader
                        .readLine()) {
                    builder.append(s);
                }
                JSONObject jsonObject = new JSONObject(
                        builder.toString());
                String statusCode = jsonObject
                        .getString("statuscode");
                if (Integer.valueOf(statusCode) != 0) {
                    httpRequest.releaseConnection();
                    client.getConnectionManager().shutdown();
                    state = 3;
                    return state ;
                }
                // Each entry in goods_files updates or creates the local book with its file URLs
                // and sizes and marks it paid. A missing goods_files makes the loop throw, which
                // gives 2.
                JSONArray pacArray = getJSONArray(jsonObject, "goods_files");

                for (int i = 0; i < pacArray.length(); i++) {
                    Book book = null;
                    JSONObject bookContents = pacArray
                            .getJSONObject(i);
                    int id = getJsonInt(bookContents, "goods_id");
                    String filePath = getJsonString(bookContents,
                            "file");
                    String filePathSD = getJsonString(bookContents,
                            "file_sd");
                    String filePathProbation = getJsonString(bookContents,
                            "file_tr");
                    String ext = getJsonString(bookContents, "ext");
                    String size = getJsonString(bookContents,
                            "size");
                    String sizeSD = getJsonString(bookContents,
                            "size_sd");
                    String sizeProbation = getJsonString(bookContents,
                            "size_tr");

                    String is_copy_sd = getJsonString(bookContents,
                            "is_copy_sd");
                    String is_copy = getJsonString(bookContents,
                            "is_copy");

                    String ext_sd = getJsonString(bookContents,
                            "ext_sd");
                    String ext_tr = getJsonString(bookContents,
                            "ext_tr");

                    // id comes from getJsonInt, so a missing goods_id is looked up and stored as
                    // -1.
                    book = dataControl.getBookMsg(Integer.valueOf(id));
                    if(book == null){
                        book = new Book();
                    }
                    book.setId(id);
                    book.setFilePath(filePath);
                    book.setExt(ext);
                    book.setTotalSize(size);
                    if(!TextUtils.isEmpty(filePathSD)){
                        book.setFileUrlForSD(filePathSD);
                        book.setFileSizeSd(sizeSD);
                    }
                    if(!TextUtils.isEmpty(filePathProbation)){
                        book.setFileUrlForProbation(filePathProbation);
                        book.setFileSizeProbation(sizeProbation);
                    }


                    book.setIsCopySd(is_copy_sd);
                    book.setIsCopy(is_copy);

                    book.setExtSd(ext_sd);
                    book.setExtTr(ext_tr);
                    // Set to 1 regardless of the reply, because the server has just confirmed the
                    // purchase.
                    book.setPay_status(1);
                    dataControl.addBook(book);

                }
                state = 0;
                httpRequest.releaseConnection();
                client.getConnectionManager().shutdown();
            } else {
                NeuLog.error("UpdateDatabase", "打印Code:"
                        + httpResponse.getStatusLine().getStatusCode());
            }


        } catch (SocketException e) {
            state = 1;
            e.printStackTrace();
        } catch (Exception e) {
            state = 2;
            e.printStackTrace();
        }
        return state;
    }

    /**
     * 注册推送
     * 
     * @param device_token 设备ID
     * @return -1响应异常 1网络异常 2其他异常 3响应请求失败 0成功
     */
    public int registerNotificationToken(String device_token) {
        int state = -1;
        try {
            String conRecPath = NET_REGISTER_NOTIFICATION_TOKEN_LINK +
                                "token/"+device_token;
            NeuLog.debug("UpdateDatabase", "请求推荐路径：" + conRecPath);

            HttpGet httpRequest = new HttpGet(conRecPath);
            HttpClient client = getHttpClient();
            HttpResponse httpResponse = client.execute(httpRequest);

            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(httpResponse
                                .getEntity().getContent()));

                for (String s = bufferedReader.readLine(); s != null; s = bufferedReader
                        .readLine()) {
                    builder.append(s);
                }
                JSONObject jsonObject = new JSONObject(
                        builder.toString());
                String statusCode = jsonObject
                        .getString("statuscode");
                // A nonzero status gives 3 and zero gives 0. -1 remains after a non-200 reply.
                if (Integer.valueOf(statusCode) != 0) {
                    httpRequest.releaseConnection();
                    client.getConnectionManager().shutdown();
                    state = 3;
                }else {
                    state = 0;
                }
                httpRequest.releaseConnection();
                client.getConnectionManager().shutdown();
            }


        } catch (SocketException e) {
            state = 1;
            e.printStackTrace();
        } catch (Exception e) {
            state = 2;
            e.printStackTrace();
        }
        return state;
    }
    /**
     * 更新免费书籍标签
     * 
     * @param userId 用户ID
     * @return 是否成功
     */
    public synchronized boolean updateFreeBooks(int userId){

        BookTag bookTag = null;
        boolean isSuccess = false;
        try {

            // Same flow as updateBookTags with a /charge/free segment. Both replace the whole
            // local tag table, so whichever ran last decides its contents.
            String urlPath = NET_ALL_TAGS+
                    "/charge/free";
            if (userId != -1) {
                urlPath += "/user/"+userId;
            }

            HttpGet httpRequest = new HttpGet(
                    urlPath);
            HttpClient client = getHttpClient();
            HttpResponse httpResponse = client.execute(httpRequest);

            if (httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {
                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity()
                                .getContent()));
    
                for (String s = bufferedReader.readLine(); s != null; s = bufferedReader
                        .readLine()) {
                    builder.append(s);
                }
                JSONObject jsonObject = new JSONObject(builder.toString());
                String statuscode = jsonObject.getString("statuscode");
                if (Integer.valueOf(statuscode) == 0) {
                    JSONArray tags = jsonObject.getJSONArray("tags");
                    mBookDataControl.deleteBookTag();
                    for (int j = 0; j < tags.length(); j++) {
                        JSONObject tag = tags.getJSONObject(j);
                        String id = tag.getString("id");
                        String text = tag.getString("text");
                        bookTag = new BookTag();
                        bookTag.setId(Integer.valueOf(id));
                        bookTag.setText(text);
                        mBookDataControl.addBookTag(bookTag);
                    }
                    isSuccess = true;
                } else {
                    NeuLog.error(
                            "UpdateDatabase",
                            "更新标签失败！（标签）,statuscode = "
                                    + statuscode);
                }
    
                httpRequest.releaseConnection();
                client.getConnectionManager().shutdown();
            }
        } catch (MalformedURLException e) {
            NeuLog.error("getAllTags", " --MalformedURLException-- ");
            e.printStackTrace();
        } catch (IOException e) {
            NeuLog.error("getAllTags", " --IOException-- ");
            e.printStackTrace();
        } catch (JSONException e) {
            NeuLog.error("getAllTags", " --JSONException-- ");
            e.printStackTrace();
        }
        return isSuccess;
    }

  /**
   * 根据ID获取书包内容
   */
  public BookPackage getSingleBundle(final int userId, final int bundleId) {
    BookPackage bookPackage = new BookPackage();
    try {
      // offset 0 and limit 100 are fixed, so at most 100 books of the bundle are requested.
      String conRecPath = NET_PACKAGE_LINK + "offset/0/limit/100/bundle/"
          + bundleId;
      if (userId != -1) {
        conRecPath += "/user/" + userId;
      }
      NeuLog.debug("UpdateDatabase", "请求推荐路径：" + conRecPath);
      HttpGet httpRequest = new HttpGet(conRecPath);
      HttpClient client = this.getHttpClient();
      String result = "";
      HttpResponse httpResponse = client.execute(httpRequest);
      if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        StringBuilder sb = new StringBuilder();
        String line;
        BufferedReader br =
            new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
        line = br.readLine();
        while (line != null) {
          sb.append(line);
          line = br.readLine();
        }
        result = sb.toString();
        JSONObject jsonObjRecv = new JSONObject(result);
        int statuscode = Integer.valueOf(jsonObjRecv.getString("statuscode"));
        // Any nonzero status returns null.
        if (statuscode != 0) {
          httpRequest.releaseConnection();
          client.getConnectionManager().shutdown();
          return null;
        }
        // bundle is required. getJSONObject throws when it is missing, and the catch returns null.
        JSONObject bundle = jsonObjRecv.getJSONObject("bundle");
        List<Book> books = new ArrayList<Book>();
        String name;
        String description;
        String image_url;
        String thum_url;
        String price;
        String original_price;
        int purchased;
        int pay_status;
        int pacId;
        int goodsId;
        if (bundle != null) {
          pacId = getJsonInt(bundle, "id");
          goodsId = getJsonInt(bundle, "goods_id");
          name = getJsonString(bundle, "name");
          description = getJsonString(bundle, "description");
          image_url = getJsonString(bundle, "image");
          thum_url = getJsonString(bundle, "thumb");
          price = getJsonString(bundle, "price");
          original_price = getJsonString(bundle, "original_price");
          purchased = getJsonInt(bundle, "purchased");
          pay_status = getJsonInt(bundle, "pay_status");
          // The bundle must carry goods, or the loop throws and null is returned.
          JSONArray good = getJSONArray(bundle, "goods");
          for (int j = 0; j < good.length(); j++) {
            JSONObject book = good.getJSONObject(j);
            int id = getJsonInt(book, "id");
            String bookPrice = getJsonString(book, "price");
            String bookName = getJsonString(book, "name");
            String pubdetaildate = getJsonString(book, "pubdate");
            String orientation = getJsonString(book, "orientation");
            String thumbPath = getJsonString(book, "thumb");
            String coverPath = getJsonString(book, "image");
            String file = getJsonString(book, "file");
            String filePathSD = getJsonString(book, "file_sd");
            String filePathProbation = getJsonString(book, "file_tr");
            String sizeSD = getJsonString(book, "size_sd");
            String sizeProbation = getJsonString(book, "size_tr");
            String is_copy_sd = getJsonString(book, "is_copy_sd");
            String is_copy = getJsonString(book, "is_copy");
            String ext = getJsonString(book, "ext");
            String publisher = getJsonString(book, "publisher_name");
            String ages_text = getJsonString(book, "ages_text");
            // pay_status is required on every book and must be an integer.
            String book_pay_status = book.getString("pay_status");
            String totleSize = getJsonString(book, "size");
            String ext_sd = getJsonString(book, "ext_sd");
            String ext_tr = getJsonString(book, "ext_tr");
            int seriesId;
            seriesId = getJsonInt(book, "series_id");
            int publisherId = getJsonInt(book, "publisher_id");
            String seriesName = getJsonString(book, "series_name");
            Book b = new Book();
            b.setId(id);
            b.setName(bookName);
            b.setImagePath(coverPath);
            // Book prices go through formatPrice, while the bundle's own price and original price
            // are kept exactly as sent.
            b.setPrice(formatPrice(bookPrice));
            b.setPubdetaildate(pubdetaildate);
            b.setPublisher(publisher);
            b.setFilePath(file);
            b.setExt(ext);
            b.setAges(ages_text);
            b.setPay_status(Integer.valueOf(book_pay_status));
            b.setThumbPath(thumbPath);
            b.setTotalSize(totleSize);
            if (!TextUtils.isEmpty(filePathSD)) {
              b.setFileUrlForSD(filePathSD);
              b.setFileSizeSd(sizeSD);
            }
            if (!TextUtils.isEmpty(filePathProbation)) {
              b.setFileUrlForProbation(filePathProbation);
              b.setFileSizeProbation(sizeProbation);
            }
            b.setIsCopySd(is_copy_sd);
            b.setIsCopy(is_copy);
            b.setExtSd(ext_sd);
            b.setExtTr(ext_tr);
            if (orientation != null && !orientation.equals("") && !orientation.equals("null")) {
              b.setOrientation(orientation);
            }
            setSeries(b, seriesId, seriesName);
            b.setPublisherId(publisherId);
            books.add(b);
          }
          bookPackage.setId(pacId);
          bookPackage.setGoods_id(goodsId);
          bookPackage.setName(name);
          bookPackage.setDescription(description);
          bookPackage.setImage_url(image_url);
          bookPackage.setThum_url(thum_url);
          bookPackage.setPrice(price);
          bookPackage.setOriginal_price(original_price);
          bookPackage.setPurchased(purchased);
          bookPackage.setPay_status(pay_status);
          bookPackage.setBooks(books);
        }
        httpRequest.releaseConnection();
        client.getConnectionManager().shutdown();
        return bookPackage;
      } else {
        NeuLog.error("UpdateDatabase", "打印Code:" + httpResponse.getStatusLine().getStatusCode());
        return null;
      }
    } catch (SocketException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (ClientProtocolException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 根据系列ID请求书籍列表, 并存入缓存
   * 
   * @param seriesId
   *          系列ID
   */
  public synchronized void requestBookPackageById(List<Book> books, int userId, int seriesId) {
    try {
      // Example: series 17 gives a path ending "sort/asc/offset/0/limit/100/series/17", and the
      // cache key becomes "sections17".
      String conBookPath = NET_GOOD_PATH + "asc/offset/0/limit/100/series/"
          + seriesId;
      NeuLog.debug("UpdateDatabase", "请求书籍路径：" + conBookPath);
      HttpGet httpRequest = new HttpGet(conBookPath);
      HttpClient client = this.getHttpClient();
      String result = "";
      HttpResponse httpResponse = client.execute(httpRequest);
      if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        StringBuilder sb = new StringBuilder();
        String line;
        BufferedReader br =
            new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
        line = br.readLine();
        while (line != null) {
          sb.append(line);
          line = br.readLine();
        }
        result = sb.toString();
        JSONObject jsonObjRecv = new JSONObject(result);
        // Only statuscode 1 stops here. Other nonzero codes go on to read goods.
        if (Integer.valueOf(jsonObjRecv.getString("statuscode")) == 1) {
          httpRequest.releaseConnection();
          client.getConnectionManager().shutdown();
          return;
        }
        JSONArray section = this.getJSONArray(jsonObjRecv, "goods");
        // A reply without goods leaves books and the cache untouched.
        if (section == null) {
          return;
        }
        for (int i = 0; i < section.length(); i++) {
          JSONObject book = section.getJSONObject(i);
          String id_book = book.getString("id");
          String name = book.getString("name");
          String price = book.getString("price");
          String orientation = book.getString("orientation");
          String publishing_time = book.getString("publishing_time");
          String image_url = book.getString("image_url");
          String thumb_url = book.getString("thumb_url");
          String file_url = book.getString("file_url");
          String file_ext = book.getString("file_ext");
          String file_size = book.getString("file_size");
          // 值不使用, 缺少该字段时抛出异常
          book.getString("pay_status");
          // These replies use the file_url_ and file_size_ prefixes, unlike the file_sd style used
          // by the other endpoints.
          String filePathSD = getJsonString(book, "file_url_sd");
          String filePathProbation = getJsonString(book, "file_url_tr");
          String sizeSD = getJsonString(book, "file_size_sd");
          String sizeProbation = getJsonString(book, "file_size_tr");
          String is_copy_sd = getJsonString(book, "is_copy_sd");
          String is_copy = getJsonString(book, "is_copy");
          String ext_sd = getJsonString(book, "file_ext_sd");
          String ext_tr = getJsonString(book, "file_ext_tr");
          int publisherId = getJsonInt(book, "publisher_id");
          // 初始化对象,并赋值
          Book b = new Book();
          b.setId(Integer.valueOf(id_book));
          b.setName(name);
          b.setPrice(formatPrice(price));
          b.setPubdate(publishing_time);
          if (!TextUtils.isEmpty(filePathSD)) {
            b.setFileUrlForSD(filePathSD);
            b.setFileSizeSd(sizeSD);
          }
          if (!TextUtils.isEmpty(filePathProbation)) {
            b.setFileUrlForProbation(filePathProbation);
            b.setFileSizeProbation(sizeProbation);
          }

          b.setIsCopySd(is_copy_sd);
          b.setIsCopy(is_copy);
          b.setExtSd(ext_sd);
          b.setExtTr(ext_tr);
          if (orientation != null && !orientation.equals("") && !orientation.equals("null")) {
            b.setOrientation(orientation);
          }
          b.setImagePath(image_url);
          b.setThumbPath(thumb_url);
          b.setFilePath(file_url);
          b.setExt(file_ext);
          b.setTotalSize(file_size);
          // Every book starts unpaid. The cache pass below may raise it to 1.
          b.setPay_status(0);
          setSeries(b, seriesId);
          b.setPublisherId(publisherId);
          books.add(b);
        }

        // 将缓存中 good 列表里的商品ID与书籍比对, ID相等的书籍 pay_status 置为1

        ACache mCache = ACache.get(mContext);
        List<String> arr = new ArrayList<String>();
        JSONArray sections = mCache.getAsJSONArray("good");
        if (sections != null) {
          if (sections.length() > 0) {
            arr.clear();
            for (int j = 0; j < sections.length(); j++) {
              String temp = sections.getString(j);
              arr.add(temp);
            }
            if (arr != null) {
              if (arr.size() > 0) {
                // Any book whose id equals a cached id becomes paid, and unlisted books keep 0. A
                // non-integer cache entry throws and is only printed.
                for (int n = 0; n < arr.size(); n++) {
                  for (int j = 0; j < books.size(); j++) {
                    if (books.get(j).getId() == Integer.parseInt(arr.get(n))) {
                      books.get(j).setPay_status(1);
                    }
                  }
                }
              }
            }
          }
        }
        // 将查询出的书籍列表存入缓存
        mCache.remove("sections" + seriesId);
        mCache.put("sections" + seriesId, section);
        httpRequest.releaseConnection();
        client.getConnectionManager().shutdown();
      } else {
        NeuLog.error("UpdateDatabase", "打印Code:" + httpResponse.getStatusLine().getStatusCode());
      }
    } catch (SocketException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 为账户绑定邮箱
   * 
   * @param userId
   *          用户ID
   * @param mail
   *          邮箱地址
   * @return String,返回的状态码, 请求失败时为 9999
   */
  public String setMail(int userId, String mail) {
    String statuscode = "9999";// 请求失败
    try {
      HttpPost httpRequest = new HttpPost(NET_SET_MAIL_PATH);
      String result = "";
      // 添加数据
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      // Posted as a UTF-8 form. The server's code string replaces 9999 only after a 200 reply that
      // parses.
      params.add(new BasicNameValuePair("user_id", String.valueOf(userId)));
      params.add(new BasicNameValuePair("email", mail));
      // 编码
      httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
      // 发出请求
      HttpClient client = this.getHttpClient();
      HttpResponse httpResponse = client.execute(httpRequest);
      if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        StringBuilder sb = new StringBuilder();
        String line;
        BufferedReader br =
            new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
        line = br.readLine();
        while (line != null) {
          sb.append(line);
          line = br.readLine();
        }
        result = sb.toString();
        // 获得json结果
        JSONObject jsonObjRecv = new JSONObject(result);
        // 获得状态码
        statuscode = jsonObjRecv.getString("statuscode");
      }
      httpRequest.releaseConnection();
      client.getConnectionManager().shutdown();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return statuscode;
  }

  /**
   * 找回密码
   * 
   * @param username
   *          用户名
   * @return String,返回的状态码, 请求失败时为 9999
   */
  public String retrievePwd(String username) {
    String statuscode = "9999";// 请求失败
    try {
      HttpPost httpRequest = new HttpPost(NET_RETRIEVE_PWD_PATH);
      String result = "";
      // 添加数据
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      // Same flow as setMail, with only a username field.
      params.add(new BasicNameValuePair("username", username));
      // 编码
      httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
      // 发出请求
      HttpClient client = this.getHttpClient();
      HttpResponse httpResponse = client.execute(httpRequest);
      if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        StringBuilder sb = new StringBuilder();
        String line;
        BufferedReader br =
            new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
        line = br.readLine();
        while (line != null) {
          sb.append(line);
          line = br.readLine();
        }
        result = sb.toString();
        // 获得json结果
        JSONObject jsonObjRecv = new JSONObject(result);
        // 获得状态码
        statuscode = jsonObjRecv.getString("statuscode");
      }
      httpRequest.releaseConnection();
      client.getConnectionManager().shutdown();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return statuscode;
  }

  /**
   * 根据发布商Id获取发布商名字
   * 
   * @param publisherId
   *          发布商Id
   * @return 发布商名字
   */
  public String getPublisherName(String publisherId) {
    // Stays empty when the request fails or the reply has no names. Only the first entry of names
    // is used.
    String name = "";
    String requestUrl = NET_PUBLISHER_PATH;
    // The id is appended unencoded.
    requestUrl += publisherId;
    try {
      HttpGet httpRequest = new HttpGet(requestUrl);
      HttpClient client = this.getHttpClient();
      HttpResponse httpResponse;
      httpResponse = client.execute(httpRequest);
      if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        StringBuilder sb = new StringBuilder();
        String line;
        BufferedReader br =
            new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
        line = br.readLine();
        while (line != null) {
          sb.append(line);
          line = br.readLine();
        }
        JSONObject jsonObjRecv = new JSONObject(sb.toString());
        JSONArray jsonArray = getJSONArray(jsonObjRecv, "names");
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        name = jsonObject.getString("name");
      }
      httpRequest.releaseConnection();
      client.getConnectionManager().shutdown();
    } catch (SocketException e) {
    } catch (Exception e) {
      e.printStackTrace();
    }
    return name;

  }

  /**
   * 更新标签列表
   * 
   * @param tagList
   *          标签ID序列
   * @param age_from
   * @param age_to
   * @param publisher
   * @param bookTags
   * @return 0 成功, 1 网络异常, 2 其他异常, 3 服务器返回状态码 1
   */
  public int updateTags(List<Integer> tagList, int age_from, int age_to, int publisher,
      List<BookTag> bookTags) {
    String requestUrl;
    // 0 also covers a 200 reply without tags.
    int result = 0;
    requestUrl = NET_TAGS;
    if (tagList != null && !tagList.isEmpty()) {
      StringBuffer sb = new StringBuffer();
      // The ids are joined with commas, the last comma is removed, and the result is encoded.
      // Example: [3, 8] becomes "3,8" and then "3%2C8".
      for (int i : tagList) {
        sb.append(String.valueOf(i) + ",");
      }
      sb.deleteCharAt(sb.length() - 1);
      String str;
      try {
        str = URLEncoder.encode(sb.toString(), "UTF-8");
        requestUrl += "/tags/" + str;
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }

    if (age_from != -1) {
      requestUrl += "/age_from/" + String.valueOf(age_from);
    }
    if (age_to != -1) {
      requestUrl += "/age_to/" + String.valueOf(age_to);
    }
    if (publisher != -1) {
      requestUrl += "/publisher/" + String.valueOf(publisher);
    }
    try {
      HttpGet httpRequest = new HttpGet(requestUrl);
      HttpClient client = this.getHttpClient();
      HttpResponse httpResponse = client.execute(httpRequest);
      String statuscode = "";
      if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        StringBuilder sb = new StringBuilder();
        String line;
        BufferedReader br =
            new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
        line = br.readLine();
        while (line != null) {
          sb.append(line);
          line = br.readLine();
        }
        JSONObject jsonObjRecv = new JSONObject(sb.toString());
        statuscode = jsonObjRecv.getString("statuscode");
        if (Integer.valueOf(statuscode) == 1) {
          httpRequest.releaseConnection();
          client.getConnectionManager().shutdown();
          return 3;
        }
        JSONArray tags = getJSONArray(jsonObjRecv, "tags");
        if (tags == null) {
          return 0;
        }
        for (int i = 0; i < tags.length(); i++) {
          JSONObject tag = tags.getJSONObject(i);
          // id and goods must be JSON integers or numeric strings. A missing key gives 2 after the
          // earlier tags were already appended to bookTags.
          int id = tag.getInt("id");
          String text = tag.getString("text");
          int goodCount = tag.getInt("goods");
          BookTag bookTag = new BookTag();
          bookTag.setId(id);
          bookTag.setText(text);
          bookTag.setGoodsCount(goodCount);
          bookTags.add(bookTag);
        }
      } else {
        result = 2;
      }
      httpRequest.releaseConnection();
      client.getConnectionManager().shutdown();
    } catch (SocketException e) {
      result = 1;
    } catch (Exception e) {
      e.printStackTrace();
      result = 2;
    }
    return result;
  };

	/**
	 * 从服务器获取符合条件的系列信息
	 *
	 * @param tagList    标签ID列表
	 * @param age_from   适合阅读年龄(min)
	 * @param age_to     适合阅读年龄(max)
	 * @param publisher  出版社ID
	 * @param seriesList 用于存放取得的系列信息
	 * @param limit      返回结果条数
	 * @param offset     返回检索记录开始偏移量
	 * @return 0成功, 1网络异常, 2其他异常, 3服务器返回失败
	 */
	public int updateSeriesByTag(List<Integer> tagList,int age_from, int age_to, int publisher, List<SeriesInfo> seriesList,
	                             int limit, int offset) {
		HttpGet httpRequest;
		HttpClient httpclient;
		HttpResponse httpResponse;

		NeuLog.debug("UpdateDatabase", "updateSeriesByTag");
		// Built from NET directly with the client "democlient", and category 1006 is added at the
		// end.
		String url = NET + "tag/series/format/json/client/democlient/platform/android";
		if (tagList != null && !tagList.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			for (int i : tagList) {
				sb.append(i + ",");
			}
			sb.deleteCharAt(sb.length() - 1);
			try {
				url += "/tags/" + URLEncoder.encode(sb.toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}		}
		if (age_from != -1) {
			url += "/age_from/" + age_from;
		}
		if (age_to != -1) {
			url += "/age_to/" + age_to;
		}
		if (publisher != -1) {
			url += "/publisher/" + publisher;
		}
		if (limit != -1) {
			url += "/limit/" + limit;
		}
		if (offset != -1) {
			url += "/offset/" + offset;
		}
		url += "/category/1006";
		NeuLog.debug("UpdateDatabase", "-- url:"+url);
	int state;
		try {
			httpRequest = new HttpGet(url);

		// 取得HttpClinet 对象
		httpclient = getHttpClient();

			// 请求HttpClinet

				httpResponse = httpclient.execute(httpRequest);

				// 请求成功
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					StringBuilder builder = new StringBuilder();
					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(httpResponse.getEntity().getContent()));
					for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
						builder.append(s);
					}
					// 取得JSON对象
					JSONObject jsonObject = new JSONObject(builder.toString());

					// 判断请求是否成功, statuscode为1表示失败
					int statusCode = Integer.valueOf(jsonObject.getString("statuscode"));
					if (statusCode == 1) {
						// 释放资源
						httpRequest.releaseConnection();
						httpclient.getConnectionManager().shutdown();
						return 3;
					}
					JSONArray seriesArray = getJSONArray(jsonObject, "series");
					// A reply without series returns 0 and leaves the cache unchanged.
					if(seriesArray==null){
						return 0;
					}
					for (int i = 0; i < seriesArray.length(); i++) {
						JSONObject seriesContents = seriesArray.getJSONObject(i);
						int id = seriesContents.getInt("series_id");						//id
						String name = seriesContents.getString("series_name");
						String desc = seriesContents.getString("desc");
						String logo = seriesContents.getString("logo");
						int category_id=seriesContents.getInt("category_id");	//分类id
						String category_name=seriesContents.getString("category_name");
						int publisher_id= seriesContents.getInt("publisher_id");
						String publisher_name=seriesContents.getString("publisher_name");
						int ages_id=seriesContents.getInt("ages_id");
						String ages_text=seriesContents.getString("ages_text");
						int goodsCount=seriesContents.getInt("goods");
						int bundle=-1;
						// A JSON null bundle keeps -1. Any other value must be an integer.
						if(!seriesContents.get("bundle").toString().equals("null")){
							bundle=seriesContents.getInt("bundle");
						}
						SeriesInfo seriesInfo=new SeriesInfo();
						seriesInfo.setId(id);
						seriesInfo.setName(name);
						seriesInfo.setDesc(desc);
						seriesInfo.setLogo_path(logo);
						seriesInfo.setAges_id(ages_id);
						seriesInfo.setAges_text(ages_text);
						seriesInfo.setCategory_id(category_id);
						seriesInfo.setCategory_name(category_name);
						seriesInfo.setPublisher_id(publisher_id);
						seriesInfo.setPublisher_name(publisher_name);
						seriesInfo.setGoodsCount(goodsCount);
						seriesInfo.setBundle(bundle);
						seriesList.add(seriesInfo);
					}
					// The raw array replaces the "series" cache entry only after every item has
					// parsed.
					mCache.remove("series");
					mCache.put("series",seriesArray);
					state = 0;
				} else {
					state = 3;
				}
				// 释放资源
				httpRequest.releaseConnection();
				httpclient.getConnectionManager().shutdown();
			}catch (SocketException e) {
				state = 1;
			} catch (Exception e) {
				e.printStackTrace();
				state = 2;
			}
		return state;
	}

	/**
	 * 获取用户特权商品信息
	 */
	public Map<String, String> getPrivilegeGoods(int userId,int goodsId){
		HttpGet httpRequest;
		HttpClient httpclient;
		HttpResponse httpResponse;

		Book book = null;
		int reI =-1;
		String balance="";
		String exchange_rate ="";
		// The map always gets state, balance and exchange_rate, except for statuscode 1, which
		// sets only state "3". state 0 means the goods were stored, 2 means goods was null or an
		// error occurred, 1 means a socket failure, and -1 means a non-200 reply.
		Map<String, String> params = new HashMap<String, String>();
		String url = NET + "children/privilege_goods/format/json/client/democlient/platform/android";
		url += "/user/" + userId;
		url += "/goods/" + goodsId;
		try {
			BookDataControl dataControl =new BookDataControl(mContext);

			httpRequest = new HttpGet(url);

			// 取得HttpClinet 对象
			httpclient = getHttpClient();

			httpResponse = httpclient.execute(httpRequest);

			// 请求成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity().getContent()));
				for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
					builder.append(s);
				}
				// 取得JSON对象
				JSONObject jsonObject = new JSONObject(builder.toString());

				// 判断请求是否成功, statuscode为1表示失败
				int statusCode = Integer.valueOf(jsonObject.getString("statuscode"));
				if (statusCode == 1) {
					// 释放资源
					httpRequest.releaseConnection();
					httpclient.getConnectionManager().shutdown();
					params.put("state", "3");
					return params;
				}
				// A JSON null goods gives state 2, but balance and exchange_rate are still read.
				if(!jsonObject.get("goods").toString().equals("null")){
					JSONObject bookContents = jsonObject.getJSONObject("goods");
					String id = bookContents.getString("id");						//商品id
					String desc = bookContents.getString("desc");
					String name = bookContents.getString("name");
					String image_url = bookContents.getString("image");				//封面或缩略图url
					String file_url = bookContents.getString("file");
					String size = bookContents.getString("size");
					String file_url_sd=getJsonString(bookContents, "file_sd");
					String file_url_tr=getJsonString(bookContents, "file_tr");
					String size_sd=getJsonString(bookContents, "size_sd");
					String size_tr=getJsonString(bookContents, "size_tr");
					String is_copy_sd = getJsonString(bookContents, "is_copy_sd");
					String is_copy = getJsonString(bookContents, "is_copy");
					String ext_sd = getJsonString(bookContents, "ext_sd");
					String ext_tr = getJsonString(bookContents, "ext_tr");
					String price = bookContents.getString("price");
					String payCode=bookContents.getString("pay_code");
					String pubdate = bookContents.getString("pubdate");
					String publisher_name = bookContents.getString("publisher_name");
					String publisher_short_name = bookContents.getString("publisher_short_name");
					String ages_to = bookContents.getString("ages_to");
					String ages_from = bookContents.getString("ages_from");
					String ages_text = bookContents.getString("ages_text");
					String pay_status = bookContents.getString("pay_status");
					String fileupdatetime = bookContents.getString("fileupdatetime");
					String ext = bookContents.getString("ext");
					int series_id=getJsonInt(bookContents, "series_id");			//系列id
					int publisher_id=getJsonInt(bookContents, "publisher_id");		//出版社id

					// The row is looked up by the requested goodsId but stored under the id from
					// the reply.
					book = dataControl.getBookMsg(goodsId);
					if(book==null){
						book = new Book();
					}
					book.setId(Integer.valueOf(id));
					book.setDesc(desc);
					book.setName(name);
					book.setImagePath(image_url);
					book.setFilePath(file_url);
					book.setTotalSize(size);
					book.setPrice(formatPrice(price));
					book.setPublisher(publisher_name);
					book.setPublisher_short_name(publisher_short_name);
					book.setPubdate(pubdate);
					book.setAges(ages_text);
					book.setAges_from(ages_from);
					book.setAges_to(ages_to);
					book.setPay_status(Integer.valueOf(pay_status));
					book.setFileupdatetime(fileupdatetime);
					book.setExt(ext);
					book.setPayCode(payCode);
					setSeries(book,series_id);
					book.setPublisherId(publisher_id);
					if (!TextUtils.isEmpty(file_url_sd)) {
						book.setFileUrlForSD(file_url_sd);
						book.setFileSizeSd(size_sd);
					}
					if (!TextUtils.isEmpty(file_url_tr)) {
						book.setFileUrlForProbation(file_url_tr);
						book.setFileSizeProbation(size_tr);
					}
					book.setIsCopySd(is_copy_sd);
					book.setIsCopy(is_copy);
					book.setExtSd(ext_sd);
					book.setExtTr(ext_tr);


					// gallery is required here, unlike in requestSingleBook, where a missing array
					// only skips the images.
					JSONArray gallerysArray = bookContents.getJSONArray("gallery");
					for (int i = 0; i < gallerysArray.length(); i++) {
						JSONObject galleryContents = gallerysArray.getJSONObject(i);
						boolean tmp_default = galleryContents.getBoolean("default");
						String tmp_thumbnail_url = galleryContents.getString("thumbnail_url");
						String tmp_url = galleryContents.getString("url");
						String tmp_or_url = galleryContents.getString("original_url");
						// Same id rule as requestSingleBook: book 123 with index 0 gives gallery
						// 1230.
						BookGallery gallery =dataControl.getGallerys((Integer.valueOf(id)*10 +i));
						if (gallery==null){
							gallery = new BookGallery();
							gallery.setId((Integer.valueOf(id)*10 +i));
						}
						gallery.setBookId(goodsId);
						if (tmp_default) {
							gallery.setDefaultImg(1);
						} else {
							gallery.setDefaultImg(0);
						}
						gallery.setUrlPath(tmp_url);
						gallery.setThumbnail_urlPath(tmp_thumbnail_url);
						gallery.setOriginal_urlPath(tmp_or_url);
						dataControl.saveGallery(gallery);
						book.getBookGallerys().add(gallery);
					}
					dataControl.addBook(book);
					if (gallerysArray.length() > 0) {
						Session session = new Session(mContext);
						ArrayList<BookGallery> bookGallerys = book.getBookGallerys();
						session.prepareSave(book, bookGallerys, BookGallery.class).save();
						session.destroy();
					}
					reI = 0;
				} else {
					reI = 2;
				}
				// balance and exchange_rate must exist as keys, since get throws otherwise. A JSON
				// null leaves "" in the map.
				if(!jsonObject.get("balance").toString().equals("null")){
					balance=jsonObject.getString("balance");
				}
				if(!jsonObject.get("exchange_rate").toString().equals("null")){
					exchange_rate=jsonObject.getString("exchange_rate");
				}
			}

			// 释放资源
			httpRequest.releaseConnection();
			httpclient.getConnectionManager().shutdown();
		}catch (SocketException e) {
			reI = 1;
		} catch (Exception e) {
			e.printStackTrace();
			reI = 2;
		}
		params.put("state", reI+"");
		params.put("balance", balance);
		params.put("exchange_rate", exchange_rate);
		return params;
	}
	/**
	 * 获取书店推销的商品组合
	 *
	 */
	public Combination getCombination(int userId,int bundleId) {
		HttpGet httpRequest;

		HttpClient httpClient;
		HttpResponse httpResponse;

		// Returned on success. It becomes null on a non-200 reply, a nonzero status or any
		// exception.
		Combination ca = new Combination();
		List<Goods> goodsList;
		Goods goods;
		String conRecPath=NET + "bookstoreserver/bundles" +
				"/format/json/client/democlient/offset/0/limit/100/bundle/" + bundleId ;
		if(userId!=-1){
			conRecPath+="/user/"+userId;
		}
		NeuLog.debug("UpdateDatabase", "请求推荐路径：" + conRecPath);

		try {
			httpRequest = new HttpGet(conRecPath);
			httpClient = getHttpClient();
			httpResponse = httpClient.execute(httpRequest); //执行请求
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity().getContent()));
				for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
					builder.append(s);
				}
				// 取得JSON对象
				JSONObject jsonObject = new JSONObject(builder.toString());

				int statuscode = Integer.valueOf(jsonObject.getString("statuscode")); //状态码
				if (statuscode != 0) {
					// 释放资源
					httpRequest.releaseConnection();
					httpClient.getConnectionManager().shutdown();
					return null;
				}
				JSONObject bundleContents = jsonObject.getJSONObject("bundle");//bundle属性
				goodsList = new ArrayList<Goods>();
				if (bundleContents != null) {
					// The bundle must carry goods, or the loop throws and null is returned.
					JSONArray booksArray = getJSONArray(bundleContents, "goods");
					for (int j = 0; j < booksArray.length(); j++) {

						JSONObject bookContents = booksArray.getJSONObject(j);
						String id = bookContents.getString("id");						//商品id
						String price = bookContents.getString("price");					//商品价格
						String name = bookContents.getString("name");
						String pubdetaildate = bookContents.getString("pubdate");		//发布日期
						String orientation = bookContents.getString("orientation");		//版式方向
						String thumb_url = bookContents.getString("thumb");				//缩略图链接
						String image_url = bookContents.getString("image");				//封面链接
						String pay_status = bookContents.getString("pay_status");		//支付状态
						String type = getJsonString(bookContents, "type");				//类型
						String desc = getJsonString(bookContents, "description");		//描述
						String publisherName = getJsonString(bookContents, "publisher_name");//出版社
						String ageName = getJsonString(bookContents, "ages_text");		//适合年龄
						int bSerId = getJsonInt(bookContents, "series_id");			//系列id
						int pubId = getJsonInt(bookContents, "publisher_id");		//出版社id

						goods = new Goods();
						goods.setId(Integer.valueOf(id));
						goods.setName(name);
						goods.setImage_url(image_url);
						goods.setPrice(price);
						goods.setBookstoreBook(1);
						goods.setPublishing_time(pubdetaildate);

						if (orientation != null && !orientation.equals("") && !orientation.equals("null")) {
							goods.setOrientation(Integer.valueOf(orientation));
						}

						// pay_status comes straight from the reply, must be an integer, and is not
						// checked against the "good" cache.
						goods.setPay_status(Integer.valueOf(pay_status));
						goods.setThumb_url(thumb_url);
						goods.setType(type);
						if (type.equals("bundle")) {
							goods.setBundle_id(Integer.valueOf(id));
						} else {
							// Non-bundle items get the bundleId that was requested.
							goods.setBundle_id(bundleId);
						}
						goods.setDescription(desc);

						goods.setSeriesId(bSerId);
						goods.setPublisherId(pubId);
						goods.setAge_text(ageName);
						goods.setPublisherName(publisherName);

						goodsList.add(goods);
					}
					ca.setGoods(goodsList);
				}
				// 释放连接
				httpRequest.releaseConnection();
				httpClient.getConnectionManager().shutdown();
			} else {
				NeuLog.error("UpdateDatabase", "打印Code:" + httpResponse.getStatusLine().getStatusCode());
				ca = null;
			}
		} catch (SocketException e) {
			e.printStackTrace();
			ca = null;
		} catch (Exception e) {
			e.printStackTrace();
			ca = null;
		}
		return ca;
	}

	public SeriesInfo getSeriesInfo(String id){
		HttpGet httpRequest;
		HttpClient httpClient;
		HttpResponse httpResponse;

		SeriesInfo seriesInfo =null;
		// The id is appended unencoded.
		String conRecPath = NET_SERIES_BYID + id;

		try {
			httpRequest = new HttpGet(conRecPath);
			httpClient = getHttpClient();
			httpResponse = httpClient.execute(httpRequest); //执行请求
			// 请求成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity().getContent()));
				for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
					builder.append(s);
				}
				// 取得JSON对象
				JSONObject jsonObject = new JSONObject(builder.toString());

				String statuscode = jsonObject.getString("statuscode");
				if (Integer.valueOf(statuscode) == 0) {
					seriesInfo=new SeriesInfo();
					JSONObject seriesContents = jsonObject.getJSONObject("series");
					if (seriesContents != null) {
						int series_id=seriesContents.getInt("id");						//id
						String name=seriesContents.getString("name");
						String desc=seriesContents.getString("description");
						String logo=seriesContents.getString("logoURL");
						String ages_text=seriesContents.getString("agesText");
						String publisher_name=seriesContents.getString("publisherName");
						int bundle=-1;
						// A missing bundle key is caught here and leaves -1.
						try {
							if(!seriesContents.get("bundle").toString().equals("null")){
								bundle=seriesContents.getInt("bundle");
							}
						} catch (Exception e) {
						}
						// A fresh object replaces the one created above, so only these seven
						// fields are set.
						seriesInfo=new SeriesInfo();
						seriesInfo.setId(series_id);
						seriesInfo.setName(name);
						seriesInfo.setDesc(desc);
						seriesInfo.setLogo_path(logo);
						seriesInfo.setPublisher_name(publisher_name);
						seriesInfo.setAges_text(ages_text);
						seriesInfo.setBundle(bundle);
					}
				} else {
					// Any other status is logged, and the SeriesInfo stays null.
					NeuLog.error("UpdateDatabase", "取得优惠券优惠商品的信息失败！,statuscode = " + statuscode);
				}
				// 释放资源
				httpRequest.releaseConnection();
				httpClient.getConnectionManager().shutdown();
			}
		} catch (MalformedURLException e) {
			NeuLog.error("getGoodsInfo", " --MalformedURLException-- ");
			e.printStackTrace();
		} catch (IOException e) {
			NeuLog.error("getGoodsInfo", " --IOException-- ");
			e.printStackTrace();
		} catch (JSONException e) {
			NeuLog.error("getGoodsInfo", " --JSONException-- ");
			e.printStackTrace();
		}
		return seriesInfo;
	}

	/**
	 * 仅仅发送邮箱验证连接
	 * @param params
	 * @return 发送成功返回true
	 */
	public synchronized boolean sendValidationEmail(Map<String, String> params) {
		boolean flag = false;
		HttpGet httpRequest = null;
		HttpClient httpclient = null;
		HttpResponse httpResponse;
		/*请求数据拼写*/
		String requestURL = NET_SEND_VALIDATION_EMAIL
				+ getParams(params);
		try {
			httpRequest = new HttpGet(requestURL);
			// 取得HttpClinet 对象
			httpclient = getHttpClient();
			// 请求HttpClinet
			httpResponse = httpclient.execute(httpRequest);
			// 请求成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity().getContent()));
				for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
					builder.append(s);
				}
				// 取得JSON对象
				JSONObject jsonObject = new JSONObject(builder.toString());
				// True only after a 200 reply whose statuscode is exactly the string "0".
				if (jsonObject.getString("statuscode").equals("0")) {
					flag = true;
				}
			}
			// 释放连接
			httpRequest.releaseConnection();
			httpclient.getConnectionManager().shutdown();
		} catch (SocketException e) {
			flag = false;
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	public synchronized boolean sendValidationSms(Map<String, String> params) {
		boolean isSuc = false;
		String requestUrl = NET_SEND_VALIDATION_SMS
				+ getParams(params);
		try {
			HttpGet httpRequest = new HttpGet(requestUrl);
			HttpClient client = getHttpClient();
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				for (String line = reader.readLine(); line != null; line = reader
						.readLine()) {
					builder.append(line);
				}
				JSONObject jsonObject = new JSONObject(builder.toString());
				if (jsonObject.getString("statuscode").equals("0"))
					isSuc = true;
			}
			httpRequest.releaseConnection();
			client.getConnectionManager().shutdown();
		} catch (SocketException e) {
			isSuc = false;
		} catch (Exception e) {
			e.printStackTrace();
			isSuc = false;
		}
		return isSuc;
	}

	public synchronized ValidationMobileModel getValidationMobile(
			Map<String, String> params) {
		// An unknown host sets only the error text and leaves statuscode unset. Other socket
		// failures and errors set "-1".
		ValidationMobileModel ret = new ValidationMobileModel();
		String requestUrl = NET_GET_VALIDATE_MOBILE
				+ getParams(params);
		try {
			HttpGet httpRequest = new HttpGet(requestUrl);
			HttpClient client = getHttpClient();
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				for (String line = reader.readLine(); line != null; line = reader
						.readLine()) {
					builder.append(line);
				}
				JSONObject jsonObject = new JSONObject(builder.toString());
				ret.statuscode = jsonObject.getString("statuscode");
				if (!ret.statuscode.equals("0")) {
					ret.error = jsonObject.getString("error");
					NeuLog.error("UpdateDatabase", ret.error);
				}
			}
			httpRequest.releaseConnection();
			client.getConnectionManager().shutdown();
		} catch (UnknownHostException e) {
			ret.error = "网络请求失败，请稍后再试。";
		} catch (SocketException e) {
			ret.statuscode = "-1";
		} catch (Exception e) {
			e.printStackTrace();
			ret.statuscode = "-1";
		}
		return ret;
	}

	public synchronized BalanceModel getBalance(Map<String, String> params) {
		// With "0" the balance is copied, otherwise the error text. A missing key throws and gives
		// "-1".
		BalanceModel ret = new BalanceModel();
		String requestUrl = NET_GET_BALANCE
				+ getParams(params);
		try {
			HttpGet httpRequest = new HttpGet(requestUrl);
			HttpClient client = getHttpClient();
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				for (String line = reader.readLine(); line != null; line = reader
						.readLine()) {
					builder.append(line);
				}
				JSONObject jsonObject = new JSONObject(builder.toString());
				ret.statuscode = jsonObject.getString("statuscode");
				if (ret.statuscode.equals("0"))
					ret.balance = jsonObject.getString("balance");
				else
					ret.error = jsonObject.getString("error");
			}
			httpRequest.releaseConnection();
			client.getConnectionManager().shutdown();
		} catch (SocketException e) {
			ret.statuscode = "-1";
		} catch (Exception e) {
			e.printStackTrace();
			ret.statuscode = "-1";
		}
		return ret;
	}

	/**
	 * Asks the server for the download files of a goods item, stores them on the local book, and
	 * returns a list holding that goods id. The list is empty on any failure or when file is null.
	 */
	public List<String> expand(String user, String goods, String amount) {
		List<String> list = new ArrayList<String>();
		String requestUrl = NET_EXPEND;
		// user and goods must not be null. "-1" or "" leaves that segment out.
		if (!user.equals("-1") && !user.equals(""))
			requestUrl += "/user/" + user;
		if (!goods.equals("-1") && !goods.equals(""))
			requestUrl += "/goods/" + goods;
		BookDataControl dataControl = new BookDataControl(mContext);
		try {
			HttpGet httpRequest = new HttpGet(requestUrl);
			HttpClient client = getHttpClient();
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				for (String line = reader.readLine(); line != null; line = reader
						.readLine()) {
					builder.append(line);
				}
				JSONObject jsonObject = new JSONObject(builder.toString());
				String statuscode = jsonObject.getString("statuscode");
				// file may be a JSON null. In that case nothing is stored and the list stays
				// empty.
				if (statuscode.equals("0") && !jsonObject.get("file").toString().equals("null")) {
					JSONObject childJsonObject = jsonObject
							.getJSONObject("file");
					String bookId = childJsonObject.getString("goods_id");
					String bookUrl = childJsonObject.getString("url");
					String size = childJsonObject.getString("size");

					String sdBookUrl = childJsonObject.getString("url_sd");
					String sdSize = childJsonObject.getString("size_sd");

					String trBookUrl = childJsonObject.getString("url_tr");
					String trSize = childJsonObject.getString("size_tr");

					Book book = dataControl.getBookMsg(Integer.valueOf(bookId));
					if (book == null) {
						book = new Book();
					}

					book.setId(Integer.valueOf(bookId));
					book.setFilePath(bookUrl);
					book.setTotalSize(size);

					// An empty SD URL falls back to the main URL, and an empty or "null" SD size
					// to the main size. Example: url "a" with url_sd "" stores "a" as the SD URL.
					if (sdBookUrl == null || sdBookUrl.equals("")) {
						sdBookUrl = bookUrl;
					}

					if (sdSize == null || sdSize.equals("")
							|| sdSize.equals("null")) {
						sdSize = size;
					}

					book.setFileUrlForSD(sdBookUrl);
					book.setFileSizeSd(sdSize);
					book.setFileUrlForProbation(trBookUrl);
					book.setFileSizeProbation(trSize);
					dataControl.addBook(book);
					list.add(bookId);
				}
			}
			httpRequest.releaseConnection();
			client.getConnectionManager().shutdown();
		} catch (SocketException e) {

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public synchronized int requestUserCard(int userId, int limit, int offset,
			List<CardInfo> cards) {
		// Becomes the server's statuscode once it has been read. It stays -1 after a non-200 reply
		// or an error before that point. An error later in the loop keeps the value that was read.
		int state = -1;

		String requestUrl = NET_GET_CARD;

		// The first parameter added gets "?" and later ones "&". Example: limit 10, offset 0 and
		// user 5 give "?limit=10&offset=0&user=5".
		if (limit != -1)
			requestUrl += ("?limit=" + limit);
		if (offset != -1)
			requestUrl += ((requestUrl.contains("?") ? "&" : "?") + "offset=" + offset);
		if (userId != -1)
			requestUrl += ((requestUrl.contains("?") ? "&" : "?") + "user=" + userId);
		
		try {
			HttpGet httpRequest = new HttpGet(requestUrl);
			HttpClient client = getHttpClient();
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				for (String line = reader.readLine(); line != null; line = reader
						.readLine()) {
					builder.append(line);
				}

				JSONObject jsonObject = new JSONObject(builder.toString());
				state = jsonObject.getInt("statuscode");
				if (state == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("coupons");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						CardInfo cardInfo = new CardInfo();
						cardInfo.setActivation_time(json.getString("activation_time"));
						cardInfo.setCode(json.getString("code"));
						cardInfo.setDenomination(json.getString("denomination"));
						cardInfo.setGoods_count(json.getString("goods_count"));
						cardInfo.setGoods_list(json.getString("goods_list"));
						cardInfo.setPrice(json.getString("price"));
						cardInfo.setType(json.getString("type"));
						
						// Only "_goods" coupons take a thumbnail, from the first book of a
						// non-empty books array.
						if (json.getString("type").equals("_goods")) {
							if (json.has("books")) {
								JSONArray array = json.getJSONArray("books");
								if (array != null && array.length() > 0) {
									JSONObject firstBook = array.getJSONObject(0);
									cardInfo.setThumbUrl(firstBook.getString("thumb_url"));
								}
							}
						}
						
						cards.add(cardInfo);
					}
				}
			}
			httpRequest.releaseConnection();
			client.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;

	}

	public synchronized BillsModel getBills(Map<String, String> params) {
		BillsModel ret = new BillsModel();
		String requestUrl = NET_GET_BILL
				+ getParams(params);
		try {
			HttpGet httpRequest = new HttpGet(requestUrl);
			HttpClient client = getHttpClient();
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				for (String line = reader.readLine(); line != null; line = reader
						.readLine()) {
					builder.append(line);
				}
				JSONObject jsonObject = new JSONObject(builder.toString());
				ret.statuscode = jsonObject.getString("statuscode");
				if (ret.statuscode.equals("0")) {
					// bill is optional, and a missing array leaves the list empty with status "0".
					JSONArray billsArray = getJSONArray(jsonObject, "bill");
					if (billsArray != null) {
						for (int i = 0; i < billsArray.length(); i++) {
							JSONObject bill = billsArray.getJSONObject(i);
							BillModel item = new BillModel();
							item.goods_name = bill.getString("goods_name");
							item.goods_price = bill.getString("goods_price");
							item.transaction_time = bill
									.getString("transaction_time");
							ret.list_bill.add(item);
						}
					}
				} else
					ret.error = jsonObject.getString("error");
			}
			httpRequest.releaseConnection();
			client.getConnectionManager().shutdown();
		} catch (SocketException e) {
			ret.statuscode = "-1";
		} catch (Exception e) {
			e.printStackTrace();
			ret.statuscode = "-1";
		}
		return ret;
	}

	/**
	 * @param books
	 *            实际要用到的预览地址等信息，在Book对象中
	 * @return 请求书籍信息的状态 0为正常，1为SocketException或状态码为1，2为未知错误
	 */
	public synchronized int requestCardBook(int userId, int limit, int offset,
			String bookCode, List<Book> books) {
		// Starts at 0, so a 200 reply with any status other than 1 is a success.
		int state = 0;
		// # user, $ offset, % limit, * goods, ^ version
		String requestUrl = NET_GET_CARD_BOOKS;
		requestUrl = requestUrl.replace("#", String.valueOf(userId));
		if (limit != -1)
			requestUrl = requestUrl.replace("%", String.valueOf(limit));
		else
			requestUrl = requestUrl.replace("/limit/%", "");
		if (offset != -1)
			requestUrl = requestUrl.replace("$", String.valueOf(offset));
		else
			requestUrl = requestUrl.replace("/offset/$", "");
		// Commas in bookCode become "%2c". Example: "a,b" gives "a%2cb".
		requestUrl = requestUrl.replace("*", bookCode.replace(",", "%2c"));
		try {
			PackageManager pm = mContext.getPackageManager();
			try {
				PackageInfo pinfo = pm.getPackageInfo(mContext.getPackageName(),
						PackageManager.GET_CONFIGURATIONS);
				String version = pinfo.versionName;
				// The version fills the ^ placeholder and is also appended in a separate
				// client/version segment.
				requestUrl += "/client/dzgycbs/version/" + version;
				requestUrl = requestUrl.replace("^", version);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			HttpGet httpRequest = new HttpGet(requestUrl);
			HttpClient client = getHttpClient();
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				for (String line = reader.readLine(); line != null; line = reader
						.readLine()) {
					builder.append(line);
				}

				JSONObject jsonObject = new JSONObject(builder.toString());
				// Only statuscode 1 maps to 1. Other codes still go on to read book.
				if (Integer.valueOf(jsonObject.getString("statuscode")) == 1) {
					state = 1;
					httpRequest.releaseConnection();
					client.getConnectionManager().shutdown();
					return state;
				}
				// book is required. A missing key throws and gives 2.
				JSONArray booksArray = jsonObject.getJSONArray("book");
				for (int i = 0; i < booksArray.length(); i++) {
					JSONObject bookContents = booksArray.getJSONObject(i);
					String id = bookContents.getString("id");
					String name = bookContents.getString("name");
					String coverPath = bookContents.getString("thumb");
					String bookUrl = bookContents.getString("file");
					String size = bookContents.getString("size");
					String filePathSD = getJsonString(bookContents, "file_sd");
					String filePathProbation = getJsonString(bookContents,
							"file_tr");
					String sizeSD = getJsonString(bookContents, "size_sd");
					String sizeProbation = getJsonString(bookContents,
							"size_tr");
					String is_copy_sd = getJsonString(bookContents,
							"is_copy_sd");
					String is_copy = getJsonString(bookContents,
							"is_copy");
					String price = bookContents.getString("price");
					String publisher = bookContents.getString("publisher_name");
					String fileupdatetime = bookContents
							.getString("fileupdatetime");
					String ext = getJsonString(bookContents, "ext");
					String ext_sd = getJsonString(bookContents, "ext_sd");
					String ext_tr = getJsonString(bookContents, "ext_tr");
					String imageUrl = getJsonString(bookContents, "image");
					String orientation = getJsonString(bookContents,
							"orientation");
					int seriesId = getJsonInt(bookContents, "series_id");
					int publisherId = getJsonInt(bookContents, "publisher_id");
					// The series name is read from "seriesname" first, then from "series_name".
					String seriesName = getJsonString(bookContents, "seriesname");
					if (seriesName == null || seriesName.equals("")) {
						seriesName = getJsonString(bookContents, "series_name");
					}
					String pubDate = getJsonString(bookContents, "pubdetaildate");
					String thumbPath = getJsonString(bookContents, "thumb");

					Book book = new Book();
					book.setOrientation(orientation);
					book.setPublisherId(publisherId);
					Series series = new Series();
					series.setId(seriesId);
					book.setSeries(series);

					book.setId(Integer.valueOf(id));
					book.setName(name);
					book.setImagePath(coverPath);
					book.setFilePath(bookUrl);
					book.setTotalSize(size);
					book.setPrice(formatPrice(price));
					book.setPublisher(publisher);
					book.setPubdate(pubDate);
					book.setFileupdatetime(fileupdatetime);
					book.setExt(ext);
					book.setImagePath(imageUrl);
					setSeries(book, seriesId, seriesName);
					book.setPublisherId(publisherId);
					book.setThumbPath(thumbPath);
					if (!TextUtils.isEmpty(filePathSD)) {
						book.setFileUrlForSD(filePathSD);
						book.setFileSizeSd(sizeSD);
					}

					if (!TextUtils.isEmpty(filePathProbation)) {
						book.setFileUrlForProbation(filePathProbation);
						book.setFileSizeProbation(sizeProbation);
					}
					book.setExtSd(ext_sd);
					book.setExtTr(ext_tr);
					book.setIsCopySd(is_copy_sd);
					book.setIsCopy(is_copy);

					if (books != null) {
						books.add(book);
					}
				}
			} else {
				state = 2;
			}
			httpRequest.releaseConnection();
			client.getConnectionManager().shutdown();
		} catch (SocketException e) {
			state = 1;
		} catch (Exception e) {
			e.printStackTrace();
			state = 2;
		}
		return state;
	}

	public synchronized int getTags(List<String> tagList) {
		// -1 remains after a non-200 reply or a nonzero statuscode. Tags are appended to tagList
		// without clearing it.
		int state = -1;

		String requestUrl = NET_SEARCH_TAG;
		try {
			HttpGet httpRequest = new HttpGet(requestUrl);
			HttpClient client = getHttpClient();
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				for (String line = reader.readLine(); line != null; line = reader
						.readLine()) {
					builder.append(line);
				}

				JSONObject jsonObject = new JSONObject(builder.toString());
				if (jsonObject.getInt("statuscode") == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("tags");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						tagList.add(json.getString("text"));
					}
					state = 0;
				}
			}
			httpRequest.releaseConnection();
			client.getConnectionManager().shutdown();
		} catch (SocketException e) {
			state = 1;
		} catch (Exception e) {
			e.printStackTrace();
			state = 2;
		}
		return state;

	}
	
	public synchronized int getFlashScreenData(List<ScreenModel> tagList) {
		String requestUrl = NET_FLASH_SCREEN;
		PackageManager pm = mContext.getPackageManager();

		try {
			PackageInfo pinfo = pm.getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			String version = pinfo.versionName;
			// The version fills the # placeholder only when the package lookup succeeds.
			requestUrl = requestUrl.replace("#", version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		int state = -1;
		try {
			HttpGet httpRequest = new HttpGet(requestUrl);
			HttpClient client = getHttpClient();
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				for (String line = reader.readLine(); line != null; line = reader
						.readLine()) {
					builder.append(line);
				}

				JSONObject jsonObject = new JSONObject(builder.toString());
				// Only statuscode 0 fills the list. All six fields are required, and id and
				// is_pass must be integers.
				if (jsonObject.getInt("statuscode") == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("imgs_info");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						ScreenModel screenModel = new ScreenModel();
						screenModel.setId(json.getInt("id"));
						screenModel.setImg_mobile_url(json.getString("img_mobile"));
						screenModel.setImg_pad_url(json.getString("img_pad"));
						screenModel.setIs_pass(json.getInt("is_pass"));
						screenModel.setTime_from(json.getString("time_from"));
						screenModel.setTime_to(json.getString("time_to"));
						tagList.add(screenModel);
					}
					state = 0;
				}
			}
			httpRequest.releaseConnection();
			client.getConnectionManager().shutdown();
		} catch (SocketException e) {
			state = 1;
		} catch (Exception e) {
			e.printStackTrace();
			state = 2;
		}
		return state;

	}

	/**
	 * Returns 0 on success, -1 for a non-200 reply or a nonzero statuscode, 1 on SocketException
	 * and 2 on any other exception, including an unparsable time. Parsed items go into newChats. Then
	 * all of newChats is reversed and flagged, and with addSend chatList must already be non-empty.
	 */
	public synchronized int getChatData(int flag, int offset, int limit, ArrayList<ChatModel> chatList, ArrayList<ChatModel> newChats, int userId, boolean addSend) {
		// Each placeholder gets a decimal number, which cannot hold another placeholder character,
		// so the order of the replacements does not matter. For example, offset 20, limit 10 and
		// user 5 give .../offset/20/limit/10/user/5.
		String getProposal_server_link = NET_CHAT;
		getProposal_server_link = getProposal_server_link.replace("#", String.valueOf(userId));
		getProposal_server_link = getProposal_server_link.replace("$", String.valueOf(offset));
		getProposal_server_link = getProposal_server_link.replace("*", String.valueOf(limit));
		// -1 means that the request failed or the server reported an error.
		int state = -1;
		try {
			HttpGet httpRequest = new HttpGet(getProposal_server_link);
			HttpClient httpClient = getHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader buffer = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
		        for (String s = buffer.readLine(); s != null; s = buffer.readLine()){
		          builder.append(s);
		        }
		        JSONObject res = new JSONObject(builder.toString());
		        // A nonzero statuscode or a non-200 reply keeps -1 and leaves both lists
		        // unchanged.
		        if(res.getInt("statuscode") == 0) {
			        JSONArray jsonArray = res.getJSONArray("proposal");
			        
			        // Without local items every item is taken; otherwise, when flag is 0, only items newer than the last local one.
			        if(chatList.size() == 0) {
			        	for(int j = 0; j < jsonArray.length(); j++) {
			        		JSONObject data = jsonArray.getJSONObject(j);
							ChatModel chat = new ChatModel();
							chat.setAddtime(data.getString("addtime"));
							chat.setAdmin_id(data.getString("admin_id"));
							chat.setContent(data.getString("content"));
							chat.setId(Integer.parseInt(data.getString("id")));
							chat.setUserid(data.getString("userid"));
							chat.setUsername(data.getString("username"));
							chat.setIsTwoDisensionCode(0);
							newChats.add(chat);
			        	}
			        } else {
			        	SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			        	for(int j = 0; j < jsonArray.length(); j++) {
			        		JSONObject data = jsonArray.getJSONObject(j);
							ChatModel chat = new ChatModel();
							
							// Each server time must match the yyyy-MM-dd HH:mm:ss pattern. A
							// mismatch throws ParseException and ends with state 2.
							Date dateInSever = timeFormat.parse(data.getString("addtime"));
							// The reference time is chatList's last item. It is parsed even when flag
							// is not 0, so a bad time there still ends in state 2.
							Date nowDate = timeFormat.parse(chatList.get(chatList.size() - 1).getAddtime());
							if(flag == 0) {
								// Strictly after: an item with the same second as the last local
								// one is skipped.
								if(dateInSever.after(nowDate)) {
									chat.setAddtime(data.getString("addtime"));
									chat.setAdmin_id(data.getString("admin_id"));
									chat.setContent(data.getString("content"));
									chat.setId(Integer.parseInt(data.getString("id")));
									chat.setUserid(data.getString("userid"));
									chat.setUsername(data.getString("username"));
									chat.setIsTwoDisensionCode(0);
									
									newChats.add(chat);
								}
							} else {
								chat.setAddtime(data.getString("addtime"));
								chat.setAdmin_id(data.getString("admin_id"));
								chat.setContent(data.getString("content"));
								chat.setId(Integer.parseInt(data.getString("id")));
								chat.setUserid(data.getString("userid"));
								chat.setUsername(data.getString("username"));
								chat.setIsTwoDisensionCode(0);
								
								newChats.add(chat);
							}
			        	}	
			        }

			        // The flagged items are the same objects as in newChats, so newChats keeps
			        // server order but carries the flags too.
			        ArrayList<ChatModel> tempList = setTimeSeenOrNot(newChats, chatList, addSend);
			        
			        // flag 0 appends the new items at the end of chatList. Any other flag inserts
			        // them at the front.
			        if(flag == 0) 
						chatList.addAll(tempList);
			        else 
			        	chatList.addAll(0, tempList);
			        
					// 0 means that operation has done successfully.
					state = 0;
	        	}
			}
			
			httpRequest.releaseConnection();
			httpClient.getConnectionManager().shutdown();
		} catch(final SocketException e) {
			state = 1;
		} catch(final Exception e) {
			e.printStackTrace();
			state = 2;
		}
		
		return state;
	}
	
	/**
	 * Returns data reversed, with show-time flags set on its items. original is only read, to
	 * compare against, in the addSend case.
	 */
	private ArrayList<ChatModel> setTimeSeenOrNot(List<ChatModel> data, ArrayList<ChatModel> original, boolean addSend) {
		ArrayList<ChatModel> send = new ArrayList<ChatModel>();
		// The result holds data in reverse order, e.g. data [a, b, c] gives [c, b, a], so its last
		// element is data's first.
		for(int k = data.size() - 1; k > -1; k--) {
			send.add(data.get(k));
		}
		
		// With addSend only the result's last item gets a flag. original and data must both be
		// non-empty, or the index lookups throw.
		if(addSend) {
			// Same admin_id as original's last item: the time gap decides the flag. A different
			// admin_id always gives 0.
			if(original.get(original.size() - 1).getAdmin_id().equals(send.get(send.size() - 1).getAdmin_id())) {
				// If every item in original is flagged 1, the comparison falls back to original's
				// last item.
				int l = original.size() - 1;
				for(int p = original.size() - 1; p > -1; p--) {
					if(original.get(p).getIsShowTime() != 1) {
						l = p;
						break;
					}
				}
					
				try {
					SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
					Date dateThisItem = timeFormat.parse(send.get(send.size() - 1).getAddtime());
					Date dateLastItem = timeFormat.parse(original.get(l).getAddtime());
					// 300000 ms is five minutes: items 299 seconds apart differ by 299000 ms and
					// give 1, while exactly 300 seconds gives 0.
					if(dateThisItem.getTime() - dateLastItem.getTime() < 300000L)	{		
						// Less than five minutes after the compared item: 1.
						send.get(send.size() - 1).setIsShowTime(1);
					}
					else {
						// Five minutes or more: 0.
						send.get(send.size() - 1).setIsShowTime(0);
					}
				} catch(ParseException pe) {
					pe.printStackTrace();
				}
			} else {
				send.get(send.size() - 1).setIsShowTime(0);
			}
		} else {					
			// Without addSend every item gets a flag: the first is always 0, and a later item from
			// the same admin_id as the one before gets 1 only within five minutes of the nearest
			// earlier item whose flag is not 1. Because the first item is 0, that search always
			// ends by index 0.
			for(int m = 0; m < send.size(); m++) {
				if(m == 0) {
					send.get(m).setIsShowTime(0);
				} else {
					if(send.get(m).getAdmin_id().equals(send.get(m - 1).getAdmin_id())) {
						
						// Compare with the nearest earlier item whose flag is not 1.
						for(int n = m - 1; n > -1; n--) {
							// The empty statement skips items already flagged 1, so the
							// five-minute window is measured from the item that last got a 0.
							if(send.get(n).getIsShowTime() == 1);
							else {
								try {
									SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
									Date dateThisItem = timeFormat.parse(send.get(m).getAddtime());
									Date dateLastItem = timeFormat.parse(send.get(n).getAddtime());
									if(dateThisItem.getTime() - dateLastItem.getTime() < 300000L)		
										send.get(m).setIsShowTime(1);
									else
										send.get(m).setIsShowTime(0);
									
									break;
								} catch(ParseException pe) {
									pe.printStackTrace();
									// If a time cannot be parsed, this item's flag stays unset and
									// the search stops.
									break;
								}
							}
						}
					} else {
						send.get(m).setIsShowTime(0);
					}
				}	
			}
		}
		return send;
	}
	
	/**
	 * Posts every map entry as a form field. Returns the statuscode and, when it is not "0", the
	 * error text. statuscode stays unset on a non-200 reply.
	 */
	public synchronized BaseModel setUserInfo(Map<String, String> mapParm){
		BaseModel ret = new BaseModel();
		try {
			String url = NET_SET_USER_INFO;
			HttpPost httpRequest = new HttpPost(url);
			List <NameValuePair> params = new ArrayList<NameValuePair>();
			// Fields are posted in the map's iteration order. Nothing is checked or dropped.
			for (Map.Entry<String, String> entry : mapParm.entrySet()) {
			    String key = entry.getKey();
			    String val = entry.getValue();
				params.add(new BasicNameValuePair(key, val));
			}
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient httpClient = getHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder builder = new StringBuilder();
				BufferedReader buffer = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				for (String s = buffer.readLine(); s != null; s = buffer
						.readLine()) {
					builder.append(s);
				}
				JSONObject res = new JSONObject(builder.toString());
				ret.statuscode = res.getString("statuscode");
				// Only the string "0" counts as success. A failing reply without an "error" key
				// throws and ends as "-1".
				if(!ret.statuscode.equals("0")){
					ret.error = res.getString("error");
				}
			}
			httpRequest.releaseConnection();
			httpClient.getConnectionManager().shutdown();
		} catch(final SocketException e) {
			// Every exception turns into statuscode "-1", so the caller cannot tell network loss
			// from a bad reply.
			ret.statuscode = "-1";
		} catch (Exception e) {
			e.printStackTrace();
			ret.statuscode = "-1";
		}
		return ret;
	}
	
	/**
	 * 
	 * @MethodName : getParams
	 * @Description : 按key增序拼接成 /key/value 形式的参数字符串
	 */
	public static String getParams(Map<String, String> map) {
		// 使用treeMap,以增序排列
		TreeMap<String, String> tree = new TreeMap<String, String>(map);
		// 获取增序排列的key的set集合
		Set<String> key = tree.keySet();
		StringBuilder sb = new StringBuilder();
		// Keys come out in ascending order. Null or empty values are dropped, and only values are
		// encoded, so {b="x y", a="1", c=""} gives "/a/1/b/x+y".
		for (String i : key) {
			String vaule = tree.get(i);
			if (vaule != null && !"".equals(vaule)) {
				String encodeVaule = vaule;
				try {
					encodeVaule = URLEncoder.encode(vaule, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				sb.append("/").append(i).append("/").append(encodeVaule);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Format price.
	 */
	private String formatPrice(String price) {
		// The price always has two decimals, e.g. "3.5" gives "3.50" and "10" gives "10.00". A
		// non-numeric string throws NumberFormatException.
		DecimalFormat df = new DecimalFormat("0.00");
		// DecimalFormat rounds half-even, so "2.125" gives "2.12". It also uses the default
		// locale's separator, which gives "3,50" where the decimal mark is a comma.
		String standardPrice = df.format(Double.valueOf(price));
		return standardPrice;
	}
	
	public int checkReadStatus(int user_id, int book_id) {
		String url = NET_HAS_READ_OR_NOT;
		// Example: user 5 and book 9 give a path ending "user/5/target/9/type/goods".
		url = url.replace("#", String.valueOf(user_id));
		url = url.replace("*", String.valueOf(book_id));
		url = url.replace("$", "goods");
		
		// Any failure returns 0, the same as the server reporting 0 for has_read.
		int read = 0;
		
		try {
			HttpGet httpRequest = new HttpGet(url);
			HttpClient httpClient = getHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			    StringBuilder builder = new StringBuilder();
	            BufferedReader buffer = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
	            for (String s = buffer.readLine(); s != null; s = buffer.readLine()){
	              builder.append(s);
	            }
	            JSONObject res = new JSONObject(builder.toString());
	            if(res.getInt("statuscode") == 0) {			    	
			    	// has_read must be an integer. A missing key throws, and the result stays 0.
			    	read = res.getInt("has_read");
	            }
			}
			httpRequest.releaseConnection();
			httpClient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		return read;
	}
	
	/**
	 * Appends the comments of one goods item to list and caches the reply's timestamp under
	 * "commentTimeStamp". Failures return silently, keeping whatever was appended.
	 */
	public void getComments(List<CommentModel> list, Map<String, String> mapParm) {
		String url = NET_GET_COMMENT;
		
		// User id, unless it is "-1".
		if(mapParm.get("user") != null && !mapParm.get("user").equals("-1"))
			url = new StringBuilder(url).append("/user/").append(mapParm.get("user")).toString();
	
		// Book id.
		if(mapParm.get("goods") != null)
			url = new StringBuilder(url).append("/goods/").append(mapParm.get("goods")).toString();
		
		// Timestamp, URL-encoded with "+" written as "%2B".
		if(mapParm.get("timestamp") != null) {		
			String timeStamp = "";
			try {
				timeStamp = URLEncoder.encode(mapParm.get("timestamp"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The encoder already turns a literal "+" into "%2B". This replace acts on the "+"
			// that stands for a space, so "a b" becomes "a+b" and then "a%2Bb".
			timeStamp = timeStamp.replace("+", "%2B");
			
			url = new StringBuilder(url).append("/timestamp/").append(timeStamp).toString();
		}
		
		// Maximum count of comments.
		if(mapParm.get("limit") != null) {
			// The user, goods and limit values are appended without URL encoding.
			url = new StringBuilder(url).append("/limit/").append(mapParm.get("limit")).toString();
		}
		
		try {
			HttpGet httpRequest = new HttpGet(url);
			HttpClient httpClient = getHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			    StringBuilder builder = new StringBuilder();
	            BufferedReader buffer = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
	            for (String s = buffer.readLine(); s != null; s = buffer.readLine()){
	              builder.append(s);
	            }
	            JSONObject res = new JSONObject(builder.toString());
	            if(res.getInt("statuscode") == 0) {			    	
					// comments is required. Every comment needs all five keys, or parsing stops at
					// that item.
					JSONArray arrayData = res.getJSONArray("comments");
					for(int i = 0; i < arrayData.length(); i++) {
						JSONObject commentJson = arrayData.getJSONObject(i);
						CommentModel comment = new CommentModel();
						comment.setId(commentJson.getString("id"));
						comment.setUser_name(commentJson.getString("user_name"));
						comment.setScore(commentJson.getString("score"));
						comment.setCreation_time(commentJson.getString("creation_time"));
						comment.setComment(commentJson.getString("comment"));
	
						list.add(comment);
					}
					

					// The timestamp is cached only after every comment has parsed. A failure
					// partway leaves the comments already added in list and the cached value
					// unchanged.
					String commentTimeStamp = res.getString("timestamp");
					mCache.put("commentTimeStamp", commentTimeStamp);
	            } 
			}
			httpRequest.releaseConnection();
			httpClient.getConnectionManager().shutdown();
		} catch (SocketException e) {
			// Network is not connected.
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts a score and comment for a goods item. Returns the server's statuscode, 1 on a socket
	 * failure and 2 on other errors.
	 */
	public int sendComment(Map<String, String> _params) {
		int returnVal = -1;
		try {
			String url = NET_SEND_COMMENT;
			HttpPost httpRequest = new HttpPost(url);
			List <NameValuePair> params = new ArrayList<NameValuePair>();
			// The user, goods, score and comment values come straight from the map without checks.
			params.add(new BasicNameValuePair("user", _params.get("user")));
			params.add(new BasicNameValuePair("goods", _params.get("goods")));
			params.add(new BasicNameValuePair("score", _params.get("score")));
			params.add(new BasicNameValuePair("comment", _params.get("comment")));
			// read is always sent as 1.
			params.add(new BasicNameValuePair("read", String.valueOf(1)));
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpClient httpClient = getHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				//得到应答的字符串，这也是一个JSON格式保存的数据
				StringBuilder builder = new StringBuilder();
				BufferedReader buffer = new BufferedReader(
						new InputStreamReader(httpResponse.getEntity()
								.getContent()));
				for (String s = buffer.readLine(); s != null; s = buffer
						.readLine()) {
					builder.append(s);
				}
				//转换成 JSON对象
				JSONObject res = new JSONObject(builder.toString());
				String status = res.getString("statuscode");
				// The server's statuscode is returned as is. A non-numeric value throws and gives
				// 2, and a non-200 reply leaves -1.
				returnVal = Integer.valueOf(status);
			}
			httpRequest.releaseConnection();
			httpClient.getConnectionManager().shutdown();
		} catch(final SocketException e) {
			// Network is not connected.
			returnVal = 1;
		}
		catch (Exception e) {
			e.printStackTrace();
			returnVal = 2;
		}
		// 0 表示数据获取成功
		return returnVal; 
	}

    /**
     * Fetches the limited-time and the permanent free goods into one LimitedFree object. On a
     * failure or a nonzero status, the returned object has no lists and no status set.
     */
    public LimitedFree getLimitedFree(Map<String, String> params) {
        LimitedFree limitedFree = new LimitedFree();
        List<GoodsLimitFree> goodsLimits = new ArrayList<>();
        List<GoodsLimitFree> goodsFrees = new ArrayList<>();
        String path = NET_LIMITED_FREE;
        // Each value is appended as a /key/value segment using the map key's own name, and only
        // when the map holds it.
        if (params.get("limit_lim") != null) {
            path = path + "/limit_lim/" + params.get("limit_lim");
        }
        if (params.get("offset_lim") != null) {
            path = path + "/offset_lim/" + params.get("offset_lim");
        }
        if (params.get("limit_fre") != null) {
            path = path + "/limit_fre/" + params.get("limit_fre");
        }
        if (params.get("offset_fre") != null) {
            path = path + "/offset_fre/" + params.get("offset_fre");
        }
        if (params.get("queyFlg") != null) {
            path = path + "/queyFlg/" + params.get("queyFlg");
        }

        try {
            HttpGet get = new HttpGet(path);
            // 发送请求
            HttpClient httpclient = getHttpClient();
            HttpResponse response = httpclient.execute(get);
            // 得到应答的字符串，这也是一个js对象
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader;
                StringBuilder strBuilder = new StringBuilder();
                // 将HttpResponse对象由js对象转换为字符串
                reader = new BufferedReader(new InputStreamReader(
                        response.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    strBuilder.append(line);
                }

                String str_result = strBuilder.toString();
                // 开始解析
                JSONObject resultObjects = new JSONObject(str_result);
                if (resultObjects.getInt("statuscode") == 0) {
                    // 《限时免费》的书籍和《永远免费》的书籍通过类型来进行区分
                    JSONArray array_limited_free = resultObjects
                            .getJSONArray("goods_limited_free");
                    JSONArray array_permanent_free = resultObjects
                            .getJSONArray("goods_permanent_free");
                    // Every field is required. One missing key in any item throws, and neither
                    // list is attached, because the lists are set only after both loops.
                    for (int i = 0; i < array_limited_free.length(); i++) {
                        JSONObject object_goods = array_limited_free
                                .getJSONObject(i);
                        GoodsLimitFree goodsLimit = new GoodsLimitFree();
                        goodsLimit.setId(object_goods.getInt("id"));
                        goodsLimit.setName(object_goods.getString("name"));
                        goodsLimit.setPrice(object_goods.getString("price"));
                        goodsLimit.setDescription(object_goods.getString("description"));
                        goodsLimit.setPubdate(object_goods.getString("pubdate"));
                        goodsLimit.setUpdatetime(object_goods.getString("updatetime"));
                        goodsLimit.setIs_bundle(object_goods.getString("is_bundle"));
                        goodsLimit.setScore_average(object_goods.getString("score_average"));
                        goodsLimit.setRaters(object_goods.getString("raters"));
                        goodsLimit.setFree_tag(object_goods.getString("free_tag"));
                        goodsLimit.setOriginal_price(object_goods.getString("original_price"));
                        goodsLimit.setOrientation(object_goods.getString("orientation"));
                        goodsLimit.setPay_code(object_goods.getString("pay_code"));
                        goodsLimit.setImage(object_goods
                                .getString("image"));
                        goodsLimit.setThumb(object_goods.getString("thumb"));
                        goodsLimit.setPublisher_name(object_goods
                                .getString("publisher_name"));
                        goodsLimit.setCategory_name(object_goods
                                .getString("category_name"));
                        goodsLimit
                                .setPay_status(object_goods
                                        .getString("pay_status"));
                        goodsLimit.setPublisher_id(object_goods
                                .getString("publisher_id"));
                        goodsLimit.setCategory_id(object_goods
                                .getString("category_id"));
                        goodsLimit.setSeries_id(object_goods
                                .getString("series_id"));
                        goodsLimit.setSeries_name(object_goods
                                .getString("series_name"));
                        goodsLimit.setAges_id(object_goods.getString("ages_id"));
                        goodsLimit
                                .setAge_text(object_goods.getString("ages_text"));
                        goodsLimit.setFileupdatetime(object_goods.getString("fileupdatetime"));
                        goodsLimit.setSize(object_goods.getString("size"));
                        goodsLimit.setFile(object_goods.getString("file"));
						goodsLimit.setExt(object_goods.getString("ext"));
                        goodsLimit.setIs_copy(object_goods.getString("is_copy"));

						goodsLimit.setFileupdatetime_sd(object_goods.getString("fileupdatetime_sd"));
						goodsLimit.setSize_sd(object_goods.getString("size_sd"));
						goodsLimit.setFile_sd(object_goods.getString("file_sd"));
						goodsLimit.setExt_sd(object_goods.getString("ext_sd"));
                        goodsLimit.setIs_copy_sd(object_goods.getString("is_copy_sd"));

						goodsLimit.setFileupdatetime_tr(object_goods.getString("fileupdatetime_tr"));
						goodsLimit.setSize_tr(object_goods.getString("size_tr"));
						goodsLimit.setFile_tr(object_goods.getString("file_tr"));
						goodsLimit.setExt_tr(object_goods.getString("ext_tr"));
						//1表示《限时免费》书籍
                        goodsLimit.setType("1");
                        goodsLimits.add(goodsLimit);
                    }
                    for (int i = 0; i < array_permanent_free.length(); i++) {
                        JSONObject object_goods = array_permanent_free
                                .getJSONObject(i);
                        GoodsLimitFree goodsFree = new GoodsLimitFree();
                        goodsFree.setId(object_goods.getInt("id"));
                        goodsFree.setName(object_goods.getString("name"));
                        goodsFree.setPrice(object_goods.getString("price"));
                        goodsFree.setDescription(object_goods.getString("description"));
                        goodsFree.setPubdate(object_goods.getString("pubdate"));
                        goodsFree.setUpdatetime(object_goods.getString("updatetime"));
                        goodsFree.setIs_bundle(object_goods.getString("is_bundle"));
                        goodsFree.setScore_average(object_goods.getString("score_average"));
                        goodsFree.setRaters(object_goods.getString("raters"));
                        goodsFree.setFree_tag(object_goods.getString("free_tag"));
                        goodsFree.setOriginal_price(object_goods.getString("original_price"));
                        goodsFree.setOrientation(object_goods.getString("orientation"));
                        goodsFree.setPay_code(object_goods.getString("pay_code"));
                        goodsFree.setImage(object_goods.getString("image"));
                        goodsFree.setThumb(object_goods.getString("thumb"));
                        goodsFree.setPublisher_name(object_goods.getString("publisher_name"));
                        goodsFree.setCategory_name(object_goods.getString("category_name"));
                        goodsFree.setPay_status(object_goods.getString("pay_status"));
                        goodsFree.setPublisher_id(object_goods.getString("publisher_id"));
                        goodsFree.setCategory_id(object_goods.getString("category_id"));
                        goodsFree.setSeries_id(object_goods.getString("series_id"));
                        goodsFree.setSeries_name(object_goods.getString("series_name"));
                        goodsFree.setAges_id(object_goods.getString("ages_id"));
                        goodsFree.setAge_text(object_goods.getString("ages_text"));
                        goodsFree.setFileupdatetime(object_goods.getString("fileupdatetime"));
                        goodsFree.setSize(object_goods.getString("size"));
                        goodsFree.setFile(object_goods.getString("file"));
						goodsFree.setExt(object_goods.getString("ext"));
                        goodsFree.setIs_copy(object_goods.getString("is_copy"));

						goodsFree.setFileupdatetime_sd(object_goods.getString("fileupdatetime_sd"));
						goodsFree.setSize_sd(object_goods.getString("size_sd"));
						goodsFree.setFile_sd(object_goods.getString("file_sd"));
						goodsFree.setExt_sd(object_goods.getString("ext_sd"));
                        goodsFree.setIs_copy_sd(object_goods.getString("is_copy_sd"));

						goodsFree.setFileupdatetime_tr(object_goods.getString("fileupdatetime_tr"));
						goodsFree.setSize_tr(object_goods.getString("size_tr"));
						goodsFree.setFile_tr(object_goods.getString("file_tr"));
						goodsFree.setExt_tr(object_goods.getString("ext_tr"));
						//2表示《永远免费》书籍
                        goodsFree.setType("2");
                        goodsFrees.add(goodsFree);
                    }

                    limitedFree.setGoodsFrees(goodsFrees);
                    limitedFree.setGoodsLimits(goodsLimits);
                    limitedFree.setStatuscode(resultObjects
                            .getInt("statuscode") + "");
                }
            }
            get.releaseConnection();// 释放Get连接
            httpclient.getConnectionManager().shutdown();// 关闭HttpClient
        } catch (SocketException e) {
            // 网络错误时返回空结果
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return limitedFree;

    }

    /**
     * Fills titles with items whose is_headline is "1" and discoveries with the rest. Returns 0
     * for statuscode 0, -1 for a non-200 reply or another status, 1 on a socket failure and 2 on
     * other errors.
     */
    public synchronized int getDiscoveryData(List<DiscoveryModel> discoveries,List<DiscoveryModel> titles){
		String URL = NET_FOUND_LIST;
        PackageManager manager = mContext.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(
                    mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            String version = info.versionName;
            URL = URL.replace("#",version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int result=-1;
        try {
            HttpGet get = new HttpGet(URL);
            // 发送请求
            HttpClient httpclient = getHttpClient();
            HttpResponse response = httpclient.execute(get);
            // 得到应答的字符串，这也是一个 JSON 格式保存的数据
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader;
                StringBuilder strBuilder = new StringBuilder();
                // 将HttpResponse对象由JSON格式转换为字符串
                reader = new BufferedReader(new InputStreamReader(
                        response.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    strBuilder.append(line);
                }

                String str_result = strBuilder.toString();
                // 开始解析
                JSONObject resultObject = new JSONObject(str_result);
                int statuscode = resultObject.getInt("statuscode");
                if (statuscode == 0) {
                	result = 0;
                    JSONArray array = resultObject.getJSONArray("discoveryArray");
                    JSONObject object = new JSONObject();
                    for (int i = 0; i < array.length(); i++) {
                    	object = array.getJSONObject(i);
                        DiscoveryModel model = new DiscoveryModel();
                        model.setAbstractString(object.getString("abstract"));
                        model.setId(object.getString("id"));
                        // The image paths arrive relative. The base is NET with "/store/" replaced
                        // by "/manager/", and "a.png" is appended to that base.
                        model.setImg_url(NET.replace("/store/", "/manager/")+object.getString("img_url"));
                        model.setIs_headline(object.getString("is_headline"));
                        model.setLink_url(object.getString("link_url"));
                        model.setThumbnail_url(NET.replace("/store/", "/manager/")+object.getString("thumbnail_url"));
                        model.setTitle(object.getString("title"));
                        model.setType(object.getString("type"));
                        model.setSelect(false);
                        if(object.getString("is_headline").equals("1")){
                        	titles.add(model);
                        }else{
                        	discoveries.add(model);
                        }
                    }
                }
            }
            get.releaseConnection();// 释放Get连接
            httpclient.getConnectionManager().shutdown();// 关闭HttpClient
        } catch (SocketException e) {
            // 网络错误，返回状态1
        	result = 1;
        } catch (Exception e) {
            e.printStackTrace();
            result = 2;
        }
        return result;
	}

    /**
     * Appends one page of the user's cash coupons to the list. Returns 0 after any 200 reply, even
     * one with a nonzero status, and -1 otherwise.
     */
    public synchronized int getUserProxy(List<ProxyModel> userProxyList, int user_id, int page){
        String URL = NET_USER_PROXY;
        URL = URL.replace("#",String.valueOf(user_id)).replace("&",String.valueOf(page));
        int result=-1;
        try {
            HttpGet get = new HttpGet(URL);
            // 发送请求
            HttpClient httpclient = getHttpClient();
            HttpResponse response = httpclient.execute(get);
            // 得到应答的字符串，这也是一个 JSON 格式保存的数据
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader;
                StringBuilder strBuilder = new StringBuilder();
                // 将HttpResponse对象由JSON格式转换为字符串
                reader = new BufferedReader(new InputStreamReader(
                        response.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    strBuilder.append(line);
                }

                String str_result = strBuilder.toString();
                // 开始解析
                JSONObject resultObject = new JSONObject(str_result);
                int statuscode = resultObject.getInt("statuscode");
                if (statuscode == 0) {
                    JSONArray array = resultObject.getJSONArray("cash_coupon");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ProxyModel userProxy = new ProxyModel();
                        // All five fields are optional and default to "".
                        userProxy.setId(getJsonString(object, "id"));
                        userProxy.setStatus(getJsonString(object, "status"));
                        userProxy.setTime_from(this.getJsonString(object, "time_from"));
                        userProxy.setTime_to(this.getJsonString(object, "time_to"));
                        userProxy.setValues(this.getJsonString(object, "values"));
                        userProxyList.add(userProxy);
                    }
                }
                result = 0;
            }
            get.releaseConnection();// 释放Get连接
            httpclient.getConnectionManager().shutdown();// 关闭HttpClient
        } catch (SocketException e) {
            // 网络错误，返回状态1
            result = 1;
        } catch (Exception e) {
            e.printStackTrace();
            result = 2;
        }
        return result;
    }

    /**
     * Returns the promotion URL only when promotion_exists is 1. Otherwise it returns "",
     * including after any failure.
     */
    public synchronized String getDiscoverySharedUrl(int uid) {
        String result = "";
        String URL = NET_DISCOVERY_SHARED;
        PackageManager manager = mContext.getPackageManager();
        String version = "3.0.0";
        try {
            PackageInfo info = manager.getPackageInfo(
                    mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Example: uid 5 and version 3.0.0 give a query ending "user=5&version=3.0.0".
        URL = URL.replace("*", String.valueOf(uid)).replace("^", version);
        try {
            HttpGet get = new HttpGet(URL);
            // 发送请求
            HttpClient httpclient = getHttpClient();
            HttpResponse response = httpclient.execute(get);
            // 得到应答的字符串，这也是一个 JSON 格式保存的数据
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader;
                StringBuilder strBuilder = new StringBuilder();
                // 将HttpResponse对象由JSON格式转换为字符串
                reader = new BufferedReader(new InputStreamReader(
                        response.getEntity().getContent()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    strBuilder.append(line);
                }

                String str_result = strBuilder.toString();
                // 开始解析
                JSONObject resultObject = new JSONObject(str_result);
                int statuscode = resultObject.getInt("statuscode");
                if (statuscode == 0) {
                    JSONObject object = resultObject.getJSONObject("promotion");
                    // getJsonInt gives -1 for a missing or non-integer flag, so only an explicit 1
                    // yields a URL.
                    int isShared = getJsonInt(object, "promotion_exists");
                    if(isShared == 1){
                        result = getJsonString(object, "url");
                    }
                }
            }
            get.releaseConnection();// 释放Get连接
            httpclient.getConnectionManager().shutdown();// 关闭HttpClient
        } catch (SocketException e) {
            // 网络错误
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
