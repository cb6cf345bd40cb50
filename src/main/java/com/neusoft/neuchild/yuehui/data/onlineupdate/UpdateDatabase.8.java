package com.neusoft.neuchild.yuehui.data.onlineupdate;
import android.content.Context;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.BookGallery;
import com.neusoft.neuchild.yuehui.data.data.Combination;
import com.neusoft.neuchild.yuehui.data.data.Goods;
import com.neusoft.neuchild.yuehui.data.data.SeriesInfo;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.data.orm.Session;
import com.neusoft.neuchild.yuehui.utils.NeuLog;
import com.neusoft.neuchild.yuehui.utils.utils.ACache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访问服务器数据库，更新本地数据库
 *
 */
public class UpdateDatabase {
	private final Context mContext;
	private ACache mCache;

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
		String url = "http://www.bookstore.example/store/tag/series/format/json/client/democlient/platform/android";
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
	int reI;
		try {
			httpRequest = new HttpGet(url);

		// 取得HttpClinet 对象
		httpclient = getHttpClient();

			// 请求HttpClinet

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
						return 3;
					}
					JSONArray seriesArray = getJSONArray(jsonObject, "series");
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
					mCache.remove("series");
					mCache.put("series",seriesArray);
				}
				reI = 0;
				// 释放资源
				httpRequest.releaseConnection();
				httpclient.getConnectionManager().shutdown();
			}catch (SocketException e) {
				reI = 1;
			} catch (Exception e) {
				e.printStackTrace();
				reI = 2;
			}
		return reI;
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
		Map<String, String> params = new HashMap<String, String>();
		String url = "http://www.bookstore.example/store/children/privilege_goods/format/json/client/democlient/platform/android";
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


					JSONArray gallerysArray = bookContents.getJSONArray("gallery");
					for (int i = 0; i < gallerysArray.length(); i++) {
						JSONObject galleryContents = gallerysArray.getJSONObject(i);
						boolean tmp_default = galleryContents.getBoolean("default");
						String tmp_thumbnail_url = galleryContents.getString("thumbnail_url");
						String tmp_url = galleryContents.getString("url");
						String tmp_or_url = galleryContents.getString("original_url");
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
						reI = 0;
					}
				} else {
					reI = 2;
				}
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

		Combination ca = new Combination();
		List<Goods> goodsList;
		Goods goods;
		String conRecPath="http://www.bookstore.example/store/bookstoreserver/bundles" +
				"/format/json/client/democlient/offset/0/limit/100/bundle/" + bundleId ;
		if(userId!=-1){
			conRecPath+="/user/"+userId;
		}
		NeuLog.debug("UpdateDatabase", "请求推荐路径：" + conRecPath);

		try {
			httpRequest = new HttpGet(conRecPath);
			httpClient = getHttpClient();
			httpResponse = httpClient.execute(httpRequest); //执行请求
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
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
						String bSerName = getJsonString(bookContents, "publisher_name");//出版社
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

						goods.setPay_status(Integer.valueOf(pay_status));
						goods.setThumb_url(thumb_url);
						goods.setType(type);
						if (type.equals("bundle")) {
							goods.setBundle_id(Integer.valueOf(id));
						} else {
							goods.setBundle_id(bundleId);
						}
						goods.setDescription(desc);

						goods.setSeriesId(bSerId);
						goods.setPublisherId(pubId);
						goods.setAge_text(ageName);
						goods.setPublisherName(bSerName);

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
		String conRecPath = "http://www.bookstore.example/store/products/series/format/json/series/" + id;

		try {
			httpRequest = new HttpGet(conRecPath);
			httpClient = getHttpClient();
			httpResponse = httpClient.execute(httpRequest); //执行请求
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
						try {
							if(!seriesContents.get("bundle").toString().equals("null")){
								bundle=seriesContents.getInt("bundle");
							}
						} catch (Exception e) {
						}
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
		String requestURL = "http://www.bookstore.example/store/userserver/send_validation_email/format/json"
				+ getParams(params);
		try {
			httpRequest = new HttpGet(requestURL);
			// 取得HttpClinet 对象
			httpclient = getHttpClient();
			// 请求HttpClinet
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

}
