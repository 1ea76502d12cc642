package com.welrerel.picturebook.ui.Setting

import com.welrerel.picturebook.manager.AccountManager

/**
 * Only a successful update closes the nickname screen; an error leaves it open.
 */
class NickNameQueryCallback internal constructor(private val activity: SetNickNameActivity): AccountManager.QueryCallback {
    override fun queryError(msg: String) {
        activity.runOnUiThread({
        })
    }

    override fun querySuccess(json: String) {
        activity.finish()
    }

}
