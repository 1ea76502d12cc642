// Stand-in for an ad SDK that the splash calls (ad services are not rebuilt): getInstance()
// answers null, which SplashController already handles by moving on; the members it would call
// are declared so that the splash compiles, and do nothing.
package api.webview;

import android.content.Context;

public class API_WebView {
    public static API_WebView getInstance() {
        return null;
    }

    public void startWebViewActivity(Context context, String url) {
    }
}
