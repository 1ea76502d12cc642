package com.welrerel.picturebook;

import logging.PreferenceUtils;
import logging.SdkCallback;

/**
 * Only forwards the logging config to the base class. The start callback does nothing.
 */
final class SdkCallbackAdapter extends SdkCallback {
    SdkCallbackAdapter(PreferenceUtils prefs) {
        super(prefs);
    }

    @Override
    public void onSdkStart() {

    }
}
