package com.neusoft.neuchild.yuehui.data.onlineupdate;

import android.content.Context;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.HttpStatus;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import com.neusoft.neuchild.yuehui.data.data.Book;
import com.neusoft.neuchild.yuehui.data.data.BookTag;
import com.neusoft.neuchild.yuehui.data.data.Goods;
import com.neusoft.neuchild.yuehui.data.data.Recommend;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.utils.NeuLog;
import com.neusoft.neuchild.yuehui.utils.utils.ACache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDatabase {

    private final Context mContext;
    private ACache mCache;
    private BookDataControl mBookDataControl;
    public static String version = "";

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
        int state = 1;
        try {
            String conRecPath = "http://www.bookshop.example/store/bookstoreserver/recommendations/format/json/client/neuchild/offset/"
                    + offset;
            if (limit != -1) {
                conRecPath += "/limit/" + limit;
            }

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
                JSONArray recArray = getJSONArray(jsonObject, "recommendations");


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
                for (int i = 0; i < recArray.length(); i++) {
                    Recommend re = new Recommend();
                    List<Goods> goodsList = new ArrayList<Goods>();
                    JSONObject recContents = recArray.getJSONObject(i);
                    String recId = recContents
                            .getString("id");
                    String recTitle = recContents.getString("title");
                    String recType = recContents.getString("type");
                    String gallery = recContents.getString("gallery");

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
        Recommend recommend = new Recommend();
        try {
            String conRecPath = "http://www.bookshop.example/store/bookstoreserver/recommendations/format/json/client/neuchild/offset/"
                    + offset;
            if(limit!=-1){
                conRecPath +=  "/limit/" + limit;
            }

            if(userId != -1){
                conRecPath += "/user/" + userId;
            }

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
        int state = -1;
        try {
            String conRecPath = "http://www.bookshop.example/store/transaction/purchase/format/json/type/0" +
                    "/user/"+userId+"/receipt/"+goodsId;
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
            String conRecPath = "http://www.bookshop.example/store/notification/register/" +
                                "format/json/platform/android/client/neuchild/token/"+device_token;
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

            String urlPath = "http://www.bookshop.example/store/children/tags/category/1006"+
                    "/format/json/charge/free";
            if (userId != -1) {
                urlPath += "/user/"+userId;
            }

            HttpGet httpRequest = new HttpGet(
                    urlPath);
            HttpClient client = getHttpClient();
            HttpResponse httpResponse = client.execute(httpRequest);

            if (httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {
                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader2 = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity()
                                .getContent()));
    
                for (String s = bufferedReader2.readLine(); s != null; s = bufferedReader2
                        .readLine()) {
                    builder.append(s);
                }
                JSONObject jsonObject = new JSONObject(builder.toString());
                String statuscode = jsonObject.getString("statuscode");
                if (Integer.valueOf(statuscode) == 0) {
                    JSONArray tags = jsonObject.getJSONArray("tags");
                    mBookDataControl.deleteBookTag();
                    for (int j = 0; j < tags.length(); j++) {
                        JSONObject jsonObject2 = tags.getJSONObject(j);
                        String id = jsonObject2.getString("id");
                        String text = jsonObject2.getString("text");
                        bookTag = new BookTag();
                        bookTag.setId(Integer.valueOf(id));
                        bookTag.setText(text);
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
}
