/*
 * Wraps the backend's album endpoints as one-line calls onto ApiRequest.send, adapting its
 * two-argument error callback to each listener's single-string queryError. Every query is a GET
 * with its params in the query string; only insertHistory posts a form.
 */
package app.remote.api

import android.content.Context

/**
 * Albums, their courses, the daily free course and the study history on the backend.
 */
class AlbumApiClient(private val context: Context) {

    interface AlbumListener {
        fun querySuccess(result: String)

        fun queryError(erroCode: String)
    }

    fun queryCommonCourseDayFree(listener: AlbumListener) = query("api/course/dayFree", mapOf(), listener)

    fun queryAlbumInfoByVideoUrl(videoUrl: String, listener: AlbumListener) =
        query("api/album/byVideoUrl", mapOf("url" to videoUrl), listener)

    /** Every album, with this user's purchase state; an empty userId is a run without login. */
    fun queryAlbumListWithPermission(userId: String, listener: AlbumListener) =
        query("api/album/list", mapOf("userId" to userId), listener)

    fun queryCourseList(albumId: String, listener: AlbumListener) =
        query("api/album/courses", mapOf("albumId" to albumId), listener)

    companion object {
        // Internal so UserApiClient can reuse it. The status code from ApiRequest is dropped, so a
        // listener sees only the message, which is "502" on a network or HTTP failure.
        internal fun query(path: String, params: Map<String, String?>, listener: AlbumListener) =
            ApiRequest.send(path, params, listener::querySuccess, { msg, _ -> listener.queryError(msg) })

        /** Sends the user's whole study history as JSON; the answer is not awaited. */
        @JvmStatic
        fun insertHistory(json: String, userId: String) =
            ApiRequest.send("api/history/insert", mapOf("userId" to userId, "history" to json), {}, { _, _ -> }, post = true)
    }
}
