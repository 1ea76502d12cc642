/*
 * Handles the QR code download for MyFragment. On success it hides the QR container and, when a
 * path is set, shows the image on the UI thread; it may then open WeChat. Failures are ignored.
 */
package com.welrerel.picturebook.ui.my

import android.text.TextUtils
import com.welrerel.picturebook.App
import com.welrerel.picturebook.utils.CommonUtils
import com.welrerel.picturebook.utils.FileUtils

class FragmentQrcodeCallback(
    private val fragment: MyFragment,
    private val refreshAfterSave: Boolean
) : FileUtils.DownloadCallback {
    override fun success() {
        fragment.toggleQrContainer(false)
        if (!TextUtils.isEmpty(App.sWxQrcodeImgPath)) fragment.requireActivity()
            .runOnUiThread(
                Runnable {
                    fragment.showQrCodeImage()
                }
            )
        if (refreshAfterSave) CommonUtils.openWeChat(fragment.requireContext())
    }

    override fun onFailure() {
    }
}
