package com.welrerel.picturebook.ui.Setting

import android.widget.Toast
import com.welrerel.picturebook.manager.AccountManager

/**
 * Only a successful update closes the nickname screen; an error leaves it open with a toast.
 */
class NickNameQueryCallback internal constructor(private val activity: SetNickNameActivity): AccountManager.QueryCallback {
    override fun queryError(msg: String) {
        activity.runOnUiThread({
            Toast.makeText(activity, "昵称修改失败", Toast.LENGTH_SHORT).show()
        })
    }

    override fun querySuccess(json: String) {
        activity.finish()
    }

}
