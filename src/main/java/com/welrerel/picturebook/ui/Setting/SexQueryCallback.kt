/*
 * Closes the sex screen after a successful update. An error leaves the screen open with no
 * message.
 */
package com.welrerel.picturebook.ui.Setting

import com.welrerel.picturebook.manager.AccountManager

class SexQueryCallback internal constructor(private val activity: SetSexActivity): AccountManager.QueryCallback {
    override fun queryError(msg: String) {

    }

    override fun querySuccess(json: String) {
        activity.finish()
    }

}
