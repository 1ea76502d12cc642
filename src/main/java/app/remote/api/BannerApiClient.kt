/*
 * Fetches the banner list with a GET that has no parameters and hands the raw JSON body to the
 * listener; a failure arrives as a message only.
 */
package app.remote.api

import android.content.Context

/**
 * The home banners on the backend.
 */
class BannerApiClient(private val context: Context) {

    interface BannerListener {
        fun querySuccess(result: String)

        fun queryError(erroCode: String)
    }

    fun queryBannerList(listener: BannerListener) =
        ApiRequest.send("api/banner/list", mapOf(), listener::querySuccess, { msg, _ -> listener.queryError(msg) })
}
