/*
 * No-op scan-completion callback: the path and URI of each finished media scan are ignored.
 */
package com.welrerel.picturebook.utils;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
