package com.neusoft.neuchild.yuehui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
