// Stand-in for an ad SDK that the splash calls (ad services are not rebuilt): getInstance()
// answers null, which SplashController already handles by moving on; the members it would call
// are declared so that the splash compiles, and do nothing.
package api.txSplash;

import android.view.ViewGroup;

public class Splash_API_KS {
    public interface SplashListener {
        void onPresent();

        void onClick();

        void onDismissed();
    }

    public static Splash_API_KS getInstance() {
        return null;
    }

    public void LoadSplash(ViewGroup container, String posId, SplashListener listener) {
    }
}
