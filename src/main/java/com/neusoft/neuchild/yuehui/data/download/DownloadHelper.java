/*
 * Holds a log tag and a test method that takes a book id and a user id and runs no statements.
 */
package com.neusoft.neuchild.yuehui.data.download;

public class DownloadHelper {

    private static final String TAG = "DownloadHelper";

    public void test(int bookId, int userId) {
    }
}
