package com.welrerel.picturebook.ui.my

import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.manager.StudyManager
import com.welrerel.picturebook.ui.main.MainActivityQueryCallback

class MyFragmentQueryCallback(
    private val fragment: MyFragment,
    mainCallback: MainActivityQueryCallback?
) : AccountManager.QueryCallback {
    /**
     * Nullable, so querySuccess still refreshes the page when no main callback is given.
     */
    private val callback: StudyManager.QueryCallback? = mainCallback

    override fun querySuccess(json: String) {
        fragment.refreshPage()
        callback?.querySuccess(json)
    }

    override fun queryError(msg: String) {
        // Only this exact message triggers re-login, and only while the page is attached. Every
        // other error is ignored.
        if (msg == "重新登录") {
            fragment.activity?.runOnUiThread(Runnable {
                fragment.onNeedReLogin()
            })
        }
    }
}
