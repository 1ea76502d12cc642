/*
 * Shows a themed app wall page inside a WebView. After the view is created, the toolbar, title and
 * back button are styled from ThemeHolder, and a GET request with the package name, version and
 * manufacturer is sent if a network is connected. A JSON answer with status 1 gives a URL that
 * loadWallPage opens in the WebView. Any other outcome shows the refresh view and a toast. The
 * refresh view sends the same request again. Back presses walk the WebView history first and then
 * finish the activity. The WebView's own lifecycle is tied to the fragment's resume, pause and
 * destroy.
 */
package com.bratalia.appwall

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import cache.CacheMode
import callback.ResponseCallback
import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.welrerel.picturebook.BuildConfig
import com.bratalia.appwall.bean.AppWallBean
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.HashMap
import java.util.concurrent.TimeUnit
import model.HttpResponse
import okhttp3.OkHttpClient
import request.GetRequest
import theme.ThemeHolder
import com.welrerel.picturebook.utils.AppVersionUtils

class AppWallFragment : Fragment() {

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar //加载进度条
    private lateinit var backButton: ImageView
    private lateinit var settingButton: ImageView
    private lateinit var titleView: TextView
    private lateinit var refreshView: TextView

    /**
     * Ends with "?" so that requestAppWall can add the query string right after it.
     */
    private val wallUrl = BuildConfig.BASE_URL + "api/Recommendation/getinfo?"
    private val gson = Gson()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_app_wall, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        // Read once here and captured by the refresh listener, so every retry sends the same
        // version, package and manufacturer.
        val versionName: String = AppVersionUtils.getVersionName(activity).toString()
        val packageName =
            activity.packageName

        webView = view.findViewById(R.id.app_wall_x5)
        progressBar = view.findViewById(R.id.webview_progressbar)
        backButton = view.findViewById(R.id.app_wall_back)
        settingButton = view.findViewById(R.id.app_wall_setting)
        val appWallToolbar = view.findViewById<RelativeLayout>(R.id.app_wall_toolbar)
        // Color.parseColor throws IllegalArgumentException when the configured string is not a
        // colour it can parse.
        appWallToolbar.setBackgroundColor(Color.parseColor(ThemeHolder.instance.config().toolbarColor))

        refreshView = view.findViewById(R.id.app_wall_refresh)
        refreshView.setOnClickListener {
            requestAppWall(Build.MANUFACTURER, versionName, packageName)
        }

        //标题
        titleView = view.findViewById(R.id.app_wall_title)
        titleView.setTextColor(Color.parseColor(ThemeHolder.instance.config().titleColor))
        titleView.text = ThemeHolder.instance.config().titleText

        // When showBack is off, the button is INVISIBLE rather than GONE, so it still takes its
        // space in the toolbar.
        if (ThemeHolder.instance.config().showBack) {
            backButton.visibility = View.VISIBLE
            backButton.setImageResource(ThemeHolder.instance.config().backIcon)
            backButton.setOnClickListener {
                navigateBack()
            }
        } else {
            backButton.visibility = View.INVISIBLE
        }


        settingButton.visibility = View.INVISIBLE


        val manager = activity
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = manager.activeNetworkInfo
        // Only checks connectivity at view creation; with no network no request is made, and the
        // user gets only the toast.
        if (networkInfo != null && networkInfo.isConnected) {
            val deviceManufacturer = Build.MANUFACTURER
            requestAppWall(deviceManufacturer, versionName, packageName)
        } else {
            Toast.makeText(
                activity,
                "网络连接错误",
                Toast.LENGTH_SHORT
            ).show()
        }
        // Bound to viewLifecycleOwner so the callback goes away with the view; while it is
        // enabled, every back press goes to navigateBack instead of the default handling.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateBack()
                }
            })
    }

    /**
     * Steps back one page in the WebView history when there is one; on the first page it closes
     * the whole activity.
     */
    private fun navigateBack() {
        if (webView.canGoBack())
            webView.goBack()// 返回前一个页面
        else
            requireActivity().finish()
    }


    /**
     * Forwards resume to the WebView so the page picks up again when the fragment is visible.
     */
    override fun onResume() {
        webView.onResume()
        super.onResume()
    }


    override fun onPause() {
        webView.onPause()
        super.onPause()
    }


    /**
     * Releases the WebView when the fragment itself is destroyed.
     */
    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    /**
     * Builds the query from the three values, then hands the request to GetRequest with a client
     * whose read, connect and write timeouts are each 20 seconds.
     */
    private fun requestAppWall(cName: String, editionNo: String, bName: String) {
        try {
            val client: OkHttpClient.Builder = OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
            // Values are URL-encoded. For example, bName "com.a", editionNo "1.2+b", cName "Xiaomi"
            // give "...getinfo?bname=com.a&edition=1.2%2Bb&cname=Xiaomi".
            val data =
                "bname=" + URLEncoder.encode(bName, "UTF-8") + "&edition=" + URLEncoder.encode(editionNo, "UTF-8") + "&cname=" + URLEncoder.encode(cName, "UTF-8")
            Log.e(
                "AppWall",
                "cname:$cName version:$editionNo packageName:$bName"
            )
            val sendUrl = wallUrl + data
            // Uses CacheMode.NO_CACHE, a retry count of 0 and the client built above; the outcome
            // comes back through onError or onSuccess below.
            GetRequest<String>(sendUrl)
                .cacheMode(CacheMode.NO_CACHE)
                .retryCount(0)
                .client(client.build())
                .execute(object : ResponseCallback<String>() {

                    override fun onError(response: HttpResponse<String>?) {
                        response!!.exception().let { Logger.e(it, it?.message ?: "error") }
                        // The answer can arrive after the fragment has been detached, and
                        // requireActivity would throw then. The error is logged before this check,
                        // so it is kept either way.
                        if (!isAdded) return
                        Toast.makeText(
                            requireActivity(),
                            "服务繁忙 请稍后再试",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    override fun onSuccess(response: HttpResponse<String>?) {
                        try {
                            if (!isAdded) return
                            val body = response?.body()
                            if (body != null) {
                                // Any parse failure, or a null result that then fails on
                                // result.status, ends in the catch below. That catch shows the
                                // refresh view and the busy toast.
                                val result = gson.fromJson(body, AppWallBean::class.java)
                                // Status 1 hides the refresh view and opens the returned URL. Any
                                // other status keeps the refresh view visible and shows the
                                // server's msg.
                                if (result.status == 1) {  //请求成功
                                    refreshView.visibility = View.GONE
                                    loadWallPage(result)
                                } else { //请求失败
                                    refreshView.visibility =
                                        View.VISIBLE
                                    Toast.makeText(
                                        requireActivity(),
                                        result.msg,
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                }
                            } else {
                                refreshView.visibility = View.VISIBLE
                                Toast.makeText(
                                    requireActivity(),
                                    "服务繁忙 请稍后再试",
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            }
                        } catch (e: Exception) {
                            refreshView.visibility = View.VISIBLE
                            Toast.makeText(
                                requireActivity(),
                                "服务繁忙 请稍后再试",
                                Toast.LENGTH_SHORT
                            ).show()
                            e.printStackTrace()
                        }

                    }
                })
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

    /**
     * The clients are set before loadUrl so that the first load already reports progress and
     * routes special schemes.
     */
    private fun loadWallPage(wallBean: AppWallBean) {
        webView.webViewClient = WallWebViewClient()
        webView.webChromeClient = WallChromeClient()
        webView.loadUrl(wallBean.data.url)
    }

    /**
     * Decides, for each navigation inside the wall page, whether the WebView handles it or an
     * outside app does.
     */
    inner class WallWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            view.canGoBack()
        }

        @Override
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            try {
                // Links with the market: or weixin: scheme are sent to another app, and true stops
                // the WebView from loading them. Any other URL goes to the default handling.
                if (url != null && (url.startsWith("market:") || url.startsWith("weixin:"))) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // Needed for the launch to start as a new task.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.data = Uri.parse(url)
                    // If no app handles the scheme, this throws. The exception is printed, no
                    // event is logged, and the URL goes on to the default handling below.
                    startActivity(intent)
                    val map = HashMap<String, String>()
                    map["url"] = url
                    // Records which link was opened, under the event name in_app_wall_click with
                    // the URL in the map.
                    UMPostUtils.onEventMap(
                        requireActivity().applicationContext,
                        "in_app_wall_click",
                        map
                    )
                    return true
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    inner class WallChromeClient : WebChromeClient() {
        /**
         * The progress bar is hidden at 100. Below 100 it is shown and set to the value, for
         * example 40 shows a bar at 40.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            //根据进度，更新进度条显示进度
            if (newProgress == 100) {
                progressBar.visibility =
                    View.GONE
            } else {
                progressBar.visibility =
                    View.VISIBLE
                progressBar.progress = newProgress
            }
        }
    }


}
