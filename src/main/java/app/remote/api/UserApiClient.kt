/*
 * Sends WeChat login codes and bought-album queries through ApiRequest. Both are GETs with one
 * parameter, and a failure reaches the caller as a message only.
 */
package app.remote.api

import android.content.Context
import com.welrerel.picturebook.manager.AccountManager

/**
 * WeChat login and the user's bought albums on the backend.
 */
class UserApiClient(private val context: Context) {

    fun loginByWx(cxt: Context, wxCode: String, callback: AccountManager.QueryCallback) =
        ApiRequest.send("api/user/loginByWx", mapOf("code" to wxCode), callback::querySuccess, { msg, _ -> callback.queryError(msg) })

    fun queryAlbumList(userId: String, listener: AlbumApiClient.AlbumListener) =
        AlbumApiClient.query("api/album/bought", mapOf("userId" to userId), listener)
}
