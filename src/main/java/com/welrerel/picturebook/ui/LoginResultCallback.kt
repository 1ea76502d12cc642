/*
 * Handles the login reply: it parses a LoginEntity, keeps it in App and in saved storage, and
 * starts the profile query. Errors and unparsable replies only show a toast, so the user stays on
 * the phone screen.
 */
package com.welrerel.picturebook.ui

import android.widget.Toast
import app.util.saveObject
import com.welrerel.picturebook.App
import com.welrerel.picturebook.bean.LoginEntity
import com.welrerel.picturebook.manager.AccountManager

class LoginResultCallback(private val activity: LoginPhoneActivity, private val phone: String) : AccountManager.QueryCallback {
    override fun queryError(msg: String) {
        // The toast is posted to the UI thread whatever thread delivers the callback.
        activity.runOnUiThread { Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show() }
    }

    override fun querySuccess(json: String) {
        // Gson returns null for an empty reply, which leads to the failure branch.
        val loginEntity = activity.gson.fromJson(json, LoginEntity::class.java)
        if (loginEntity != null) {
            App.loginInfo = loginEntity
            saveObject(loginEntity, "login")
            // The profile query only runs after the login info has been stored.
            AccountManager.getInstance().queryUserInfo(activity, UserInfoQueryCallback(activity, this.phone))
        } else {
            activity.runOnUiThread { Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show() }
        }
    }
}
