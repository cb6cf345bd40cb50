package com.neusoft.neuchild.yuehui.data.onlineupdate;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.entity.UrlEncodedFormEntity;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;
import com.neusoft.neuchild.yuehui.data.data.BookTag;
import com.neusoft.neuchild.yuehui.data.data.CouponGoodsInfo;
import com.neusoft.neuchild.yuehui.data.data.CouponInfo;
import com.neusoft.neuchild.yuehui.data.data.GoodsInfo;
import com.neusoft.neuchild.yuehui.data.data.PublisherLogo;
import com.neusoft.neuchild.yuehui.data.data.StatusCodeModel;
import com.neusoft.neuchild.yuehui.data.data.User;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.utils.NeuLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Online update routines that fetch publisher, tag, coupon and goods data over HTTP
 * and store the results.
 */
public class UpdateDatabase {

    private BookDataControl mBookDataControl;
    private UserDataControl mUserDataControl;

    /**
     * 从网络获取出版社列表
     * userID  = -1 不登陆
     * userID != -1 登陆
     * @return 获取成功返回true,获取失败返回false
     */
    public synchronized boolean updatePublishers(int userID,List<PublisherLogo> mPublishers) {
        boolean isSuccess = false;
        try {
            String urlPath = "http://www.kidstore.example/store/children/publishers/category/1006/format/json";
            if(userID != -1){
                urlPath += "/user/"+userID;
            }

            HttpGet httpRequest = new HttpGet(urlPath);

            HttpClient client = getHttpClient();
            HttpResponse httpResponse = client.execute(httpRequest);

            // 判断是否请求成功
            int code = httpResponse.getStatusLine().getStatusCode();
            if (code == 200) {
                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader2 = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity().getContent()));
                for (String s = bufferedReader2.readLine(); s != null; s = bufferedReader2
                        .readLine()) {
                    builder.append(s);
                }
                // 封装成JSONObject对象
                JSONObject jsonObject = new JSONObject(builder.toString());

                String statuscode = jsonObject.getString("statuscode");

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
            String urlPath = "http://www.kidstore.example/store/children/tags/category/1006/format/json";
            if(userID != -1){
                urlPath += "/user/"+userID;
            }
            HttpGet httpRequest = new HttpGet(urlPath);

            HttpClient client = getHttpClient();
            HttpResponse httpResponse = client.execute(httpRequest);

            // 判断是否请求成功
            int code = httpResponse.getStatusLine().getStatusCode();
            if (code == 200) {
                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader2 = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity().getContent()));
                for (String s = bufferedReader2.readLine(); s != null; s = bufferedReader2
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

                    mBookDataControl.deleteBookTag();

                    for(int i = 0;i<tags.length();i++){
                        childJsonObject = tags.getJSONObject(i);
                        id = childJsonObject.getString("id");
                        text = childJsonObject.getString("text");

                        tag = new BookTag();
                        tag.setId(Integer.valueOf(id));
                        tag.setText(text);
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


    public synchronized CouponGoodsInfo getGoodsInfo(String code){
        CouponGoodsInfo info = null;
        if(null==code){
            return null;
        }
        try {
            String urlPath = "http://www.kidstore.example/store/coupon/goods_info/code/#/format/json";
            urlPath = urlPath.replace("#",code);

            HttpGet httpRequest = new HttpGet(urlPath);

            HttpClient client = getHttpClient();
            HttpResponse httpResponse = client.execute(httpRequest);

            // 判断是否请求成功
            int code2 = httpResponse.getStatusLine().getStatusCode();
            if (code2 == 200) {
                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader2 = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity().getContent()));
                for (String s = bufferedReader2.readLine(); s != null; s = bufferedReader2
                        .readLine()) {
                    builder.append(s);
                }
                // 封装成JSONObject对象
                JSONObject jsonObject = new JSONObject(builder.toString());

                String statuscode = jsonObject.getString("statuscode");

                if (Integer.valueOf(statuscode) == 0) {
                    info = new CouponGoodsInfo();

                    {// 商品信息
                        JSONObject goods_info_obj = jsonObject.getJSONObject("goods_info");
                        if(null!=goods_info_obj){

                            int cat_id = getJsonInt(goods_info_obj, "cat_id");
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
            String urlPath = "http://www.kidstore.example/store/coupon/activate/mac_address/%/code/#/format/json";
            urlPath = urlPath.replace("#", code);
            urlPath = urlPath.replace("%", mac_add);

            HttpGet httpRequest = new HttpGet(urlPath);

            HttpClient client = getHttpClient();
            HttpResponse httpResponse = client.execute(httpRequest);

            // 判断是否请求成功
            int code2 = httpResponse.getStatusLine().getStatusCode();
            if (code2 == 200) {
                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader2 = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity().getContent()));
                for (String s = bufferedReader2.readLine(); s != null; s = bufferedReader2
                        .readLine()) {
                    builder.append(s);
                }
                // 封装成JSONObject对象
                JSONObject jsonObject = new JSONObject(builder.toString());

                String retCode = jsonObject.getString("statuscode");
                status.setCode(retCode);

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
                            goodsInfo.setSize(getJsonInt(goods_info_obj, "size"));

                            goodsInfo.setThumb(getJsonString(goods_info_obj, "thumb"));//缩略图
                            goodsInfo.setScope(getJsonString(goods_info_obj, "scope"));


                            info.setGoodsInfo(goodsInfo);
                        }
                    }


                } else {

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
            retStr = "successful";

            // 生成一个请求对象
            HttpPost httpRequest = new HttpPost(
                    "http://www.kidstore.example/store/userserver/signup/format/json");
            // 实例化一个参数集合
            ArrayList<NameValuePair> params = new ArrayList<>();

            // 添加参数
            if(userid!=null&&!"".equals(userid)){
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
            if (code == 200) {
                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader2 = new BufferedReader(
                        new InputStreamReader(httpResponse.getEntity().getContent()));
                for (String s = bufferedReader2.readLine(); s != null; s = bufferedReader2
                        .readLine()) {
                    builder.append(s);
                }
                // 封装成JSONObject对象
                JSONObject jsonObject = new JSONObject(builder.toString());
                String retCode = jsonObject.getString("statuscode");
                if (retCode.equals("0") ) {
                    String userId_tmp;
                    if(userid!=null&&!"".equals(userid)){
                        userId_tmp = userid;
                    }else{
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

}
