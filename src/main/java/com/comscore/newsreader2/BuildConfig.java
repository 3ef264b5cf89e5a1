package com.comscore.newsreader2;

public final class BuildConfig {
    public final static String APPLICATION_ID = "com.comscore.newsreader2";
    public final static String BUILD_TYPE = "release";
    public final static int VERSION_CODE = 2011231667;
    public final static String VERSION_NAME = "2.6.2+2409170536";
    public final static boolean DEBUG = false;
    public final static String FLAVOR = "normal";
}
