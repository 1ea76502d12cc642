/*
 * Fetches the info-flow list through ApiRequest with no parameters; the listener gets the raw body
 * on success, and on failure only the message, never the status code.
 */
package app.remote.api

import android.content.Context

/**
 * The info flow (articles of the found tab) on the backend.
 */
class InfoFlowApiClient(private val context: Context) {

    interface InfoFlowListener {
        fun querySuccess(result: String)

        fun queryError(erroCode: String)
    }

    fun queryInfoFlowList(listener: InfoFlowListener) =
        ApiRequest.send("api/infoflow/list", mapOf(), listener::querySuccess, { msg, _ -> listener.queryError(msg) })
}
