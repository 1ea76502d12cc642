package com.welrerel.picturebook;

/**
 * Build settings, written by hand (no Android Gradle plugin runs here). BASE_URL is the one
 * setting that points the app's clients at its backend; it names this machine, and tests set it
 * to the server they start.
 */
public final class BuildConfig {
    /**
     * What the get-VIP image opens the buying page for (its "from").
     */
    public static final String EXCHANGE_CODE_ID = "exchange_code";
    public static String BASE_URL = "http://127.0.0.1:8866/";
}
