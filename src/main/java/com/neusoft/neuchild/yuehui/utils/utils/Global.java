package com.neusoft.neuchild.yuehui.utils.utils;

public class Global {
    // 阅读记录各字段的分隔符，也用作 split 的正则，不含正则元字符
    public static final String REGULAR_EX = "#";
    // 试读地址
    public static String PROBATION_URL;
}
