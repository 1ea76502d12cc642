// Stand-in for an ad SDK that the splash calls (ad services are not rebuilt): getInstance()
// answers null, which SplashController already handles by moving on; the members it would call
// are declared so that the splash compiles, and do nothing.
package api.download;

import android.content.Context;

public class API_DownloadMgr {
    public enum DL_TYPE { Flash }

    public static API_DownloadMgr getInstance() {
        return null;
    }

    public void addNewDownload(String url, String title, String path, String packageName, String iconUrl,
                               boolean notify, Object listener, DL_TYPE type, Context context) {
    }
}
