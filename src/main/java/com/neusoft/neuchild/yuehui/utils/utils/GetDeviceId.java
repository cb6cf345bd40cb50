/*
 * Builds a device identifier by hashing ANDROID_ID together with several Build fields into
 * uppercase hex MD5.
 */
package com.neusoft.neuchild.yuehui.utils.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;

public class GetDeviceId {
    private final Context mContext;

    public GetDeviceId(Context context) {
        mContext = context;
    }

    // ANDROID_ID 与设备信息合成后的MD5，失败时返回""
    public String getCombinedId() {
        // A null ANDROID_ID becomes the text "null" in the concatenation instead of failing.
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID)
                + Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8"))) {
                // Each byte, negative ones included, gives two uppercase hex digits, so the result
                // has 32 characters.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
