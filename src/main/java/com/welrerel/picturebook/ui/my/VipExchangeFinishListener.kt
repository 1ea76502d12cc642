/*
 * Finishes ConvertVipActivity when OK is pressed on the VIP exchange success dialog.
 */
package com.welrerel.picturebook.ui.my

import app.codeexchange.VipExchangeSuccessDialog

class VipExchangeFinishListener(private val activity: ConvertVipActivity) : VipExchangeSuccessDialog.Listener {
    override fun onOk() {
        activity.finish()
    }
}
