/*
 * Declares the single call that hands a WeChat login code to a presenter.
 */
package app.login

import android.content.Context

/**
 * The login presenter that WeChat's answer reaches through WXEntryActivity.
 */
interface LoginPresenter {
    fun loginByWxCode(cxt: Context, wxCode: String)
}
