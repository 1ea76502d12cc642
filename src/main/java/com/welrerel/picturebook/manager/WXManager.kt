/*
 * Holds one WeChat API object for the app. It is created on first use from the application
 * context, and the app id is registered each time it is handed out. login builds an authorization
 * request and reports only whether WeChat accepted it.
 */
package com.welrerel.picturebook.manager

import android.app.Activity
import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat through its open SDK: registers the app and starts a login, whose answer WeChat sends to
 * wxapi.WXEntryActivity.
 */
class WXManager private constructor() : BaseManager {
    private var api: IWXAPI? = null

    fun regToWx(context: Context): IWXAPI {
        // The application context stops the cached API from holding on to an activity.
        val wxApi = api ?: WXAPIFactory.createWXAPI(context.applicationContext, APP_ID, true)
        wxApi.registerApp(APP_ID)
        api = wxApi
        return wxApi
    }

    /** Asks WeChat for an authorization code of the user's profile. */
    fun login(context: Context): Boolean {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "picturebook_login"
        // True means the request was handed to WeChat, not that the user agreed to it.
        return regToWx(context).sendReq(req)
    }

    override fun checkSignToken(activity: Activity) {
        regToWx(activity)
    }

    companion object {
        const val APP_ID = "YOUR_WECHAT_APP_ID"

        private val INSTANCE by lazy { WXManager() }

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
