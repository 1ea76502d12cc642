/*
 * Package-private and final, so only this package can create one and no class can extend it.
 */
package com.welrerel.picturebook;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;

/**
 * Only forwards the logging config to the base class.
 */
final class AppLogAdapter extends AndroidLogAdapter {
    AppLogAdapter(FormatStrategy formatStrategy) {
        super(formatStrategy);
    }
}
