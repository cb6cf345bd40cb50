package com.neusoft.neuchild.yuehui.data.onlineupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.HttpStatus;
import ch.boye.httpclientandroidlib.client.ClientProtocolException;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import com.neusoft.neuchild.yuehui.data.data.BalanceModel;
import com.neusoft.neuchild.yuehui.data.data.BillModel;
import com.neusoft.neuchild.yuehui.data.data.BillsModel;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.CardInfo;
import com.neusoft.neuchild.yuehui.data.data.ScreenModel;
import com.neusoft.neuchild.yuehui.data.data.Series;
import com.neusoft.neuchild.yuehui.data.data.ValidationMobileModel;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.utils.NeuLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateDatabase {
	public static String version = "";
	private final Context mContext;

	public synchronized boolean sendValidationSms(Map<String, String> params) {
		boolean isSuc = false;
		String requestUrl = "http://www.bookstore.example/store/userserver/send_validation_sms/format/json"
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
		ValidationMobileModel ret = new ValidationMobileModel();
		String requestUrl = "http://www.bookstore.example/store/userserver/validate_mobile/format/json"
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
		BalanceModel ret = new BalanceModel();
		String requestUrl = "http://www.bookstore.example/store/transaction/balance/format/json"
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

	public List<String> expand(String user, String goods, String amount) {
		List<String> list = new ArrayList<String>();
		String requestUrl = "http://www.bookstore.example/store/transaction/expend/format/json";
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
		int state = -1;

		String requestUrl = "http://www.bookstore.example/store/coupon/collected/format/json";

		if (limit != -1)
			requestUrl += ("?limit=" + limit);
		if (offset != -1)
			requestUrl += ("&offset=" + offset);
		if (userId != -1)
			requestUrl += ("&user=" + userId);
		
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
		String requestUrl = "http://www.bookstore.example/store/transaction/bill/format/json"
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
		int state = 0;
		// # user, $ offset, % limit, * goods, ^ version
		String requestUrl = "http://www.bookstore.example/store/children/books/category/1006/format/json/user/#/offset/$/limit/%/goods/*/category/1006/client/neuchild/type/book/version/^";
		requestUrl = requestUrl.replace("#", String.valueOf(userId));
		if (limit != -1)
			requestUrl = requestUrl.replace("%", String.valueOf(limit));
		if (offset != -1)
			requestUrl = requestUrl.replace("$", String.valueOf(offset));
		requestUrl = requestUrl.replace("*", bookCode.replace(",", "%2c"));
		try {
			PackageManager pm = mContext.getPackageManager();
			try {
				PackageInfo pinfo = pm.getPackageInfo(mContext.getPackageName(),
						PackageManager.GET_CONFIGURATIONS);
				String version = pinfo.versionName;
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
				if (Integer.valueOf(jsonObject.getString("statuscode")) == 1) {
					state = 1;
					httpRequest.releaseConnection();
					client.getConnectionManager().shutdown();
					return state;
				}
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
		int state = -1;

		String requestUrl = "http://www.bookstore.example/store/tag/tags/client/neuchild/platform/android/hot/1/format/json";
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
		String requestUrl = "http://www.bookstore.example/store/index.php/children/splash_screen/client/neuchild/version/#/format/json";
		PackageManager pm = mContext.getPackageManager();

		try {
			PackageInfo pinfo = pm.getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			String version = pinfo.versionName;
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
}
