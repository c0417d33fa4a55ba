package com.solvezo.solvezo;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.solvezo.solvezo";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "solvezo";
    public static final boolean SPORT_CITY = false;
    public static final int SPORT_CITY_GROUP_ID = 0;
    public static final int SPORT_CITY_ID = 0;
    public static final int VERSION_CODE = 26;
    public static final String VERSION_NAME = "5.3.3";
}
