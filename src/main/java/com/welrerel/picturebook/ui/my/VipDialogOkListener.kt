/*
 * Finishes ConvertVipActivity when OK is pressed on the VipCodePopDialog.
 */
package com.welrerel.picturebook.ui.my

import app.codeexchange.VipCodePopDialog

class VipDialogOkListener(private val activity: ConvertVipActivity) : VipCodePopDialog.VipPopListener {
    override fun onOk() {
        activity.finish()
    }
}
