/*
 * Integer status codes for request outcomes.
 */
package com.neusoft.neuchild.yuehui.utils;

public class RequestResult {

    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_OVERTIMES = 1;
    public static final int REQUEST_OTHERS = 2;
    public static final int REQUEST_FAILED = 3;
    /**
     * Shares the value 1 with REQUEST_OVERTIMES, so the two codes cannot be told apart.
     */
    public static final int REQUEST_NO_BOOK = REQUEST_OVERTIMES;
    public static final int REQUEST_NEEDUPDATE = 5;

}
