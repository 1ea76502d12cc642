/*
 * Helpers for saving images. Download fetches a URL with OkHttp on a background call and streams
 * the body into a given file path. It reports the outcome through DownloadCallback. scanMediaFile
 * asks the media scanner to index a saved file so galleries can see it. The fixed save directory
 * lives under external storage in DCIM, and ensureSaveDir creates it on demand.
 */
package com.welrerel.picturebook.utils

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.buffer
import okio.sink

object FileUtils {

    /**
     * 图片保存完成后，刷新媒体数据库
     */
    @JvmStatic
    fun scanMediaFile(context: Context, fileName: String) {
        // An empty name is skipped, so no scan is requested.
        if (TextUtils.isEmpty(fileName)) {
            return
        }
        val mediaFile = ArrayList<String>()
        mediaFile.add(fileName)
        // Passing null as the MIME types lets the scanner infer each type from the file extension.
        MediaScannerConnection.scanFile(context, mediaFile.toTypedArray(),
            null, MediaScanCompletedListener())
    }


    /**
     * 图片保存目录
     */
    private val saveDir =
        "${Environment.getExternalStorageDirectory().path}${File.separator}DCIM${File.separator}jiaofu${File.separator}"

    /**
     * 文件下载回调
     */
    interface DownloadCallback {
        fun success()

        fun onFailure()
    }

    /**
     * 下载文件
     * @param url 文件链接
     * @param path 保存路径
     */
    fun download(
        url: String,
        path: String,
        callback: DownloadCallback?
    ) {
        // Only the shared save directory is created here. The parent folders of path must already
        // exist, or opening the sink fails and onFailure is called.
        ensureSaveDir()
        val startTime = System.currentTimeMillis()
        Log.i("DOWNLOAD", "startTime=$startTime")
        val request = Request.Builder().url(url).build()
        // A new client is used per download. enqueue runs the callbacks on an OkHttp worker
        // thread, so DownloadCallback is never called on the main thread.
        val call = OkHttpClient().newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                callback?.onFailure()
            }

            override fun onResponse(call: Call, response: Response) {
                var sink: BufferedSink? = null
                try {
                    // An error answer is no file: it ends in onFailure and nothing is written.
                    if (!response.isSuccessful) throw IOException("HTTP " + response.code)
                    // The sink opens the file without append, so an existing file at path is
                    // overwritten.
                    val dest = File(path)
                    sink = dest.sink().buffer()
                    sink.writeAll(response.body!!.source())
                    sink.close()
                    // success runs only after the whole body has been written and the sink closed.
                    callback?.success()
                    Log.i("DOWNLOAD", "totalTime=" + (System.currentTimeMillis() - startTime))
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback?.onFailure()
                } finally {
                    // Closes the sink when writeAll or success() throws before the close above
                    // runs, and the response whatever happened.
                    sink?.close()
                    response.close()
                }
            }
        })
    }

    /**
     * 获取目录路劲
     */
    fun getSaveDir(): String {
        return saveDir
    }

    /**
     * 如果文件夹不存在则创建文件夹
     */
    fun ensureSaveDir() {
        // mkdirs also creates any missing parent folders, for example DCIM when it is absent.
        val file = File(saveDir)
        if (!file.exists()) {
            file.mkdirs()
        }
    }


}
