/*
 * Drives a splash-screen ad: requestSplash asks the SplashCache loader for ad configuration,
 * parses the JSON reply into a BeanResponse, stores it on status 200 and otherwise falls back to
 * an earlier response. showAdFromResponse picks one data entry by a rotating index kept in the
 * "dotools_config" preferences, then either asks the view to load an SDK splash or binds a
 * self-hosted image and click action. attach must run before the other methods, because every path
 * dereferences view with !!. tryNextSdk advances sdkIndex and redisplays without a new request,
 * and detach cancels requests and closes the loader's database.
 */
package app.splash

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import app.splash.listener.StringCallback
import app.splash.prefs.PrefsCommitter
import app.splash.reporting.CacheStore
import app.splash.reporting.SplashView
import app.splash.request.SplashCache
import app.splash.util.VersionUtil
import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.ido.news.splashlibrary.bean.BeanResponse

class SplashPresenter : CacheStore() {
    private var view: SplashView? = null
    /**
     * Created by attach only when absent and set back to null by detach, so the next attach builds
     * a fresh loader.
     */
    private var adLoader: SplashCache? = null

    /**
     * Count of SDK attempts, reset to 0 by requestSplash and detach and raised by tryNextSdk; it
     * indexes the "sequence" list, or decides when single-SDK entries give way to the old self ad.
     */
    private var sdkIndex: Int = 0
    /**
     * Last parsed response; showCachedAd reuses it before reading the stored copy from adLoader.
     */
    private var response: BeanResponse? = null


    /**
     * True on first run, when the flag is missing and the current versionCode gets stored; false
     * when the stored value is below the installed versionCode. The flag is only written when
     * absent, so after a version increase this keeps returning false.
     */
    private val isVersionValid: Boolean
        get() {
            var ret = true
            val sharedPreferences = view!!.context.getSharedPreferences("dotools_config", Context.MODE_PRIVATE)
            val version = sharedPreferences.getInt("sp_version_flag", -1)
            if (version == -1) {
                PrefsCommitter.commit(
                    view!!.context.getSharedPreferences("dotools_config", Context.MODE_PRIVATE)
                        .edit().putInt("sp_version_flag", VersionUtil.versionCode(view!!.context))
                )
            } else {
                if (version < VersionUtil.versionCode(view!!.context)) {
                    ret = false
                }
            }
            return ret
        }

    /**
     * Shows a freshly fetched response and turns any exception into view.onError with its message.
     */
    private fun handleResponse(response: BeanResponse) {
        try {
            this.showAdFromResponse(response, false)
        } catch (e: Exception) {
            e.printStackTrace()
            this.view!!.onError(e.message.toString())
        }

    }

    /**
     * Uses the in-memory response when set, otherwise loads the stored one from adLoader; reports
     * "NoCache" when neither exists.
     */
    private fun showCachedAd() {
        if (response == null) {
            if (this.view != null) {
                response = adLoader?.loadResponse(view!!.context)
            }
        }
        if (response != null) {
            this.showAdFromResponse(response!!, true)
        } else {
            this.view!!.onError("NoCache")
        }

    }

    private fun showAdFromResponse(response: BeanResponse, fromCache: Boolean) {

        if (response.data.size > 0) {

            val sharedPreferences = view!!.context.getSharedPreferences("dotools_config", Context.MODE_PRIVATE)
            // The stored index is advanced after each shown entry and wraps here, e.g. with two
            // entries a stored 2 becomes 0.
            var lunboindex = sharedPreferences.getInt("splashlunboIndex", 0)
            if (lunboindex > response.data.size - 1) {
                lunboindex = 0
            }


            // A closed switch reports an error without advancing the index, so the same entry is
            // chosen next time.
            if (!response.data[lunboindex].isAdIsOpen) {
                //--------------广告开关未开启---------------
                this.view!!.onError("AD Switch Close")
            } else {
                // Stored unbounded; wrapping happens on the next read. A later tryNextSdk
                // therefore reads the advanced index, e.g. with three entries and stored 1, entry
                // 1 is shown, 2 is stored, and the retry shows entry 2.
                PrefsCommitter.commit(
                    view!!.context.getSharedPreferences("dotools_config", Context.MODE_PRIVATE)
                        .edit().putInt("splashlunboIndex", lunboindex + 1)
                )
                val index = lunboindex
                var tempSDKIndex = sdkIndex
                try {
                    when (response.data[index].adSupportType) {
                        "TOUTIAO", "GDT", "KS", "FIRST_GDT", "BAIDU" -> {
                            if (fromCache) {
                                UMPostUtils.onEvent(this.view!!.context, "flash_cache_sdk")
                            } else {
                                UMPostUtils.onEvent(this.view!!.context, "flash_pullsucceedsdk")
                            }
                            // The attempt count is compared with the data size, not with a
                            // per-entry count: with two entries, after two tryNextSdk calls
                            // sdkIndex is 2, above 1, so the old self ad is shown instead.
                            if (tempSDKIndex > (response.data.size - 1)) {
                                showOldSelfAd(response, index)
                            } else {
                                this.view!!.loadSdkSplash(response.data[index].adSupportType!!)
                            }
                        }
                        "THREE_PARTY_SEQUENCE" -> {
                            var isSucceed = false
                            // The "sequence" list holds SDK names tried in order: with [A, B],
                            // sdkIndex 0 loads A, 1 loads B, and 2 falls through to showSelfAd.
                            if (response.data[index].extendDataMap != null && response.data[index].extendDataMap!!.containsKey("sequence")) {
                                val list = response.data[index].extendDataMap!!["sequence"] as ArrayList<String>?
                                if (tempSDKIndex < list!!.size) {
                                    if (fromCache) {
                                        UMPostUtils.onEvent(this.view!!.context, "flash_cache_sdk")
                                    } else {
                                        UMPostUtils.onEvent(this.view!!.context, "flash_pullsucceedsdk")
                                    }
                                    this.view!!.loadSdkSplash(list[tempSDKIndex])
                                    isSucceed = true
                                }
                            }
                            if (!isSucceed) {
                                showSelfAd(response, index)
                            }
                        }
                        else -> showOldSelfAd(response, index)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    this.view!!.onError(e.message.toString())
                }

            }
        } else {
            // An empty data list is reported as an error rather than shown.
            this.view!!.onError("Data Size IS 0")
        }

    }

    /**
     * Builds the self-hosted ad from the "self" map inside extendDataMap. The ad id is the first
     * six characters of adVid, and substring throws if adVid is shorter. mtType "OPEN" binds a web
     * click; any other value binds a download click that needs name, package and icon.
     */
    private fun showSelfAd(response: BeanResponse, index: Int) {
        val tempMap = response.data[index].extendDataMap!!["self"] as Map<String, String>

        val adVid = response.data[index].adVid!!
        val adId = adVid.substring(0, 6)

        val mtImage = tempMap["mtImage"]
        val mtUrl = tempMap["mtUrl"]
        val packageName = tempMap["mtPackageName"]

        if (tempMap["mtType"] == "OPEN") {
            this.view!!.bindWebClick(index, mtUrl!!, adId)
        } else {
            this.view!!.bindDownloadClick(
                mtUrl!!,
                tempMap["mtName"]!!,
                packageName!!,
                tempMap["mtIcon"]!!,
                index,
                adId
            )
        }

        // The "flash_ziying_show" event is posted only on this path, not by showOldSelfAd.
        UMPostUtils.onEvent(this.view!!.context, "flash_ziying_show")

        this.view!!.showAdImage(mtImage!!, adId)

    }

    /**
     * Same binding as showSelfAd, but read from oldSelfDataMap and with no analytics event.
     */
    private fun showOldSelfAd(response: BeanResponse, index: Int) {
        val tempMap = response.data[index].oldSelfDataMap

        val adVid = response.data[index].adVid!!
        val adId = adVid.substring(0, 6)

        val mtImage = tempMap!!["mtImage"]!!
        val mtUrl = tempMap["mtUrl"]!!
        val packageName = tempMap["mtPackageName"]

        if (tempMap["mtType"] == "OPEN") {
            this.view!!.bindWebClick(index, mtUrl, adId)
        } else {
            this.view!!.bindDownloadClick(
                mtUrl,
                tempMap["mtName"]!!,
                packageName!!,
                tempMap["mtIcon"]!!,
                index,
                adId
            )
        }

        this.view!!.showAdImage(mtImage, adId)

    }

    /**
     * Reads the UMENG_CHANNEL manifest metadata, turning an Int value into its decimal string and
     * taking a String as is; any other type, or an exception such as missing metadata, leaves the
     * empty default.
     */
    private fun getUmengChannel(context: Context): String {
        var channel: String? = ""
        try {
            val applicationInfo = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val value = applicationInfo.metaData.get("UMENG_CHANNEL")
            if (value is Int) {
                channel = "" + applicationInfo.metaData.getInt("UMENG_CHANNEL")
            } else if (value is String) {
                channel = applicationInfo.metaData.getString("UMENG_CHANNEL")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return channel!!
    }

    /**
     * Redisplays from the in-memory or stored response with the next attempt count; no network
     * request is made.
     */
    fun tryNextSdk() {
        sdkIndex++
        showCachedAd()
    }


    /**
     * Each new request restarts SDK attempts at 0 and sends the channel, package name and
     * versionCode as a string.
     */
    fun requestSplash() {
        sdkIndex = 0
        //--------------------发起网络请求------------------------
        this.adLoader!!.requestSupports(this.view!!.context, getUmengChannel(this.view!!.context),
            this.view!!.context.packageName, VersionUtil.versionCode(this.view!!.context).toString(),
            object : StringCallback {

                // A failed request is reported as "flash_pullfailed" with the message, then falls
                // back to the cached response.
                override fun onError(errMsg: String) {

                    if (view != null) {
                        val map = HashMap<String, String>()
                        map["error"] = errMsg
                        UMPostUtils.onEventMap(view!!.context, "flash_pullfailed", map)
                        Log.e("DOSPLASH", errMsg)
                        showCachedAd()
                    } else {
                        view!!.onError("onFail View  Is NULL")
                    }
                }

                override fun onSuccess(response: String) {

                    if (view != null) {
                        // An empty body is treated like a failed request.
                        if (response != "") {
                            try {

                                UMPostUtils.onEvent(view!!.context, "flash_pullsucceed")
                                val gson = Gson()
                                this@SplashPresenter.response = gson.fromJson(response, BeanResponse::class.java)

                                // Evaluated before the status switch, so on first run it stores
                                // the version flag whatever the status.
                                val isSwitchsClose = isVersionValid
                                when (this@SplashPresenter.response!!.statusCode) {
                                    200 -> {
                                        // Only status 200 replies are persisted, so the stored
                                        // copy is the last successful one.
                                        adLoader!!.write(view!!.context, response)
                                        handleResponse(this@SplashPresenter.response!!)
                                    }
                                    // For this status, a stored version flag below the installed
                                    // version clears the in-memory response and shows the stored
                                    // one; otherwise the ad is reported as switched off.
                                    4022044 -> if (!isSwitchsClose) {
                                        this@SplashPresenter.response = null
                                        showCachedAd()
                                    } else {
                                        view!!.onError("AD SWITCH OFF")
                                    }
                                    else -> {
                                        // Any other status is reported with its code and message
                                        // before falling back to the cache.
                                        val map = HashMap<String, String>()
                                        map["error"] =
                                            "Response: code:" + this@SplashPresenter.response!!.statusCode + " msg:" + this@SplashPresenter.response!!.errorMsg
                                        UMPostUtils.onEventMap(view!!.context, "flash_pullfailed", map)
                                        this@SplashPresenter.showCachedAd()
                                    }
                                }
                            } catch (e: Exception) {
                                // Parse or display exceptions are reported like a failed request
                                // and fall back to the cache.
                                val map = HashMap<String, String>()
                                map["error"] = e.message.toString()
                                UMPostUtils.onEventMap(view!!.context, "flash_pullfailed", map)
                                Log.e("DOSPLASH", "JSONException:" + e.message)
                                this@SplashPresenter.showCachedAd()
                            }

                        } else {
                            val map = HashMap<String, String>()
                            map["error"] = " ResponseJson is NULL"
                            UMPostUtils.onEventMap(view!!.context, "flash_pullfailed", map)
                            Log.e("DOSPLASH", "ResponseJson is NULL")
                            this@SplashPresenter.showCachedAd()
                        }
                    } else {
                        view!!.onError("onSuccess View  Is NULL")
                    }

                }

            })

    }

    /**
     * Re-attaching keeps an existing loader and only replaces the view.
     */
    fun attach(viewBase: SplashView) {
        this.view = viewBase
        if (this.adLoader == null) this.adLoader = SplashCache()
    }

    /**
     * Releases the loader and resets attempts; the view reference is kept.
     */
    fun detach() {
        try {
            if (this.adLoader != null) {
                this.adLoader!!.cancelRequests()
                this.adLoader!!.closeDatabase()
                this.adLoader = null
            }
            sdkIndex = 0
        } catch (e: Exception) {
            e.printStackTrace()
            // Only the top stack frame's file, line and method are sent in the "flash_failed"
            // event.
            val stackTraceElement = e.stackTrace[0]
            val map = HashMap<String, String>()
            map["detachError"] =
                "File=" + stackTraceElement.fileName + "-Line=" + stackTraceElement.lineNumber + "-Method=" + stackTraceElement.methodName
            UMPostUtils.onEventMap(view!!.context, "flash_failed", map)
        }

    }
}
