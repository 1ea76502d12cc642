/*
 * Each method is one outcome the presenter can reach: hand off to an ad SDK, bind and show the
 * maker's own ad, or fail. getContext is the only call that returns a value.
 */
package app.splash.reporting;

import android.content.Context;

/**
 * The splash view that the presenter drives: which ad SDK to ask, the maker's own ad (an image to
 * show, a link to open or an app to download), or the failure.
 */
public interface SplashView {
    Context getContext();

    void onError(String errorMsg);

    void loadSdkSplash(String type);

    void bindDownloadClick(String fileUrl, String titleName, String packageName, String iconUrl, int btnType, String id);

    void bindWebClick(int type, String url, String id);

    void showAdImage(String url, String adId);
}
