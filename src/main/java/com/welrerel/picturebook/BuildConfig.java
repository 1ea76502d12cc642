package com.welrerel.picturebook;

/**
 * Build settings, written by hand (no Android Gradle plugin runs here). BASE_URL is the one
 * setting that points the app's clients at its backend; it names this machine, and tests set it
 * to the server they start.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.welrerel.picturebook";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    /**
     * The price id of the VIP code offer that the get-VIP image opens.
     */
    public static final String EXCHANGE_CODE_ID = "exchange_code";
    public static String BASE_URL = "http://127.0.0.1:8866/";
}
