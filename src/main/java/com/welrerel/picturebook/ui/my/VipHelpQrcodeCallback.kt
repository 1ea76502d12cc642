/*
 * Handles the QR code download for VipHelpActivity. Success posts the retry runnable with false
 * and the image display to the UI thread, then opens WeChat if requested; failure does nothing.
 */
package com.welrerel.picturebook.ui.my

import com.welrerel.picturebook.utils.CommonUtils
import com.welrerel.picturebook.utils.FileUtils
import app.my.VipHelpRetryRunnable

class VipHelpQrcodeCallback(
    private val activity: VipHelpActivity,
    private val refreshAfterSave: Boolean
) : FileUtils.DownloadCallback {
    override fun success() {
        activity.runOnUiThread(VipHelpRetryRunnable(activity, false))
        activity.runOnUiThread { activity.showQrcodeImage() }
        if (refreshAfterSave) CommonUtils.openWeChat(activity)
    }

    override fun onFailure() {
    }
}
