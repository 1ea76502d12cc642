/*
 * Reacts to the result of a coupon code query for ConvertCouponActivity. On success it logs a
 * tracking event, sets the global App.isCouponConverted flag and shows a PayDialog on the UI
 * thread; the dialog's OK opens the purchase screen. On error it shows a toast or runs a
 * UiTaskRunnable, also posted to the UI thread.
 */
package com.welrerel.picturebook.ui.my

import android.widget.Toast
import app.codeexchange.PayDialog
import app.remote.api.ApiRequest
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.bean.UserInfoEntity
import com.welrerel.picturebook.manager.AccountManager
import app.ui.tasks.UiTaskRunnable
import java.util.HashMap

/**
 * Every successful query marks the coupon as converted and shows the coupon dialog, whatever the
 * response holds.
 */
class CouponQueryCallback(private val activity: ConvertCouponActivity) : AccountManager.QueryCodeCallback {
    override fun querySuccess(json: String) {
        val vipRet = activity.gson.fromJson(json, UserInfoEntity::class.java)
        UMPostUtils.onEvent(activity, "discount_exchange_manual")
        App.isCouponConverted = true
        val param = HashMap<String, String>()
        param["type"] = "manual"
        // Dialogs must be created on the UI thread, so the work is posted rather than run in
        // place.
        activity.runOnUiThread(Runnable {
            showConvertCouponDialog(activity)
        })
    }

    override fun queryError(msg: String, code: Int) {
        // SERVER_ERROR is shown as a fixed not-exist message; any other code hands the server text
        // to UiTaskRunnable as task 2.
        if (code == ApiRequest.SERVER_ERROR) {
            activity.runOnUiThread(Runnable {
                Toast.makeText(activity, R.string.convert_coupon_code_not_exist, Toast.LENGTH_LONG)
                    .show()
            })
        } else {
            activity.runOnUiThread(
                UiTaskRunnable(
                    2,
                    activity,
                    msg
                )
            )
        }
    }

    companion object {
        @JvmStatic
        fun showConvertCouponDialog(activity: ConvertCouponActivity) {
            PayDialog(activity, CouponDialogOkListener(activity)).show()
        }
    }
}
