/*
 * Process-wide pool that runs submitted download tasks at most three at a time; extra tasks wait
 * in the executor's queue.
 */
package com.neusoft.neuchild.yuehui.utils.utils;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadThreadPool {
    private static DownloadThreadPool sInstance;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized DownloadThreadPool getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadThreadPool();
        }
        return sInstance;
    }

    public void Execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
