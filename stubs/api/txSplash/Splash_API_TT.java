// Stand-in for an ad SDK that the splash calls (ad services are not rebuilt): getInstance()
// answers null, which SplashController already handles by moving on; the members it would call
// are declared so that the splash compiles, and do nothing.
package api.txSplash;

import android.content.Context;
import android.view.ViewGroup;

public class Splash_API_TT {
    public interface SplashListener {
        void onTimeout();

        void onShow();

        void onClicked();

        void onError(int errorCode, String errorMsg);

        void onLoaded();

        void onTimeOver();

        void onSkip();
    }

    public static Splash_API_TT getInstance() {
        return null;
    }

    public void LoadSplash(Context context, String appId, String posId, ViewGroup container, int count, SplashListener listener) {
    }
}
