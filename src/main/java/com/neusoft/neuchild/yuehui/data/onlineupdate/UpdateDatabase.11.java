package com.neusoft.neuchild.yuehui.data.onlineupdate;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.HttpStatus;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import com.neusoft.neuchild.yuehui.data.data.DiscoveryModel;
import com.neusoft.neuchild.yuehui.data.data.GoodsLimitFree;
import com.neusoft.neuchild.yuehui.data.data.LimitedFree;
import com.neusoft.neuchild.yuehui.data.data.ProxyModel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateDatabase {
    private final Context mContext;
    public static String version="";

    public LimitedFree getLimitedFree(Map<String, String> params) {
        LimitedFree limitedFree = new LimitedFree();
        List<GoodsLimitFree> goodsLimits = new ArrayList<>();
        List<GoodsLimitFree> goodsFrees = new ArrayList<>();
        String path = "http://www.kidsbooks.example/store/bookstoreserver/limitedFree/format/json/client_id/dzgycbs";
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

    public synchronized int getDiscoveryData(List<DiscoveryModel> discoveries,List<DiscoveryModel> titles){
		String URL = "http://www.kidsbooks.example/store//index.php/discovery/discovery_list/format/json/client/neuchild/platform/android/version/#";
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
                        model.setImg_url("http://www.kidsbooks.example/store/".replace("store", "manager")+object.getString("img_url"));
                        model.setIs_headline(object.getString("is_headline"));
                        model.setLink_url(object.getString("link_url"));
                        model.setThumbnail_url("http://www.kidsbooks.example/store/".replace("store", "manager")+object.getString("thumbnail_url"));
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

    public synchronized int getUserProxy(List<ProxyModel> userProxyList, int user_id, int page){
        String URL = "http://www.kidsbooks.example/store/transaction/cash_coupon_user/format/json/user/#/page/&";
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

    public synchronized String getDiscoverySharedUrl(int uid) {
        String result = "";
        String URL = "http://www.kidsbooks.example/store/index.php/activity/shared/format/json/?client=neuchild&platform=android&user=*&version=^";
        PackageManager manager = mContext.getPackageManager();
        String version = "3.0.0";
        try {
            PackageInfo info = manager.getPackageInfo(
                    mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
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
