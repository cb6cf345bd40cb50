/*
 * Shows a centred toast built from the custom toast_custom layout, whose tv_toast text view gets
 * the message and the UiHelper typeface. Text can be given as a resource id, which is resolved to
 * a string first. Calls made off the main thread are posted to the main looper before any view is
 * built.
 */
package com.neusoft.neuchild.yuehui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.utils.utils.UiHelper;

/**
 * Toast
 *
 */
public class NeuToast {


    public static void show(Context context, int strResId, int duration) {
        // The id is resolved on the caller's thread, and only the resulting string is passed on.
        String text = context.getResources().getString(strResId);
        show(context, text, duration);
    }

    public static void show(final Context context, final String text, final int duration) {
        // A Toast needs a Looper: a call from a worker thread is handed to the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Re-enters show on the main thread, where the looper check passes and the
                    // toast is built.
                    show(context, text, duration);
                }
            });
            return;
        }
        Toast mToast = new Toast(context);
        // Gravity.CENTER with zero offsets places the toast in the middle of the screen.
        mToast.setGravity(Gravity.CENTER, 0, 0);

        // 读取自定义的Toast布局
        View mView = LayoutInflater.from(context).inflate(
                context.getResources().getLayout(R.layout.toast_custom), null);
        // 获取Toast中的信息显示文本
        TextView tvToast = (TextView)mView.findViewById(R.id.tv_toast);
        tvToast.setText(text);
        // 设置自定义字体
        UiHelper.setTypeFace(tvToast);
        // 显示信息
        mToast.setView(mView);
        // 显示时间
        mToast.setDuration(duration);
        mToast.show();
    }

}
