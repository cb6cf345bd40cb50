/*
 * Small helpers that create a single directory, hide the soft keyboard for a view, and read the
 * app's version name. Messages go through NeuLog under the tag NeuUtils or a tag the caller
 * supplies.
 */
package com.neusoft.neuchild.yuehui.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.neusoft.neuchild.yuehui.R;

import java.io.File;

public class NeuUtils {

    private static final String TAG = "NeuUtils";

    /**
     * 创建 文件 夹
     */
    public static void mkdir(String strDir){
        mkdir(strDir,TAG);
    }

    /**
     * 创建 文件 夹
     */
    public static void mkdir(String strDir,String dbgTag){
        File file = new File(strDir);
        if (!file.exists()) {
            // File.mkdir creates only the last path element, so the parent directories must
            // already exist.
            file.mkdir();
        } else {
            // exists() is also true for a regular file at this path, and that case is only logged.
            NeuLog.info(dbgTag, "This dir has existed.");
        }
    }

    public static void hideSoftInput(Context context,View v) {
        // A null context, view or service ends in a NullPointerException, which is caught and
        // printed, so the call returns without hiding anything.
        try {
            InputMethodManager ms = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            //通过软键盘强制隐藏项目中的键盘
            ms.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前版本
     */
    public static String getVersion(Context mContext){
        String mVersionName = null;
        PackageManager mPackageManager;
        PackageInfo mPackageInfo;
        mPackageManager = mContext.getPackageManager();
        try {
            mPackageInfo = mPackageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            mVersionName = mPackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            NeuLog.error(TAG, "getPackageInfo", e);
            // When the package lookup fails, the app_name string is returned in place of a
            // version.
            mVersionName = mContext.getResources().getString(R.string.app_name);
        }

        return mVersionName;
    }
}
