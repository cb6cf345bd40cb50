/*
 * Caches strings and JSON values as one file per key under an ACache folder in the app's cache
 * directory. The JSON puts store toString output through the string put. The JSON getters read
 * that text back through getAsString and return null when no text is read or when it does not
 * parse.
 */
package com.neusoft.neuchild.yuehui.utils.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 磁盘缓存：每个key一个文件，放在应用缓存目录的 ACache/ 下
 */
public class ACache {
    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        mCacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        // Each call builds a new instance over the same folder, so separate instances share data
        // only through the files.
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        try {
            // FileOutputStream truncates an existing file, so a put replaces the old value; the
            // key is used as the file name as is, and IO failures are only printed.
            FileOutputStream out = new FileOutputStream(new File(mCacheDir, key));
            try {
                out.write(value.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, JSONObject value) {
        put(key, value.toString());
    }

    public void put(String key, JSONArray value) {
        put(key, value.toString());
    }

    // 没有缓存时返回null
    public String getAsString(String key) {
        try {
            return FileUtils.readFile(mCacheDir.getPath(), key);
        } catch (IOException e) {
            return null;
        }
    }

    public JSONObject getAsJSONObject(String key) {
        String json = getAsString(key);
        try {
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONArray getAsJSONArray(String key) {
        String json = getAsString(key);
        try {
            return json == null ? null : new JSONArray(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return new File(mCacheDir, key).delete();
    }
}
