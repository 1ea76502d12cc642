/*
 * Handles the result of a VIP code exchange for ConvertVipActivity. A success counts only when the
 * returned validity time is later than the stored one. It then updates App.userInfo, sets
 * App.isFirstRun, logs an event and shows the success dialog. Errors are mapped by code to a
 * not-exist toast, a VipCodePopDialog or a toast of the server message, each posted to the UI
 * thread, and both dialogs finish the activity on OK.
 */
package com.welrerel.picturebook.ui.my

import android.widget.Toast
import app.remote.api.ApiRequest
import app.codeexchange.VipCodePopDialog
import app.codeexchange.VipExchangeSuccessDialog
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.bean.UserInfoEntity
import com.welrerel.picturebook.manager.AccountManager
import java.util.HashMap

class VipCodeQueryCallback(private val activity: ConvertVipActivity) : AccountManager.QueryCodeCallback {
    override fun querySuccess(json: String) {
        val vipRet = activity.gson.fromJson(json, UserInfoEntity::class.java)
        // A null response, missing data, or an equal or earlier time (say 1000 against a stored
        // 1000) is dropped with no message to the user.
        if (vipRet != null && vipRet.data != null && vipRet.data.userValidityTime > App.userInfo.data.userValidityTime) {
            App.isFirstRun = true
            App.userInfo.data.userValidityTime = vipRet.data.userValidityTime
            val param = HashMap<String, String>()
            param["type"] = "manual"
            UMPostUtils.onEventMap(activity, "vip_exchange_succeed", param)
            activity.runOnUiThread(Runnable {
                showConvertVipDialog(activity)
            })
        }
    }

    override fun queryError(msg: String, code: Int) {
        when (code) {
            ApiRequest.SERVER_ERROR -> {
                activity.runOnUiThread(Runnable {
                    Toast.makeText(
                        activity,
                        R.string.convert_vip_code_not_exist,
                        Toast.LENGTH_LONG
                    ).show()
                })
            }
            // Only CODE_USED gets a dialog instead of a toast.
            AccountManager.CODE_USED -> {
                activity.runOnUiThread(Runnable {
                    showConfirmVipDialog(
                        activity
                    )
                })
            }
            else -> {
                activity.runOnUiThread(Runnable {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                })
            }
        }
    }

    companion object {
        @JvmStatic
        fun showConfirmVipDialog(activity: ConvertVipActivity) {
            val dialog = VipCodePopDialog(activity, VipDialogOkListener(activity))
            dialog.show()
        }

        @JvmStatic
        fun showConvertVipDialog(activity: ConvertVipActivity) {
            val dialog = VipExchangeSuccessDialog(activity, VipExchangeFinishListener(activity))
            dialog.show()
        }
    }
}
