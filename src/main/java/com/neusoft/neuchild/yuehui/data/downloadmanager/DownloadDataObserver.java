package com.neusoft.neuchild.yuehui.data.downloadmanager;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Adds nothing to ContentObserver, so onChange keeps the base behaviour of doing nothing.
 */
public class DownloadDataObserver extends ContentObserver {
    

    /**
     * Creates a content observer.
     * 
     * @param handler
     *            The handler to run {@link #onChange} on, or null if none.
     */
    public DownloadDataObserver(Handler handler) {
        super(handler);
    }

}
