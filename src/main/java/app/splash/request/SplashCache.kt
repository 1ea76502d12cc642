/*
 * Fetches the splash config with a GET and posts the result to the main looper. The last answer is
 * stored as one string in a private preferences file, and Gson parses it back into BeanResponse on
 * read. Every call started is kept in calls, guarded by synchronizing on the list, so that
 * cancelRequests can cancel them all at once.
 */
package app.splash.request

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.splash.listener.StringCallback
import com.google.gson.Gson
import com.ido.news.splashlibrary.bean.BeanResponse
import com.welrerel.picturebook.BuildConfig
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Asks the ad-config server (BuildConfig.BASE_URL) which splash to show, and keeps the last good
 * answer so that a failed request can fall back on it. Answers come on the main thread.
 */
class SplashCache {
    /**
     * callTimeout bounds the whole call, from connect through reading the body, at five seconds.
     */
    private val client = OkHttpClient.Builder().callTimeout(5, TimeUnit.SECONDS).build()
    private val handler = Handler(Looper.getMainLooper())
    private val calls = ArrayList<Call>()

    fun requestSupports(context: Context, channel: String, packageName: String, versionCode: String, callback: StringCallback) {
        val url = (BuildConfig.BASE_URL + "api/splash/config").toHttpUrl().newBuilder()
            .addQueryParameter("channel", channel)
            .addQueryParameter("packageName", packageName)
            .addQueryParameter("versionCode", versionCode)
            .build()
        val call = client.newCall(Request.Builder().url(url).build())
        synchronized(calls) { calls.add(call) }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Only failures check for cancellation, so a cancelled call reports nothing; a
                // response that has already arrived is still delivered.
                if (!call.isCanceled()) handler.post { callback.onError(e.toString()) }
            }

            override fun onResponse(call: Call, response: Response) {
                // Reading inside use closes the response. A non-2xx status leaves body null, which
                // becomes an error such as "HTTP 404".
                val body = response.use { if (it.isSuccessful) it.body?.string() else null }
                handler.post { if (body == null) callback.onError("HTTP " + response.code) else callback.onSuccess(body) }
            }
        })
    }

    fun write(context: Context, response: String) =
        prefs(context).edit().putString(KEY, response).apply()

    /**
     * Returns null when nothing has been written yet; a stored string that is not valid JSON makes
     * Gson throw.
     */
    fun loadResponse(context: Context): BeanResponse? =
        prefs(context).getString(KEY, null)?.let { Gson().fromJson(it, BeanResponse::class.java) }

    fun cancelRequests() = synchronized(calls) {
        calls.forEach { it.cancel() }
        // Calls are removed only here, so the list holds every call made since the last
        // cancelRequests, finished ones included.
        calls.clear()
    }

    /** The cache lives in preferences, which need no closing. */
    fun closeDatabase() {}

    private fun prefs(context: Context) = context.getSharedPreferences("dotools_splash_cache", Context.MODE_PRIVATE)

    companion object {
        private const val KEY = "splash_response"
    }
}
