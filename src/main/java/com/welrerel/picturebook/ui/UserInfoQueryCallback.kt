/*
 * Finishes the login flow once the profile query succeeds, logging "log_in_num" first. A user
 * whose sex is -1 is sent to MakeUserInfoActivity with the screen's from value and the phone
 * number. Any other user just has the phone screen closed. Errors are only logged, so the phone
 * screen stays open.
 */
package com.welrerel.picturebook.ui

import android.content.Intent
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.App
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.Setting.MakeUserInfoActivity
import com.welrerel.picturebook.utils.PrefsUtils
import com.orhanobut.logger.Logger

class UserInfoQueryCallback(private val activity: LoginPhoneActivity, private val phone: String) : AccountManager.QueryCallback {
    override fun queryError(msg: String) {
        // The login info stored by LoginResultCallback is kept even though the profile query
        // failed.
        Logger.d("error:$msg")
    }

    override fun querySuccess(json: String) {
        UMPostUtils.onEvent(activity, "log_in_num")
        // A user without a sex set has not completed the profile yet
        if (App.userInfo.data.userSex == -1) {
            PrefsUtils.put(true, "makeuser_showed")
            val intent = Intent(activity, MakeUserInfoActivity::class.java)
            intent.putExtra("from", activity.getFrom())
            intent.putExtra("phone", this.phone)
            // This branch calls startActivity and finish directly, while the other branch posts
            // finish through runOnUiThread.
            activity.startActivity(intent)
            activity.finish()
        } else {
            activity.runOnUiThread { activity.finish() }
        }
    }
}
