/*
 * Passing this to checkAutoVipCode or checkAutoCoupon leaves their dialogs as the only feedback.
 */
package com.welrerel.picturebook.ui.my

import com.welrerel.picturebook.manager.AccountManager

/**
 * Ignores both outcomes, for callers that need no reaction to a code conversion.
 */
class ConvertCodeSilentCallback() : AccountManager.ConvertCodeCallback {
    override fun Success() {
    }

    override fun Error(error: String, code: Int) {
    }
}
