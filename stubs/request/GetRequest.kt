// The renamed HTTP library's GET request, as the app calls it; hands on to OkHttp. The body is
// read as text; the callback runs on the main thread. A failed call is tried again retryCount
// times; a status other than 2xx is an error.
package request

import android.os.Handler
import android.os.Looper
import cache.CacheMode
import callback.ResponseCallback
import model.HttpResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class GetRequest<T>(private val url: String) {
    private var client = OkHttpClient()
    private var retryCount = 0
    private var cacheMode = CacheMode.NO_CACHE

    fun cacheMode(mode: CacheMode) = apply { cacheMode = mode }

    fun retryCount(count: Int) = apply { retryCount = count }

    fun client(client: OkHttpClient) = apply { this.client = client }

    fun execute(callback: ResponseCallback<T>) = send(callback, retryCount)

    private fun send(callback: ResponseCallback<T>, triesLeft: Int) {
        client.newCall(Request.Builder().url(url).get().build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (triesLeft > 0) send(callback, triesLeft - 1) else deliver { callback.onError(HttpResponse(null, e)) }
            }

            override fun onResponse(call: Call, response: Response) {
                @Suppress("UNCHECKED_CAST")
                val body = response.use { it.body?.string() } as T
                if (response.isSuccessful) deliver { callback.onSuccess(HttpResponse(body, null)) }
                else deliver { callback.onError(HttpResponse(body, IOException("HTTP " + response.code))) }
            }
        })
    }

    private fun deliver(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }
}
