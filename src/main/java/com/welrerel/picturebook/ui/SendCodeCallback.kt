/*
 * Handles the reply to a verification-code request. A toast appears only when the request fails or
 * the reply cannot be parsed. In either case the countdown started by handleGetCode keeps running.
 */
package com.welrerel.picturebook.ui

import android.widget.Toast
import com.welrerel.picturebook.bean.SendCodeEntity
import com.welrerel.picturebook.manager.AccountManager

class SendCodeCallback(private val activity: LoginPhoneActivity) : AccountManager.QueryCallback {
    override fun queryError(msg: String) {
        // The server's msg is not shown; the text is fixed.
        activity.runOnUiThread { Toast.makeText(activity, "验证码发送失败", Toast.LENGTH_SHORT).show() }
    }

    override fun querySuccess(json: String) {
        var sendCodeEntity = activity.gson.fromJson(json, SendCodeEntity::class.java)
        activity.runOnUiThread {
            // A parsed reply produces no message; its fields are not checked.
            if (sendCodeEntity == null) {
                Toast.makeText(activity, "验证码发送失败", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
