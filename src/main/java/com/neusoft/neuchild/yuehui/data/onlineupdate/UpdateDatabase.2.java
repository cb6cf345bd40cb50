package com.neusoft.neuchild.yuehui.data.onlineupdate;

import android.annotation.SuppressLint;
import android.content.Context;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import com.neusoft.neuchild.yuehui.data.data.BaseModel;
import com.neusoft.neuchild.yuehui.data.data.BookLabel;
import com.neusoft.neuchild.yuehui.data.data.Goods;
import com.neusoft.neuchild.yuehui.utils.NeuLog;
import com.neusoft.neuchild.yuehui.utils.utils.ACache;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateDatabase {

	private final Context mContext;

	private ACache mCache;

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
		int ret = -1;
		try {
			StringBuilder jsonData = null;
			JSONObject jsonObject = null;
			JSONArray jsonArray = null;
			String conBookPath = "http://www.store.example/store/children/goods/format/json/client/neuchild/category/1006/order_by/publishing_time/sort/desc/"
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
			if (userId != -1) {
				conBookPath += "/user/" + userId;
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
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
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
					return 1;
				}
				if (isUpdate == 1) {
					goodsList.clear();
				}
				jsonArray = getJSONArray(jsonObject, "goods");
				if (jsonArray == null) {
					return 0;
				}
				int jsonArrayLength = jsonArray.length();
				for (int i = 0; i < jsonArrayLength; i++) {
					JSONObject temChapterJsonObject = jsonArray
							.getJSONObject(i);
					String id = temChapterJsonObject.getString("id");
					String name = temChapterJsonObject.getString("name");
					String price = temChapterJsonObject.getString("price");
					String orientation = temChapterJsonObject
							.getString("orientation");
					String publishing_time = temChapterJsonObject
							.getString("publishing_time");
					String creation_time = temChapterJsonObject
							.getString("creation_time");
					String modification_time = temChapterJsonObject
							.getString("modification_time");
					String is_bundle = temChapterJsonObject
							.getString("is_bundle");
					String bundle_id = temChapterJsonObject
							.getString("bundle_id");
					String bundle_goods_num = temChapterJsonObject
							.getString("bundle_goods_num");
					String image_url = temChapterJsonObject
							.getString("image_url");
					String thumb_url = temChapterJsonObject
							.getString("thumb_url");
					String file_url = temChapterJsonObject.getString("file_url");
					String file_ext = temChapterJsonObject.getString("file_ext");
					String file_size = temChapterJsonObject
							.getString("file_size");
					String pay_status = temChapterJsonObject
							.getString("pay_status");
					int seriesId = getJsonInt(temChapterJsonObject, "series_id");
					int publisherId = getJsonInt(temChapterJsonObject,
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
		BaseModel mBaseModel = new BaseModel();
		String ret = "-1";
		try {
			StringBuilder jsonData = null;// 接口返回的json内容
			JSONObject jsonObject = null;// json 转包装类
			JSONArray jsonArray = null;// 取goods的json数据
			String conBookPath = "http://www.store.example/store/children/goods/format/json/client/neuchild/category/1006/order_by/publishing_time/sort/desc/"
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
			if (code == 200) {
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

				ret = jsonObject.getString("statuscode");
				mBaseModel.setStatuscode(ret);

				if (Integer.valueOf(ret) == 1) {
					httpRequest.releaseConnection();
					httpClient.getConnectionManager().shutdown();
					return mBaseModel;
				}

				if (isUpdate == 1) {
					goodsList.clear();
				}
				jsonArray = getJSONArray(jsonObject, "goods");
				if (jsonArray == null) {
					return mBaseModel;
				}
				int jsonArrayLength = jsonArray.length();
				for (int i = 0; i < jsonArrayLength; i++) {
					JSONObject temChapterJsonObject = jsonArray
							.getJSONObject(i);
					String id = temChapterJsonObject.getString("id");
					String name = temChapterJsonObject.getString("name");
					String price = temChapterJsonObject.getString("price");
					String orientation = temChapterJsonObject
							.getString("orientation");
					String publishing_time = temChapterJsonObject
							.getString("publishing_time");
					String creation_time = temChapterJsonObject
							.getString("creation_time");
					String modification_time = temChapterJsonObject
							.getString("modification_time");
					String is_bundle = temChapterJsonObject
							.getString("is_bundle");
					String bundle_id = temChapterJsonObject
							.getString("bundle_id");
					String bundle_goods_num = temChapterJsonObject
							.getString("bundle_goods_num");
					String image_url = temChapterJsonObject
							.getString("image_url");
					String thumb_url = temChapterJsonObject
							.getString("thumb_url");
					String file_url = temChapterJsonObject.getString("file_url");
					String file_ext = temChapterJsonObject.getString("file_ext");
					String file_size = temChapterJsonObject
							.getString("file_size");
					String pay_status = temChapterJsonObject
							.getString("pay_status");
					int seriesId = getJsonInt(temChapterJsonObject, "series_id");
					int publisherId = getJsonInt(temChapterJsonObject,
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
	
	
	public int getNew(int userId) {
		int ret = -1;
		try {
			
			String conBookPath = "http://www.store.example/store/children/has_new/category/1006/client/dzgycbs/format/json/";
			if (userId != -1) {
				conBookPath += "user/"+userId;
			}

			StringBuilder jsonData = null;// 接口返回的json内容
			JSONObject jsonObject = null;// json 转包装类
			JSONObject resultJsonObject = null;// 取result的json数据
			
			ACache mCache = ACache.get(mContext);
			
			//读取存储的 为最新标志后接口的时间戳 
			JSONObject oldSeries=null,oldRecommendations=null,oldFree=null,oldNewbook=null,oldCoupons=null;
			String oldFeedBack = null;
			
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
			if(oldFeedBack !=null) {
				oldFeedBackTs = oldFeedBack;
				try {
					oldFeedBackTs = URLEncoder.encode(oldFeedBackTs, "UTF-8");
					oldFeedBackTs = oldFeedBackTs.replace("+", "%2B");
				} catch (Exception e) {
				}
			}
			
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
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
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
				
				resultJsonObject = jsonObject.getJSONObject("result");
				try {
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
}
