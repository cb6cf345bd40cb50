/*
 * Reports reading-app usage events (registration, start-up, quit, purchases, downloads, page
 * turns, crash logs) to a remote statistics HTTP service and turns its JSON replies into IDs or
 * result codes. Each public method builds either a GET query string or a URL-encoded POST form and
 * obtains a new client from getHttpClient. It executes one request, reads the body only on HTTP
 * 200, and pulls fields out through getJsonString. It then releases the connection and shuts the
 * client's connection manager down. The class holds no mutable state, only constants. Some calls
 * return an ID (start-up, download, read) that a later call sends back as its own parameter.
 */
package com.neusoft.neuchild.yuehui.data.onlineupdate;

import android.os.Environment;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.HttpStatus;
import ch.boye.httpclientandroidlib.HttpVersion;
import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.entity.UrlEncodedFormEntity;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.conn.scheme.PlainSocketFactory;
import ch.boye.httpclientandroidlib.conn.scheme.Scheme;
import ch.boye.httpclientandroidlib.conn.scheme.SchemeRegistry;
import ch.boye.httpclientandroidlib.conn.ssl.SSLSocketFactory;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;
import ch.boye.httpclientandroidlib.impl.conn.PoolingClientConnectionManager;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;
import ch.boye.httpclientandroidlib.params.BasicHttpParams;
import ch.boye.httpclientandroidlib.params.CoreConnectionPNames;
import ch.boye.httpclientandroidlib.params.HttpParams;
import ch.boye.httpclientandroidlib.params.HttpProtocolParams;
import ch.boye.httpclientandroidlib.protocol.HTTP;

import com.neusoft.neuchild.yuehui.utils.NeuLog;
import com.neusoft.neuchild.yuehui.utils.utils.FileUtils;
import com.neusoft.neuchild.yuehui.utils.utils.Global;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: StatisticsUtils
 * @Description: 统计系统接口
 * @Package: com.neusoft.neuchild.yuehui.data.onlineupdate
 * 
 */
public class StatisticsUtils {
    /**
     * Log tag passed to NeuLog by the GET-based methods; the two POST methods log failures under
     * an empty tag instead.
     */
    private static final String TAG = "StatisticsUtils";

    /**
     * Base address that every endpoint path below is appended to by plain string concatenation, so
     * it must keep its trailing slash for the paths to join correctly.
     */
    private static final String STATISTICS_URL = "http://statistics.service.example/";

    // 系统注册
    private static final String SIGNUP_URL = "client/signup";
    // 系统启动
    private static final String STARTUP_URL = "client/startup";
    // 系统退出
    private static final String QUIT_URL = "client/quit";
    // 物品购买
    private static final String PURCHASE_URL = "client/purchase";
    // 开始下载
    private static final String DOWNLOAD_URL = "client/download";
    // 下载完成
    private static final String DOWNLOADED_URL = "client/downloaded";
    // 翻页
    private static final String TURN_TO_PAGE_URL = "client/turn_to_page";

    /**
     * Same path as TURN_TO_PAGE_URL; the batch call differs only in using POST with a form body,
     * where turnToPage uses GET with a query string.
     */
    private static final String TURN_TO_PAGE_URL_BATCH = "client/turn_to_page";

    private static final String CRASH = "client/crash";

    private static final String QUIT_READING_URL = "client/quit_reading";

    // 超时时间
    private static final int REQUEST_TIMEOUT = 10 * 1000;
    /**
     * Both limits are 10 * 1000 = 10000 ms, that is 10 seconds: REQUEST_TIMEOUT bounds connection
     * setup and SO_TIMEOUT bounds each wait for response data.
     */
    private static final int SO_TIMEOUT = 10 * 1000;

    // 返回结果
    private static final String KEY_STATUS = "status";
    /**
     * The GET methods treat a status value that parses to 0 as success and then read result as the
     * returned ID.
     */
    private static final String KEY_RESULT = "result";

    // 参数key
    private static final String KEY_USER = "user";
    /**
     * CLIENT and PLATFORM are sent under these keys by every call that identifies the user; quit,
     * downloaded and quitReading send only their single ID.
     */
    private static final String KEY_CLIENT = "client";
    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_VERSION = "version";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_GOODS = "goods";
    private static final String KEY_DOWNLOADID = "downloadId";
    private static final String KEY_PUBLISHER = "publisher";
    private static final String KEY_SERIES = "series";
    private static final String KEY_CATEGORY = "category";

    // 系统类型
    public static final String PLATFORM = "android";
    // 客户端类型
    public static final String CLIENT = "dzgycbs";
    // 上次阅读ID
    private static final String KEY_PREVIOUSREAD_ID = "previousReadId";

    private static final String KEY_PAGE = "page";
    private static final String KEY_CHAPTER = "chapter";
    private static final String KEY_TIME = "time";
    private static final String KEY_STARTUP_ID = "startupId";

    /**
     * The float price is appended through string concatenation, so 12.5f goes out as "12.5" and 3f
     * as "3.0".
     */
    private static final String KEY_PRICE = "price";

    /**
     * Form field that carries the whole text of crash.log in a single value.
     */
    private static final String KEY_LOG = "log";

    /**
     * 用户注册
     *
     * @Title: signup
     * @Description:
     * @param userId
     *            用户ID
     * @param version
     *            软件版本
     * @param channel
     *            设备渠道
     * @return 启动ID或空
     */
    public static String signup(int userId, String version, String channel) {
        // Stays "" unless the server answers 200 with a status of 0; non-200 replies, bad JSON and
        // any exception all leave it empty.
        String startupId = "";

        try {
            // Values are joined as given, without URL encoding. With userId 7 the query starts
            // "client/signup?user=7&client=dzgycbs&platform=android". A version or channel holding
            // a character illegal in a URI makes the HttpGet constructor throw, which the generic
            // catch below absorbs.
            StringBuffer sb = new StringBuffer();
            sb.append(STATISTICS_URL + SIGNUP_URL);
            sb.append("?" + KEY_USER + "=" + userId);
            sb.append("&" + KEY_CLIENT + "=" + CLIENT);
            sb.append("&" + KEY_PLATFORM + "=" + PLATFORM);
            sb.append("&" + KEY_VERSION + "=" + version);
            sb.append("&" + KEY_CHANNEL + "=" + channel);

            HttpGet get = new HttpGet(sb.toString());

            // A new client and connection pool are built for this single request and shut down
            // after it.
            HttpClient client = getHttpClient(version);
            HttpResponse httpResponse = client.execute(get);
            NeuLog.error(TAG, "httpResponse.getStatusLine().getStatusCode() = "
                    + httpResponse.getStatusLine().getStatusCode());
            // Only a 200 reply is parsed; any other code is logged above and the default empty ID
            // is returned.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                StringBuilder sBuilder = new StringBuilder();
                // Lines are concatenated without their line breaks before JSON parsing; the parser
                // does not need them between tokens.
                BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String s = br.readLine();
                while (s != null) {
                    sBuilder.append(s);
                    s = br.readLine();
                }

                JSONObject json = new JSONObject(sBuilder.toString());
                String status = getJsonString(json, KEY_STATUS);
                // getJsonString returns "" when status is missing, and Integer.valueOf("") throws
                // NumberFormatException, which the generic catch swallows, so startupId stays "".
                int i = Integer.valueOf(status).intValue();
                if (i == 0) {
                    // The server's result field becomes the start-up ID handed back to the caller;
                    // quit later sends a startupId parameter of this kind.
                    startupId = getJsonString(json, KEY_RESULT);
                }

            }
            // The connection goes back to the pool first, then the pool itself is closed, since
            // this client is not reused by any later call.
            get.releaseConnection();
            client.getConnectionManager().shutdown();
        } catch (SocketException e) {
            // 网络断开
            e.printStackTrace();
        } catch (Exception e) {
            // Every failure is only printed; callers learn of it solely through the empty return
            // value.
            e.printStackTrace();
        }

        return startupId;
    }

    /**
     * 软件启动
     *
     * @Title: startup
     * @Description:
     * @param userId
     *            用户ID
     * @param version
     *            软件版本
     * @param channel
     *            设备渠道
     * @return 启动ID或空
     */
    public static String startUp(int userId, String version, String channel) {
        String startupId = "";

        try {
            StringBuffer sb = new StringBuffer();
            // Sends exactly the same query as signup; only the endpoint path tells the server
            // whether this is a registration or a start-up.
            sb.append(STATISTICS_URL + STARTUP_URL);
            sb.append("?" + KEY_USER + "=" + userId);
            sb.append("&" + KEY_CLIENT + "=" + CLIENT);
            sb.append("&" + KEY_PLATFORM + "=" + PLATFORM);
            sb.append("&" + KEY_VERSION + "=" + version);
            sb.append("&" + KEY_CHANNEL + "=" + channel);

            HttpGet get = new HttpGet(sb.toString());

            HttpClient client = getHttpClient(version);
            HttpResponse httpResponse = client.execute(get);
            NeuLog.error(TAG, "httpResponse.getStatusLine().getStatusCode() = "
                    + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                StringBuilder sBuilder = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String s = br.readLine();
                while (s != null) {
                    sBuilder.append(s);
                    s = br.readLine();
                }

                JSONObject json = new JSONObject(sBuilder.toString());
                String status = getJsonString(json, KEY_STATUS);
                int i = Integer.valueOf(status).intValue();
                if (i == 0) {
                    // Same parsing as signup: only a numeric status of 0 lets result become the
                    // returned ID.
                    startupId = getJsonString(json, KEY_RESULT);
                }
            }
            get.releaseConnection();
            client.getConnectionManager().shutdown();
        } catch (SocketException e) {
            // 网络断开
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return startupId;
    }

    /**
     * 软件退出
     *
     * @Title: quit
     * @Description:
     * @param startupId
     *            启动ID
     * @return 0 成功 3 失败
     */
    public static int quit(String startupId, String version) {
        // 0表示成功，3表示失败或网络异常
        int result = 3;
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(STATISTICS_URL + QUIT_URL);
            // The ID is the only parameter; a null startupId is concatenated as the literal text
            // "null", and "" produces "startupId=" with no value.
            sb.append("?" + KEY_STARTUP_ID + "=" + startupId);

            HttpGet get = new HttpGet(sb.toString());

            HttpClient client = getHttpClient(version);
            HttpResponse httpResponse = client.execute(get);
            NeuLog.error(TAG, "httpResponse.getStatusLine().getStatusCode() = "
                    + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                StringBuilder sBuilder = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String s = br.readLine();
                while (s != null) {
                    sBuilder.append(s);
                    s = br.readLine();
                }

                // Only status is read; any result field the server sends is ignored because this
                // call returns just 0 or 3.
                String status = getJsonString(new JSONObject(sBuilder.toString()), KEY_STATUS);
                int i = Integer.valueOf(status).intValue();
                if (i == 0) {
                    // Any non-zero status, a non-200 reply or an exception leaves result at 3, so
                    // 3 covers both server rejection and network failure.
                    result = 0;
                }
            }
            get.releaseConnection();
            client.getConnectionManager().shutdown();
        } catch (SocketException e) {
            // 网络断开
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 图书购买
     *
     * @Title: purchase
     * @Description:
     * @param userId
     *            用户ID
     * @param version
     *            软件版本
     * @param channel
     *            设备渠道
     * @param goodsId
     *            图书ID
     * @param price
     *            图书价格
     * @param publisherId
     *            出版社ID
     * @param seriesId
     *            系列ID
     * @return 0 成功 3 失败
     */
    public static int purchase(int userId, String version, String channel, int goodsId, float price, int publisherId,
            int seriesId) {
        // 3 is the failure default, matching quit; only a parsed status of 0 changes it to 0.
        int result = 3;
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(STATISTICS_URL + PURCHASE_URL);
            sb.append("?" + KEY_USER + "=" + userId);
            sb.append("&" + KEY_CLIENT + "=" + CLIENT);
            sb.append("&" + KEY_PLATFORM + "=" + PLATFORM);
            sb.append("&" + KEY_VERSION + "=" + version);
            sb.append("&" + KEY_CHANNEL + "=" + channel);
            // Purchase, download and page-turn queries share this ordering: publisher, fixed
            // category 8, series, goods.
            sb.append("&" + KEY_PUBLISHER + "=" + publisherId);
            // 分类固定为8
            sb.append("&" + KEY_CATEGORY + "=" + "8");
            sb.append("&" + KEY_SERIES + "=" + seriesId);
            sb.append("&" + KEY_GOODS + "=" + goodsId);
            sb.append("&" + KEY_PRICE + "=" + price);

            HttpGet get = new HttpGet(sb.toString());

            HttpClient client = getHttpClient(version);
            HttpResponse httpResponse = client.execute(get);

            NeuLog.error(TAG, "httpResponse.getStatusLine().getStatusCode() = "
                    + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                StringBuilder sBuilder = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String s = br.readLine();
                while (s != null) {
                    sBuilder.append(s);
                    s = br.readLine();
                }

                String status = getJsonString(new JSONObject(sBuilder.toString()), KEY_STATUS);
                int i = Integer.valueOf(status).intValue();
                if (i == 0) {
                    result = 0;
                }
            }
            get.releaseConnection();
            client.getConnectionManager().shutdown();
        } catch (SocketException e) {
            // 网络断开
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 开始下载
     *
     * @Title: download
     * @Description:
     * @param userId
     *            用户ID
     * @param version
     *            软件版本
     * @param channel
     *            设备渠道
     * @param goodsId
     *            图书ID
     * @param publisherId
     *            出版社ID
     * @param seriesId
     *            系列ID
     * @return 下载ID或空
     */
    public static String download(int userId, String version, String channel, int goodsId, int publisherId, int seriesId) {
        // Empty unless a successful reply supplies a result; downloaded expects the non-empty ID
        // from here later.
        String downloadId = "";

        try {
            StringBuffer sb = new StringBuffer();
            sb.append(STATISTICS_URL + DOWNLOAD_URL);
            sb.append("?" + KEY_USER + "=" + userId);
            sb.append("&" + KEY_CLIENT + "=" + CLIENT);
            sb.append("&" + KEY_PLATFORM + "=" + PLATFORM);
            sb.append("&" + KEY_VERSION + "=" + version);
            sb.append("&" + KEY_CHANNEL + "=" + channel);
            sb.append("&" + KEY_PUBLISHER + "=" + publisherId);
            // 分类固定为8
            sb.append("&" + KEY_CATEGORY + "=" + "8");
            sb.append("&" + KEY_SERIES + "=" + seriesId);
            sb.append("&" + KEY_GOODS + "=" + goodsId);

            HttpGet get = new HttpGet(sb.toString());

            HttpClient client = getHttpClient(version);
            HttpResponse httpResponse = client.execute(get);

            NeuLog.error(TAG, "httpResponse.getStatusLine().getStatusCode() = "
                    + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                StringBuilder sBuilder = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String s = br.readLine();
                while (s != null) {
                    sBuilder.append(s);
                    s = br.readLine();
                }

                JSONObject json = new JSONObject(sBuilder.toString());
                String status = getJsonString(json, KEY_STATUS);
                int i = Integer.valueOf(status).intValue();
                if (i == 0) {
                    // The result field is returned as the download ID and is the value downloaded
                    // sends under downloadId.
                    downloadId = getJsonString(json, KEY_RESULT);
                }

            }
            get.releaseConnection();
            client.getConnectionManager().shutdown();
        } catch (SocketException e) {
            // 网络断开
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return downloadId;
    }

    /**
     * 下载完成
     *
     * @Title: downloaded
     * @Description:
     * @param downloadId
     *            下载ID
     * @return 0 成功 3 失败
     */
    public static int downloaded(String downloadId, String version) {
        int result = 3;
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(STATISTICS_URL + DOWNLOADED_URL);
            // Only the download ID is sent; user, client and version are not repeated, though
            // version still feeds the User-Agent.
            sb.append("?" + KEY_DOWNLOADID + "=" + downloadId);

            HttpGet get = new HttpGet(sb.toString());

            HttpClient client = getHttpClient(version);
            HttpResponse httpResponse = client.execute(get);

            NeuLog.error(TAG, "httpResponse.getStatusLine().getStatusCode() = "
                    + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                StringBuilder sBuilder = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String s = br.readLine();
                while (s != null) {
                    sBuilder.append(s);
                    s = br.readLine();
                }

                String status = getJsonString(new JSONObject(sBuilder.toString()), KEY_STATUS);
                int i = Integer.valueOf(status).intValue();
                if (i == 0) {
                    result = 0;
                }
            }
            get.releaseConnection();
            client.getConnectionManager().shutdown();
        } catch (SocketException e) {
            // 网络断开
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * 翻页
     *
     * @Title: turnToPage
     * @Description:
     * @param userId
     *            用户ID
     * @param version
     *            软件版本
     * @param channel
     *            设备渠道
     * @param goodsId
     *            图书ID
     * @param chapter
     *            章ID
     * @param page
     *            页码
     * @param previousReadId
     *            上次阅读ID
     * @param publisherId
     *            出版社ID
     * @param seriesId
     *            系列ID
     * @return 本次阅读ID或空
     */
    public static String turnToPage(int userId, String version, String channel, int goodsId, long chapter, long page,
            String previousReadId, int publisherId, int seriesId) {
        // Holds the read ID from the reply, or "" on any failure; callers can pass it back as
        // previousReadId on the next page turn or to quitReading.
        String readId = "";
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(STATISTICS_URL + TURN_TO_PAGE_URL);
            sb.append("?" + KEY_USER + "=" + userId);
            sb.append("&" + KEY_CLIENT + "=" + CLIENT);
            sb.append("&" + KEY_PLATFORM + "=" + PLATFORM);
            sb.append("&" + KEY_VERSION + "=" + version);
            sb.append("&" + KEY_CHANNEL + "=" + channel);
            sb.append("&" + KEY_PUBLISHER + "=" + publisherId);
            // 分类固定为8
            sb.append("&" + KEY_CATEGORY + "=" + "8");
            sb.append("&" + KEY_SERIES + "=" + seriesId);
            sb.append("&" + KEY_GOODS + "=" + goodsId);
            // chapter and page are longs and are appended as decimal digits, for example chapter 2
            // and page 15 give "&chapter=2&page=15".
            sb.append("&" + KEY_CHAPTER + "=" + chapter);
            sb.append("&" + KEY_PAGE + "=" + page);
            // previousReadId is left out entirely when null or empty, so the first page turn of a
            // session carries no previous ID.
            if (!TextUtils.isEmpty(previousReadId)) {
                sb.append("&" + KEY_PREVIOUSREAD_ID + "=" + previousReadId);
            }

            HttpGet get = new HttpGet(sb.toString());

            HttpClient client = getHttpClient(version);
            HttpResponse httpResponse = client.execute(get);

            NeuLog.error(TAG, "httpResponse.getStatusLine().getStatusCode() = "
                    + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                StringBuilder sBuilder = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String s = br.readLine();
                while (s != null) {
                    sBuilder.append(s);
                    s = br.readLine();
                }

                JSONObject json = new JSONObject(sBuilder.toString());
                String status = getJsonString(json, KEY_STATUS);
                int i = Integer.valueOf(status).intValue();
                if (i == 0) {
                    // The same result key used for start-up and download IDs here carries the read
                    // ID.
                    readId = getJsonString(json, KEY_RESULT);
                }

            }
            get.releaseConnection();
            client.getConnectionManager().shutdown();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return readId;
    }

    /**
     * 发送批量翻页统计
     * 
     * @param keySet
     * @return
     */
    public static String turnToPageBatch(Set keySet, int userId, String version, String channel) {
        // String codes: "0" for success, the server's error text on a non-zero statuscode, and "3"
        // for an empty batch, a non-200 reply or any exception.
        String result = "3";// 3为网络或未知错误

        try {
            HttpPost request = new HttpPost(STATISTICS_URL + TURN_TO_PAGE_URL_BATCH);

            List<NameValuePair> values = new ArrayList<NameValuePair>();

            JSONArray array = new JSONArray();

            // keySet is raw, so each element is cast to String; a non-String element throws
            // ClassCastException, which the generic catch turns into "3".
            Iterator iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String str = (String) iterator.next();
                JSONObject job = new JSONObject();

                // Empty keys are skipped and add no entry to the array.
                if (!str.isEmpty()) {
                    // Each key holds six fields joined by Global.REGULAR_EX, which split treats as
                    // a pattern. Fields 12, 3, 45, 1, 7, 900 become {publisher:"12", series:"3",
                    // goods:"45", chapter:"1", page:"7", time:"900", category:"8"}. Fields past
                    // the sixth are ignored. Fewer than six throw ArrayIndexOutOfBoundsException,
                    // which aborts the whole batch with "3".
                    String strs[] = str.split(Global.REGULAR_EX);
                    job.put(KEY_PUBLISHER, strs[0]);
                    job.put(KEY_SERIES, strs[1]);
                    job.put(KEY_GOODS, strs[2]);
                    job.put(KEY_CHAPTER, strs[3]);
                    job.put(KEY_PAGE, strs[4]);
                    job.put(KEY_TIME, strs[5]);
                    // 分类固定为8
                    job.put(KEY_CATEGORY, "8");
                    array.put(job);
                }
            }

            values.add(new BasicNameValuePair(KEY_USER, userId + ""));
            values.add(new BasicNameValuePair(KEY_CLIENT, CLIENT));
            values.add(new BasicNameValuePair(KEY_PLATFORM, PLATFORM));
            values.add(new BasicNameValuePair(KEY_VERSION, version));
            values.add(new BasicNameValuePair(KEY_CHANNEL, channel));

            // The whole page-turn array is sent as one JSON string in the list form field.
            values.add(new BasicNameValuePair("list", array.toString()));

            // When no key produced an entry, the method returns "3" before any client is created
            // or request sent.
            if (array.length() == 0) {
                return result;
            }
            // Form fields are URL-encoded as UTF-8, so non-ASCII text such as log content survives
            // transfer.
            request.setEntity(new UrlEncodedFormEntity(values, HTTP.UTF_8));

            HttpClient client = getHttpClient(version);
            HttpResponse httpResponse = client.execute(request);

            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                StringBuilder sBuilder = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String s = br.readLine();
                while (s != null) {
                    sBuilder.append(s);
                    s = br.readLine();
                }

                JSONObject jobj = new JSONObject(sBuilder.toString());
                // This endpoint's reply is read under statuscode, not status; if that key is
                // missing, getString throws JSONException and the result stays "3".
                String str = jobj.getString("statuscode");
                if (str.equals("0")) {
                    result = "0";
                } else {
                    // A non-zero statuscode returns the server's error text, so callers must
                    // compare with "0" rather than "3" to detect success.
                    result = jobj.getString("error");
                }
            } else {
                // Non-200 replies are logged with their HTTP code and leave the result at "3".
                NeuLog.error("", "\u53d1\u9001\u6279\u91cf\u7ffb\u9875\u7edf\u8ba1\u5931\u8d25\uff0c\u5931\u8d25code = "
                        + httpResponse.getStatusLine().getStatusCode());
            }

            request.releaseConnection();
            client.getConnectionManager().shutdown();

        } catch (SocketException e) {
            // 网络断开
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Posts the crash.log file from the external storage root, together with user and client
     * fields, and returns "0", the server's error text, or "3".
     */
    public static String crash(int userId, String version, String channel) {
        String result = "3";

        try {
            HttpPost request = new HttpPost(STATISTICS_URL + CRASH);
            List<NameValuePair> values = new ArrayList<NameValuePair>();

            String file = "crash.log";
            // The file is read from the external storage directory by name; the same directory and
            // name are used below when deleting it.
            String log = FileUtils.readFile(Environment.getExternalStorageDirectory().getPath(), file);

            values.add(new BasicNameValuePair(KEY_USER, userId + ""));
            values.add(new BasicNameValuePair(KEY_CLIENT, CLIENT));
            values.add(new BasicNameValuePair(KEY_PLATFORM, PLATFORM));
            values.add(new BasicNameValuePair(KEY_VERSION, version));
            values.add(new BasicNameValuePair(KEY_CHANNEL, channel));
            // The whole log text travels as one form value, with no size limit applied here.
            values.add(new BasicNameValuePair(KEY_LOG, log));

            request.setEntity(new UrlEncodedFormEntity(values, HTTP.UTF_8));

            HttpClient client = getHttpClient(version);
            HttpResponse httpResponse = client.execute(request);

            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                StringBuilder sBuilder = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String s = br.readLine();
                while (s != null) {
                    sBuilder.append(s);
                    s = br.readLine();
                }
                JSONObject jobj = new JSONObject(sBuilder.toString());
                String str = jobj.getString(KEY_STATUS);
                if (str.equals("0")) {
                    // After a successful upload the log is deleted so the same crash is not
                    // reported again.
                    result = "0";
                    // 删除已经发送的错误日志文件
                    FileUtils.delete(new File(Environment.getExternalStorageDirectory(), file));
                } else {
                    // A 200 reply with a non-zero status also deletes the log; only a non-200
                    // reply or an exception leaves the file in place for a later call to read
                    // again.
                    FileUtils.delete(new File(Environment.getExternalStorageDirectory(), file));
                    result = jobj.getString("error");
                }
            } else {
                // Logs the failing HTTP code; the log file is kept in this branch.
                NeuLog.error("", "\u53d1\u9001\u5d29\u6e83\u4fe1\u606f\u5931\u8d25\uff0c\u5931\u8d25code = "
                        + httpResponse.getStatusLine().getStatusCode());
            }
            request.releaseConnection();
            client.getConnectionManager().shutdown();
        } catch (SocketException e) {
            // 网络断开
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 退出阅读界面的交互
     *
     * @Title: quitReading
     * @Description:
     * @param previousReadId
     *            previous read ID
     * @return 0 成功 3 失败
     */
    public static int quitReading(String previousReadId, String version) {
        // 0表示成功，3表示失败或网络异常
        int result = 3;
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(STATISTICS_URL + QUIT_READING_URL);
            // Only the read ID is sent; a null value is concatenated as the text "null".
            sb.append("?" + KEY_PREVIOUSREAD_ID + "=" + previousReadId);

            HttpGet get = new HttpGet(sb.toString());

            HttpClient client = getHttpClient(version);
            HttpResponse httpResponse = client.execute(get);
            NeuLog.error(TAG, "httpResponse.getStatusLine().getStatusCode() = "
                    + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                StringBuilder sBuilder = new StringBuilder();
                BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String s = br.readLine();
                while (s != null) {
                    sBuilder.append(s);
                    s = br.readLine();
                }

                // Status handling matches quit: a numeric 0 gives 0; anything else, including a
                // missing status, leaves 3.
                String status = getJsonString(new JSONObject(sBuilder.toString()), KEY_STATUS);
                int i = Integer.valueOf(status).intValue();
                if (i == 0) {
                    result = 0;
                }
            }
            get.releaseConnection();
            client.getConnectionManager().shutdown();
        } catch (SocketException e) {
            // 网络断开
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 初始化HttpClient
     *
     * @Title: getHttpClient
     * @Description:
     * @param version
     *            软件版本，用于User-Agent
     * @return HttpClient
     */
    private static HttpClient getHttpClient(String version) {
        // Builds a fresh client for each request; nothing here is cached between calls.
        HttpParams params = new BasicHttpParams();

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

        // The platform's http.agent is cut from " (" onward and prefixed with the app name and
        // version. An agent of "Dalvik/x (Linux; U; Android)" with version v becomes "neuchild/v
        // (Linux; U; Android)".
        String userAgent = System.getProperty("http.agent");
        int i = userAgent.indexOf(" (");
        userAgent = userAgent.substring(i);
        userAgent = "neuchild/" + version + userAgent;

        HttpProtocolParams.setUserAgent(params, userAgent);

        // With expect-continue on, requests with a body, such as the two POST calls, send Expect:
        // 100-continue and wait for the server's go-ahead before the body.
        HttpProtocolParams.setUseExpectContinue(params, true);

        // Both timeouts are 10000 ms; when one expires the execute call throws, and the callers'
        // catch blocks return their failure defaults.
        params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, REQUEST_TIMEOUT);
        params.setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT);

        // Plain HTTP on port 80 and TLS on port 443 are registered; the base address uses http, so
        // the first scheme serves every call here.
        SchemeRegistry schreg = new SchemeRegistry();
        schreg.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        schreg.register(new Scheme("https", 443, SSLSocketFactory.getSocketFactory()));
        // Allows up to 20 connections per route and 100 in total, though each client built here
        // carries just one request before shutdown.
        PoolingClientConnectionManager pccm = new PoolingClientConnectionManager(schreg);
        pccm.setDefaultMaxPerRoute(20);
        pccm.setMaxTotal(100);

        HttpClient httpClient = new DefaultHttpClient(pccm, params);

        return httpClient;
    }

    /**
     * 读取JSONObject中的字符串，失败时返回空串
     *
     * @Title: getJsonString
     * @Description:
     * @param jObEntity
     * @param key
     * @return String
     */
    private static String getJsonString(JSONObject jObEntity, String key) {
        // Returns "" rather than throwing when the key is absent or its value cannot be read as a
        // string.
        String ret = "";

        try {
            // getString also converts non-string values to text, so a numeric status of 0 comes
            // back as "0" and still parses in the callers.
            ret = jObEntity.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
