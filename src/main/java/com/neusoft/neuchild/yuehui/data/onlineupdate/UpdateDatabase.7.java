package com.neusoft.neuchild.yuehui.data.onlineupdate;

import android.content.Context;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.client.ClientProtocolException;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.entity.UrlEncodedFormEntity;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.BookPackage;
import com.neusoft.neuchild.yuehui.data.data.BookTag;
import com.neusoft.neuchild.yuehui.utils.NeuLog;
import com.neusoft.neuchild.yuehui.utils.utils.ACache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDatabase {

  private final Context mContext;
  private ACache mCache;

  /**
   * 根据ID获取书包内容
   */
  public BookPackage getSingleBundle(final int userId, final int bundleId) {
    BookPackage bookPackage = new BookPackage();
    try {
      String conRecPath = "http://www.bookstore.example/store/bookstoreserver/bundles/format/json/client/dzgycbs/offset/0/limit/100/bundle/"
          + bundleId;
      if (userId != -1) {
        conRecPath += "/user/" + userId;
      }
      NeuLog.debug("UpdateDatabase", "请求推荐路径：" + conRecPath);
      HttpGet httpRequest = new HttpGet(conRecPath);
      HttpClient client = this.getHttpClient();
      String result = "";
      HttpResponse httpResponse = client.execute(httpRequest);
      if (httpResponse.getStatusLine().getStatusCode() == 200) {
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
        if (statuscode != 0) {
          httpRequest.releaseConnection();
          client.getConnectionManager().shutdown();
          return null;
        }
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
            String book_pay_status = book.getString("pay_status");
            String totleSize = getJsonString(book, "size");
            String ext_sd = getJsonString(book, "ext_sd");
            String ext_tr = getJsonString(book, "ext_tr");
            int seriesId;
            seriesId = getJsonInt(book, "series_id");
            int publisherId = getJsonInt(book, "publisher_id");
            String seriesName = getJsonString(book, "series_name");
            Book b = new Book();
            b.setId(Integer.valueOf(id));
            b.setName(bookName);
            b.setImagePath(coverPath);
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
      String conBookPath = "http://www.bookstore.example/store/children/goods/format/json/client/neuchild/category/1006/order_by/publishing_time/sort/asc/offset/0/limit/100/series/"
          + seriesId;
      NeuLog.debug("UpdateDatabase", "请求书籍路径：" + conBookPath);
      HttpGet httpRequest = new HttpGet(conBookPath);
      HttpClient client = this.getHttpClient();
      String result = "";
      HttpResponse httpResponse = client.execute(httpRequest);
      if (httpResponse.getStatusLine().getStatusCode() == 200) {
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
        if (Integer.valueOf(jsonObjRecv.getString("statuscode")) == 1) {
          httpRequest.releaseConnection();
          client.getConnectionManager().shutdown();
          return;
        }
        JSONArray section = this.getJSONArray(jsonObjRecv, "goods");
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
        mCache.remove("sections");
        mCache.put("sections", section);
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
      String conn;
      conn = "http://www.bookstore.example/store/userserver/set_email/format/json/";
      HttpPost httpRequest = new HttpPost(conn);
      String result = "";
      // 添加数据
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("user_id", String.valueOf(userId)));
      params.add(new BasicNameValuePair("email", mail));
      // 编码
      httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
      // 发出请求
      HttpClient client = this.getHttpClient();
      HttpResponse httpResponse = client.execute(httpRequest);
      if (httpResponse.getStatusLine().getStatusCode() == 200) {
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
      String conn;
      conn = "http://www.bookstore.example/store/userserver/retrievePwd/format/json";
      HttpPost httpRequest = new HttpPost(conn);
      String result = "";
      // 添加数据
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      params.add(new BasicNameValuePair("username", username));
      // 编码
      httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
      // 发出请求
      HttpClient client = this.getHttpClient();
      HttpResponse httpResponse = client.execute(httpRequest);
      if (httpResponse.getStatusLine().getStatusCode() == 200) {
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
    String name = "";
    String requestUrl = "http://www.bookstore.example/store/products/publisher_names/format/json/ids/";
    requestUrl += publisherId;
    try {
      HttpGet httpRequest = new HttpGet(requestUrl);
      HttpClient client = this.getHttpClient();
      HttpResponse httpResponse;
      httpResponse = client.execute(httpRequest);
      if (httpResponse.getStatusLine().getStatusCode() == 200) {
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
    int result = 0;
    requestUrl = "http://www.bookstore.example/store/tag/tags/format/json/client/dzgycbs/platform/android";
    if (tagList != null && !tagList.isEmpty()) {
      StringBuffer sb = new StringBuffer();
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
      if (httpResponse.getStatusLine().getStatusCode() == 200) {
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
          int id = tag.getInt("id");
          String text = tag.getString("text");
          int goodCount = tag.getInt("goods");
          BookTag bookTag = new BookTag();
          bookTag.setId(id);
          bookTag.setText(text);
          bookTag.setGoodsCount(goodCount);
          bookTags.add(bookTag);
        }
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
}
