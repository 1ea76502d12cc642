/*
 * When the coupon dialog's OK is pressed, opens BuyActivity for a result with request code 1001,
 * then finishes the coupon activity.
 */
package com.welrerel.picturebook.ui.my

import android.content.Intent
import app.codeexchange.PayDialog
import com.welrerel.picturebook.ui.pay.BuyActivity

class CouponDialogOkListener(private val activity: ConvertCouponActivity) : PayDialog.Listener {
    override fun onOk() {
        val intent = Intent(activity, BuyActivity::class.java)
        activity.startActivityForResult(intent, 1001)
        activity.finish()
    }
}
