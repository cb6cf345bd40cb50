package com.neusoft.neuchild.yuehui.data.onlineupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.HttpStatus;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.BookGallery;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.data.orm.Session;
import com.neusoft.neuchild.yuehui.utils.utils.ACache;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the store server and refreshes the local book database with its answers.
 */
public class UpdateDatabase {


	private final String TAG = UpdateDatabase.class.getSimpleName();

	private static final String CATEGORY = "1006";
	public static final String NET = "http://www.bookstore.example/store/";
	private static final String NET_WWW = "http://www.bookstore.example/store/";
	private final String NET_ALL_PUBLISHERS = NET + "children/publishers/category/1006/format/json";
	private final String NET_ALL_TAGS = NET + "children/tags/category/1006/format/json";
	private final String NET_SINGLE_BOOK_URL = NET + "children/book/category/1006/goods/#/user/%/format/json/client/dzgycbs";
	private final String NET_RESET_PASSWORD = NET + "userserver/modifyPwd/format/json";
	private final String NET_FEEDBACK = NET + "bookstoreserver/addProposal/format/json";
	private final String NET_GOODS_ID = NET + "bookstoreserver/addOrder/format/json";
	private final String NET_USER_BOOKS_URI = NET + "bookstoreserver/my_books/user/#/format/json";
	private final String NET_UPDATE_DOWNLOAD_OR_COLLECTION_NUM = NET + "bookstoreserver/updateNum/bookid/#/type/%/format/json";
	private final String NET_GOODS_INFO = NET + "coupon/goods_info/code/#/format/json";
	private final String NET_ACTIVATE = NET + "coupon/activate/mac_address/%/code/#/format/json";
	private final String SIGNUP_TEMP = NET + "userserver/signup/format/json";
	private final String USER_MERGE = NET + "userserver/merge/format/json";
	private static final String FORGET_PWD_LINK = NET + "userserver/retrievePwd/format/json";
	private static final String LOGON_LINK = NET + "userserver/userLogin/format/json";
	private static final String REGISTER_LINK = NET + "userserver/userRegister/format/json";
	private static final String NET_AD_LINK = NET + "bookstoreserver/ad/format/json/catid/8/client/neuchild/version/";
	private static final String NET_CHAT = NET + "index.php/bookstoreserver/getProposal/format/json/offset/$/limit/*/user/#";
	private static final String NET_DISCOVERY_SHARED = NET + "index.php/activity/shared/format/json/?client=neuchild&platform=android&user=*&version=^";
	private static final String NET_EXPEND = NET + "transaction/expend/format/json";
	private static final String NET_FLASH_SCREEN = NET + "index.php/children/splash_screen/client/neuchild/version/#/format/json";
	private static final String NET_FOUND_LIST = NET + "/index.php/discovery/discovery_list/format/json/client/neuchild/platform/android/version/#";
	private static final String NET_GET_BALANCE = NET + "transaction/balance/format/json";
	private static final String NET_GET_BILL = NET + "transaction/bill/format/json";
	private static final String NET_GET_CARD = NET + "coupon/collected/format/json";
	private static final String NET_GET_CARD_BOOKS = NET + "children/books/category/1006/format/json/user/#/offset/$/limit/%/goods/*/category/1006/client/neuchild/type/book/version/^";
	private static final String NET_GET_COMMENT = NET + "score/goods/format/json";
	private static final String NET_GOOD_PATH = NET + "children/goods/format/json/client/neuchild/category/1006/order_by/publishing_time/sort/";
	private static final String NET_GOOD_PAY_STATUE = NET + "bookstoreserver/boughtBookIds/client/dzgycbs/format/json/";
	private static final String NET_GOOD_WXPAY_STATUE = NET + "children/is_paid/client/dzgycbs/format/json/";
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
	private static final String NET_USER_PROXY = NET + "transaction/cash_coupon_user/format/json/user/#/page/&";
	private static final String NET_RECOMMEND_LINK=NET + "bookstoreserver/recommendations/format/json/client/neuchild/";
	private static final String NET_PRIVILEGE_GOODS=NET + "children/privilege_goods/format/json/client/dzgycbs/platform/android";
	private static final String NET_GET_VALIDATE_MOBILE=NET+"userserver/validate_mobile/format/json";
	private static final String NET_GET_NEW=NET+"children/has_new/category/1006/client/dzgycbs/format/json/";
	private static final String NET_RETRIEVE_PWD_PATH = NET + "userserver/retrievePwd/format/json";

	public static final int UPDATE_DATA_NO = 0;
	public static final int UPDATE_DATA_YES = 1;
	private final Context mContext;
	private BookDataControl mBookDataControl = null;
	private UserDataControl mUserDataControl = null;
	public static String version = "";
	private ACache mCache;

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

	private static final int REQUEST_TIMEOUT = 20*1000;// 设置请求超时20秒钟
	private static final int SO_TIMEOUT = 20*1000; // 设置等待数据超时20秒钟

	/**
	 * 通过book id，获取详细信息，并更新
	 *
	 * @param book_id
	 * @param user_id
	 * @return 0 成功，1 超时，2 异常，3 数据错误
	 */
	public synchronized int requestSingleBook(int book_id, int user_id) {
		String tmp_net_book_url = NET_SINGLE_BOOK_URL;
		tmp_net_book_url = tmp_net_book_url.replace("#", String.valueOf(book_id));
		tmp_net_book_url = tmp_net_book_url.replace("%", String.valueOf(user_id));
		int isSuccess = 0;
		try {
			BookDataControl mBookDataControl = new BookDataControl(mContext);

			HttpGet httpRequest = new HttpGet(tmp_net_book_url);
			HttpClient httpClient = this.getHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder sb = new StringBuilder();

				BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
				for (String s = br.readLine(); s != null; s = br.readLine()) {
					sb.append(s);
				}
				JSONObject jobject = new JSONObject(sb.toString());
				String statuscode = jobject.getString("statuscode");
				int intStatuscode = Integer.valueOf(statuscode);
				if (intStatuscode == 1) {
					httpRequest.releaseConnection();
					httpClient.getConnectionManager().shutdown();
					return 3;
				}
				JSONObject good = jobject.getJSONObject("book");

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

				int series_id = getJsonInt(good, "series_id");
				int publisher_id = getJsonInt(good, "publisher_id");

				String epub_list = getJsonString(good, "epub_list");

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
				book.setPrice(formatPrice(price));
				book.setPublisher(publisherName);
				book.setPublisher_short_name(publisherShortName);
				book.setPubdate(pubdate);
				book.setAges(ages_text);
				book.setAges_from(ages_from);
				book.setAges_to(ages_to);
				book.setPay_status(Integer.valueOf(pay_status));
				book.setFileupdatetime(fileupdatetime);
				book.setExt(ext);
				book.setPayCode(payCode);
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

				setSeries(book, series_id, seriesName);
				book.setPublisherId(publisher_id);

				if (!TextUtils.isEmpty(tmp_sd_Path)) {
					book.setFileUrlForSD(tmp_sd_Path);
					book.setFileSizeSd(tmp_size_sd);
				}
				if (!TextUtils.isEmpty(tmp_tr_Path)) {
					book.setFileUrlForProbation(tmp_tr_Path);
					book.setFileSizeProbation(tmp_size_tr);
				}
				book.setIsCopySd(is_copy_sd);
				book.setIsCopy(is_copy);
				book.setExtSd(ext_sd);
				book.setExtTr(ext_tr);
				book.setEpubList(epub_list);

				JSONArray gallerysArray = getJSONArray(good, "gallery");
				if (gallerysArray != null) {
					for (int ii = 0; ii < gallerysArray.length(); ii++) {
						JSONObject gallery = gallerysArray.getJSONObject(ii);
						boolean tmp_default_gallery = gallery.getBoolean("default");
						String tmp_thumbnail_url = gallery.getString("thumbnail_url");
						String tmp_large_path_url = gallery.getString("url");
						String tmp_original_url = gallery.getString("original_url");


						BookGallery tmp_book_gallery = (mBookDataControl.getGallerys(Integer.valueOf(id) * 10 + ii));
						if (tmp_book_gallery == null) {
							tmp_book_gallery = new BookGallery();
							// 图集id由书的id乘以10再加上序号得出
							tmp_book_gallery.setId(Integer.valueOf(id) * 10 + ii);
						}

						tmp_book_gallery.setBookId((int) book_id);
						if (tmp_default_gallery) {
							tmp_book_gallery.setDefaultImg(1);
						} else {
							tmp_book_gallery.setDefaultImg(0);
						}
						tmp_book_gallery.setUrlPath(tmp_large_path_url);
						tmp_book_gallery.setThumbnail_urlPath(tmp_thumbnail_url);
						tmp_book_gallery.setOriginal_urlPath(tmp_original_url);
						mBookDataControl.saveGallery(tmp_book_gallery);
						book.getBookGallerys().add(tmp_book_gallery);
					}
				}
				mBookDataControl.addBook(book);
				if (gallerysArray != null && gallerysArray.length() > 0) {
					Session session = new Session(mContext);
					ArrayList<BookGallery> tmp = book.getBookGallerys();
					session.prepareSave(book, tmp, BookGallery.class)
							.save();
					session.destroy();
				}


			}
			httpRequest.releaseConnection();
			httpClient.getConnectionManager().shutdown();
		} catch (SocketException e) {
			isSuccess = 1;
		} catch (JSONException e) {
			isSuccess = 3;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = 2;
		}
		return isSuccess;
	}

}
