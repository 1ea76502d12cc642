/*
 * Builds an OkHttp request from a path and a parameter map, enqueues it, and posts the outcome to
 * the main looper through one shared handler. deliver then reads the JSON body: a missing or null
 * statusCode, or a body that is not a JSON object, counts as success. One client with 15-second
 * connect and read timeouts serves every call.
 */
package app.remote.api

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonParser
import com.welrerel.picturebook.BuildConfig
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The one way the app's clients reach the backend at BuildConfig.BASE_URL. Answers come back on
 * the main thread: the body when the server's statusCode is 200, else its errorMsg and statusCode;
 * a failed call or a server error is ("502", 502).
 */
object ApiRequest {
    const val SERVER_ERROR = 502

    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun url(path: String): String = BuildConfig.BASE_URL + path

    /** A GET with the params in the query string, or a form POST when post is true. */
    fun send(path: String, params: Map<String, String?>, onSuccess: (String) -> Unit, onError: (String, Int) -> Unit, post: Boolean = false) {
        val request = if (post) {
            val form = FormBody.Builder()
            // A null value is sent as an empty string rather than left out, so every key reaches
            // the server.
            params.forEach { (k, v) -> form.add(k, v ?: "") }
            Request.Builder().url(url(path)).post(form.build()).build()
        } else {
            val url = url(path).toHttpUrl().newBuilder()
            params.forEach { (k, v) -> url.addQueryParameter(k, v ?: "") }
            Request.Builder().url(url.build()).build()
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { onError(SERVER_ERROR.toString(), SERVER_ERROR) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read and the response closed on OkHttp's thread before posting. A
                // missing body becomes "", which fails to parse as an object and so is delivered
                // as success.
                val body = response.use { it.body?.string() ?: "" }
                mainHandler.post { deliver(response.code, body, onSuccess, onError) }
            }
        })
    }

    private fun deliver(httpCode: Int, body: String, onSuccess: (String) -> Unit, onError: (String, Int) -> Unit) {
        // Any HTTP code but exactly 200, 201 and 204 included, is reported as 502.
        if (httpCode != 200) {
            onError(SERVER_ERROR.toString(), SERVER_ERROR)
            return
        }
        val status = try {
            JsonParser.parseString(body).asJsonObject
        } catch (e: Exception) {
            null
        }
        // Example: {"statusCode":401,"errorMsg":"x"} gives onError("x", 401), while {"data":1} has
        // no statusCode and gives onSuccess with the whole body.
        val code = status?.get("statusCode")?.takeIf { !it.isJsonNull }?.asInt ?: 200
        if (code == 200) {
            onSuccess(body)
        } else {
            // Without an errorMsg the code itself becomes the message, e.g. "401".
            val msg = status?.get("errorMsg")?.takeIf { !it.isJsonNull }?.asString ?: code.toString()
            onError(msg, code)
        }
    }
}
