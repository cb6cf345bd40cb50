/*
 * A thread with a cancel flag that stopThread sets; the running code must check isCancel itself to
 * stop.
 */
package com.neusoft.neuchild.yuehui.utils;

/**
 * 可通过标志位取消的线程
 */
public class SafeThread extends Thread {

    /**
     * volatile, so a flag set from another thread is seen by this one.
     */
    private volatile boolean mIsCancel = false;

    /**
     *  是否停止
     */
    public boolean isCancel() {
        return mIsCancel;
    }

    /**
     * 停止线程
     */
    public void stopThread() {
        mIsCancel = true;
    }
}
