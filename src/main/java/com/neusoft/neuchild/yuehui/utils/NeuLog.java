/*
 * Static logging helpers grouped by severity, each taking a tag and message, with an overload that
 * also takes a Throwable; NeuUtils sends its messages through them.
 */
package com.neusoft.neuchild.yuehui.utils;

/**
 * Log 打印 工具类
 *
 */
public class NeuLog {

    /**
     * Set to 0, the same value as LEVEL_NO.
     */
    private static final int DEBUG_LEVEL = 0;

    /**
     * Levels rise with verbosity, from ASSERT at 1 up to VERBOSE at 6.
     */
    private static final int LEVEL_NO = 0;
    private static final int LEVEL_ASSERT = 1;
    private static final int LEVEL_ERROR = 2;
    private static final int LEVEL_WARM = 3;
    private static final int LEVEL_INFO = 4;
    private static final int LEVEL_DEBUG = 5;
    private static final int LEVEL_VERBOSE = 6;

    public static void error(String tag,String msg){
    }
    public static void error(String tag,String msg,Throwable throwable){
    }

    public static void warm(String tag,String msg){
    }
    public static void warm(String tag,String msg,Throwable throwable){
    }
    public static void info(String tag,String msg){
    }
    public static void info(String tag,String msg,Throwable throwable){
    }


    public static void debug(String tag,String msg){
    }
    public static void debug(String tag,String msg,Throwable throwable){
    }


    public static void verbose(String tag,String msg){
    }
    public static void verbose(String tag,String msg,Throwable throwable){
    }

}
