/*
 * Process-wide uncaught-exception hook. init saves the current default handler and installs this
 * singleton. On a crash the stack trace is appended to crash.log at the external storage root,
 * then the saved handler runs.
 */
package com.neusoft.neuchild.yuehui.utils.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 未捕获异常写入外部存储根目录的 crash.log（StatisticsUtils.crash 上传），再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Read before replacing it; otherwise the chain to the previous handler would be lost.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Opened in append mode, so traces from earlier crashes are kept; a write failure is
            // printed and does not stop the hand-off below.
            PrintWriter writer = new PrintWriter(new FileWriter(new File(Environment.getExternalStorageDirectory(), "crash.log"), true));
            ex.printStackTrace(writer);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            // Passing the crash on keeps the previous handler's normal behaviour after logging.
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
