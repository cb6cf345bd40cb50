/*
 * Network helpers: percent-encodes only the non-ASCII runs of a URL and reports whether an active
 * connection exists.
 */
package com.neusoft.neuchild.yuehui.utils.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InternetUtils {
    // 广告图片本地保存目录
    public static final String AD_IMG_SAVE_LOC_PATH = Utils.LOCAL_PATH + "ad/";

    private static final Pattern NON_ASCII = Pattern.compile("[^\\x00-\\x7F]+");

    // 只对URL中的非ASCII部分（如中文）做UTF-8编码
    public static String transcoding(String url) throws UnsupportedEncodingException {
        Matcher matcher = NON_ASCII.matcher(url);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // ASCII text, including any existing %, / and ?, is left as is; e.g. a Chinese word
            // becomes its %XX UTF-8 bytes. URLEncoder output contains no $ or backslash, so
            // appendReplacement treats it literally.
            matcher.appendReplacement(sb, URLEncoder.encode(matcher.group(), "UTF-8"));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    public static boolean isNetworkActive(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, reported as not connected.
        return info != null && info.isConnected();
    }
}
