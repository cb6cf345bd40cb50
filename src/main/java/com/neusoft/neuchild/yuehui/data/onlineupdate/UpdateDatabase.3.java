package com.neusoft.neuchild.yuehui.data.onlineupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.HttpStatus;
import ch.boye.httpclientandroidlib.HttpVersion;
import ch.boye.httpclientandroidlib.NameValuePair;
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
import com.neusoft.neuchild.yuehui.data.data.BaseModel;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.Goods;
import com.neusoft.neuchild.yuehui.data.data.Series;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.utils.NeuLog;
import com.neusoft.neuchild.yuehui.utils.utils.ACache;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateDatabase {
    private BookDataControl mBookDataControl;
    private final Context mContext;
    private ACache mCache;
    public static String version = "";
 public int getGoodPayStatue(List<Goods> list,int user_id) {
        int code = -1;
        List<String> downloadSeriesId = new ArrayList<String>();
        try {
            String sourse = "http://bookstore.example/store/bookstoreserver/boughtBookIds/client/dzgycbs/format/json/";
        	String goods_ids = "";
        	if(list != null && list.size() > 0){
        		for(int i = 0;i < list.size();i++){
        			goods_ids = goods_ids + list.get(i).getId() + "%2C";
        		}
        	}
        	if(user_id != -1){
                sourse = sourse + "user/" + user_id;
            }
        	if(!goods_ids.equals("")){
        		sourse = sourse + "/goods/" + goods_ids;
        	}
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
	int code = -1;

	try {
		String sourse = "http://bookstore.example/store/children/is_paid/client/dzgycbs/format/json/";
		if (user_id != -1) {
			sourse = sourse + "user/" + user_id;
		}
		if (!goods_id.equals("")) {
			sourse = sourse + "/goods/" + goods_id;
		}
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
    public synchronized int submitFeedbck(String contents, String userId) {
        int code = -1;
        try {
            String sourse =
                    "http://bookstore.example/store/bookstoreserver/addProposal/format/json";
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

    public synchronized BaseModel resetPassword(String userName, String oldPassWord, String newPassWord) {
        BaseModel ret = new BaseModel();

        try {
            String sourse = "http://bookstore.example/store/userserver/modifyPwd/format/json";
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
        return preferences.getString(type, "-1");
    }
    /**
     * 获取书籍总数,根据请求类型来获取
     * 
     * @return 当前类型书籍的总数
     */
    public int getTotalNum(String type) {
        SharedPreferences preferences = mContext.getSharedPreferences("book_store", Context.MODE_PRIVATE);
        return preferences.getInt(type, 0);
    }
    public HttpClient getHttpClient() {
        HttpParams params = new BasicHttpParams();
        // 设置支持的协议版本
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

        PackageManager manager;
        PackageInfo packageInfo;
        String version = "3.0.0";
        manager = mContext.getPackageManager();
        try {
            packageInfo = manager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String sysAgent = System.getProperty("http.agent");
        int index = sysAgent.indexOf(" (");
        String appAgent = sysAgent.substring(index);
        appAgent = "dzgycbs" + "/" + version + appAgent;
        HttpProtocolParams.setUserAgent(params, appAgent);
        HttpProtocolParams.setUseExpectContinue(params, true);
        // 设置连接超时秒
        params.setParameter("http.connection.timeout", 20000);
        // 设置等待数据超时秒
        params.setParameter("http.socket.timeout", 20000);

        SchemeRegistry schreg = new SchemeRegistry();
        schreg.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        schreg.register(new Scheme("https", 443, SSLSocketFactory.getSocketFactory()));
        PoolingClientConnectionManager pccm = new PoolingClientConnectionManager(schreg);
        pccm.setDefaultMaxPerRoute(20);
        pccm.setMaxTotal(100);
        DefaultHttpClient httpClient = new DefaultHttpClient(pccm, params);
        return httpClient;
    }

    public synchronized String getGoodsId(int user_id, int bookId) {
        String payid = null;
        try {
            String sourse =
                    "http://bookstore.example/store/bookstoreserver/addOrder/format/json";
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
                if (code != 0) {
                    return null;
                }
                String order_amount = jsonObject.getString("order_amount");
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
    public synchronized int requestUserBook(int user_id, int limit, int offset, List<Book> mBooks) {
        int code = -1;
        String sourse = "http://bookstore.example/store/bookstoreserver/my_books/user/#/format/json";
        sourse = sourse.replace("#", String.valueOf(user_id));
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
                JSONArray jsonArray = jsonObject.getJSONArray("boughtbook");
                JSONObject jsonObj = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObj = jsonArray.getJSONObject(i);

                    String id = jsonObj.getString("id");
                    String desc = jsonObj.getString("desc");
                    String name = jsonObj.getString("name");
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
                    String purchase_time = getJsonString(jsonObj,"dTime");

                    Book book = new Book();

                    book.setOrientation(orientation);
                    book.setPublisherId(publisher_id);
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

    private void setSeries(Book book, int id) {
        Series series = book.getSeries();
        if (null == series) {
            series = new Series();
        }
        series.setId(id);
        book.setSeries(series);
    }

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
        int code = 0;
        String sourse = "http://bookstore.example/store/bookstoreserver/updateNum/bookid/#/type/%/format/json";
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
                if(Integer.valueOf(statuscode) == 1){
               	 httpGet.releaseConnection();
                    httpClient.getConnectionManager().shutdown();
                    return 1;
                }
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

}
