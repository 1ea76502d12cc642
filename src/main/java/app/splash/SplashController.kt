/*
 * Runs a splash ad screen inside the view group that SplashBuilder supplies, showing the app icon
 * and name under an ad area, and reports one outcome through builder.callback. Construction
 * inflates the layout, adds it to builder.viewGroup and attaches a SplashPresenter. startSplash
 * checks connectivity, asks the presenter for an ad and starts a once-per-second countdown on a
 * main-thread handler. The SplashView overrides then either show a direct image ad with Glide or
 * load one of several ad SDKs into bodyLayout, falling back through presenter.tryNextSdk while
 * enough countdown remains. Countdown end, skip, click and error all go through handleState,
 * which, when a callback is set, fires the matching callback and calls release to stop the timer,
 * clear the ad views, detach the presenter and finish the builder.
 */
package app.splash

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import api.download.API_DownloadMgr
import api.txSplash.Splash_API_BD
import api.txSplash.Splash_API_KS
import api.txSplash.Splash_API_TT
import api.txSplash.Splash_API_TX
import api.webview.API_WebView

import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dotools.umlibrary.UMPostUtils
import com.ido.news.splashlibrary.R

import utils.BitmapUtil
import utils.UrlOpener
import app.splash.reporting.SplashView
import splash.SplashBuilder

import java.io.File

class SplashController(private val builder: SplashBuilder) : SplashView {

    /**
     * Created in init; startSplash calls its requestSplash, and the SDK branches below call its
     * tryNextSdk whenever they cannot show an ad.
     */
    private var presenter: SplashPresenter? = null
    private val splashView: View
    private val ggImage: ImageView
    private val appNameText: TextView
    private val skipButton: TextView
    private val iconLayout: RelativeLayout
    private val bodyLayout: FrameLayout
    /**
     * Delay between countdown ticks in milliseconds. With countdown starting at 6, the screen ends
     * about six seconds after startSplash unless an SDK stops the timer.
     */
    private val tickIntervalMs = 1000
    /**
     * Remaining ticks. The SDK failure handlers also read it: at 2 or more they try the next SDK,
     * and below 2 they give up with SplashFail.
     */
    private var countdown: Int = 6
    /**
     * Bound to the main looper, so countdown ticks and delayed click dispatches run on the UI
     * thread and can touch views.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Outcome dispatched when the countdown reaches zero. It starts as SplashSuccess, and
     * resetState only ever sets that same value.
     */
    private var state: String = "SplashSuccess"

    init {
        // presenter is declared null, so this check passes on every construction and a new
        // presenter is always created.
        if (presenter == null) {
            presenter = SplashPresenter()
        }
        // 初始化开屏页面
        val inflater = LayoutInflater.from(builder.context)
        // Inflated without a parent, and attached to builder.viewGroup near the end of init after
        // all children are bound.
        splashView = inflater.inflate(R.layout.splash_layout, null)

        // 绑定UI组件
        val appIconBottom = splashView.findViewById<ImageView>(R.id.bottom_appIcon)
        // From Android O on, the icon comes from BitmapUtil. Below O the icon drawable is cast to
        // BitmapDrawable, and a package that cannot be found leaves the bottom icon empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appIconBottom.setImageBitmap(BitmapUtil.getAppIcon(getContext(), getContext().packageName))
        } else {
            val context = getContext()
            val packageName = getContext().packageName
            val bitmap: Bitmap? = try {
                val packageManager = context.packageManager
                (packageManager.getApplicationInfo(packageName, 0).loadIcon(packageManager) as BitmapDrawable).bitmap
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                null
            }
            appIconBottom.setImageBitmap(bitmap)
        }
        ggImage = splashView.findViewById<ImageView>(R.id.GGImg)
        appNameText = splashView.findViewById<TextView>(R.id.bottom_appName)
        skipButton = splashView.findViewById(R.id.skipText)
        iconLayout = splashView.findViewById(R.id.iconLayout)
        bodyLayout = splashView.findViewById(R.id.sp_body_layout)

        // 设置跳过按钮点击事件
        skipButton.setOnClickListener {
            // This first listener works as soon as the view exists; showAdImage binds the same
            // skip handler again once an image ad is ready.
            handleSkipClick(this)
        }

        // 设置应用名称
        val context = getContext()
        // If the label lookup throws, appName stays null and is passed to the TextView as null.
        val appName: String? = try {
            context.packageManager.getApplicationLabel(context.applicationInfo).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        appNameText.text = appName

        // 将开屏页面插入到给定的布局容器内
        builder.viewGroup.addView(splashView)

        // Attach runs last, once every view field is bound. skipped and countdownTask are declared
        // below this block, so Kotlin has not initialized them yet at this point.
        presenter?.attach(this)
    }



    /**
     * Must be called after construction; without it the countdown never starts and the presenter
     * is never asked for an ad. With no network it reports SplashFail at once through handleState,
     * which also releases the screen.
     */
    fun startSplash() {
        if (isNetworkAvailable()) {
            UMPostUtils.onEvent(getContext(), "flash_start")
            // presenter is set in init, so it is not null here.
            presenter!!.requestSplash()
            // Posting immediately makes the first tick run right away: it moves countdown from 6
            // to 5, shows the label, then reposts every tickIntervalMs.
            handler.post(countdownTask)
        } else {
            // 暂无网络，网络连接失败
            UMPostUtils.onEvent(getContext(), "no_internet")
            Log.e("DOSPLASH", "No NetWork")
            handleState("SplashFail")
        }

    }

    /**
     * Returns true as soon as any entry from allNetworkInfo is CONNECTED. A missing
     * ConnectivityManager or a null list counts as no network.
     */
    private fun isNetworkAvailable(): Boolean {
        var networkAvailable = false
        val connectivityManager = getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager?
        if (connectivityManager != null) {
            val infoList = connectivityManager.allNetworkInfo
            if (infoList != null) {
                for (info in infoList) {
                    if (info.state == NetworkInfo.State.CONNECTED) {
                        networkAvailable = true
                        break
                    }
                }
            }
        }
        return networkAvailable
    }

    /**
     * Loads a direct ad image into ggImage. The countdown keeps running during this ad, so it ends
     * when countdown reaches zero and dispatches state, unless the user skips or clicks first.
     */
    override fun showAdImage(url: String, adId: String) {
        Glide.with(getContext())
                .load(url)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        Log.e("DOSPLASH", getContext().getString(R.string.loadimgerror))
                        // A failed load becomes a flash_failed event and SplashFail, which fires
                        // onFail and releases the screen.
                        onError("flash_ziying_failed")
                        // Returning false lets Glide continue with its own failure handling for
                        // the target.
                        return false
                    }
                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // The skip button and its handler are only set up once an image is ready,
                        // and the icon strip is hidden at the same moment.
                        skipButton.visibility = View.VISIBLE
                        bindSkipClick(this@SplashController)
                        iconLayout.visibility = View.GONE

                        var params: HashMap<String, String> = HashMap<String, String>()
                        params.put("AdId", adId)
                        UMPostUtils.onEventMap(getContext(), "flash_show", params)

                        try {
                            // Any drawable that is not a BitmapDrawable is treated as a
                            // GifDrawable and started. A failed cast or start is caught, so the
                            // show is still counted.
                            if (resource !is BitmapDrawable) {
                                val gifDrawable = resource as GifDrawable
                                gifDrawable.start()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Makes sure the end of the countdown is reported as SplashSuccess for
                        // this image ad.
                        resetState(this@SplashController)
                        // Returning false lets Glide still set the resource into ggImage.
                        return false
                    }

                })
                .into(ggImage)
    }

    /**
     * Loads a third-party splash ad into bodyLayout for the given type key. An unknown key matches
     * no branch, so nothing loads and the running countdown later dispatches state.
     */
    override fun loadSdkSplash(type: String) {
        // 记录广告是否被点击，点击后不再按展示成功处理
        var isClick = false
        when (type) {
            ("GDT"), ("FIRST_GDT") -> {
                // "GDT" and "FIRST_GDT" share this branch. A missing SDK instance or an empty
                // gdtPosID goes straight to tryNextSdk, whatever the remaining countdown.
                val spTx = Splash_API_TX.getInstance()
                if (spTx != null) {
                    if (!builder.gdtPosID.isNullOrEmpty()) {
                        spTx.SplashTx(
                                bodyLayout, builder.gdtPosID, object : Splash_API_TX.SplashListener {
                            // Once the SDK shows its ad the local countdown is stopped, so from
                            // here only the SDK callbacks decide how the screen ends.
                            override fun onPresent() {
                                dispatchState(this@SplashController, "SplashShow")
                                handler.removeCallbacks(countdownTask)
                                iconLayout.visibility = View.GONE
                            }

                            override fun onClick() {
                                isClick = true
                                UMPostUtils.onEvent(getContext(), "gdt_click")
                                // The click is dispatched 500 ms later. isClick is set first, so a
                                // dismissal arriving in between does not also report
                                // SplashSuccess.
                                handler.postDelayed({ dispatchState(this@SplashController, "SplashClick") }, 500)
                            }

                            override fun onDismissed() {
                                UMPostUtils.onEvent(getContext(), "gdt_show")
                                // Dismissal counts as success only when neither a click nor a skip
                                // has already produced an outcome.
                                if (!isClick && !skipped) {
                                    dispatchState(this@SplashController, "SplashSuccess")
                                }
                            }

                            override fun onLoaded() {
                                UMPostUtils.onEvent(getContext(), "gdt_pullsucceed")
                            }

                            override fun onFailed(failCode: String, failMsg: String) {
                                Log.e("DOSPLASH", "GDTFail:$failCode:$failMsg")
                                var params: java.util.HashMap<String, String> =
                                        java.util.HashMap<String, String>()
                                params.put("error", "$failCode:$failMsg")
                                UMPostUtils.onEventMap(getContext(), "gdt_pullfailed", params)
                                // Fallback needs at least two ticks left. A failure at countdown 3
                                // tries the next SDK; one at countdown 1 ends with SplashFail.
                                if (countdown >= 2) {
                                    presenter?.tryNextSdk()
                                } else {
                                    onError(("GdtFail Time is less than 2 seconds"))
                                }

                            }

                        })
                    } else {
                        Log.e("DOSPLASH", "No GDT PosID")
                        presenter?.tryNextSdk()
                    }
                } else {
                    Log.e("DOSPLASH", "No GDT SDK")
                    presenter?.tryNextSdk()
                }
            }
            "BAIDU" -> {
                // "BAIDU" branch, with the same show, click and dismiss handling as the GDT
                // branch. A successful pull is reported here only in onPresent.
                val spBD = Splash_API_BD.getInstance()
                if (spBD != null) {
                    spBD.LoadSplash(
                            bodyLayout, null, null,
                            object : Splash_API_BD.SplashListener {
                                override fun onPresent() {
                                    dispatchState(this@SplashController, "SplashShow")
                                    UMPostUtils.onEvent(
                                            getContext(), "bd_pullsucceed"
                                    )
                                    handler.removeCallbacks(countdownTask)
                                    iconLayout.visibility = View.GONE
                                }

                                override fun onClick() {
                                    isClick = true
                                    UMPostUtils.onEvent(getContext(), "bd_click")
                                    handler.postDelayed(
                                            { dispatchState(this@SplashController, "SplashClick") },
                                            500
                                    )
                                }

                                override fun onFailed(failMsg: String?) {
                                    var params: java.util.HashMap<String, String> =
                                            java.util.HashMap<String, String>()
                                    params.put("error", failMsg.toString())
                                    UMPostUtils.onEventMap(getContext(), "bd_pullfailed", params)
                                    if (countdown >= 2) {
                                        presenter?.tryNextSdk()
                                    } else {
                                        onError(("BDFail Time is less than 2 seconds"))
                                    }

                                }

                                // Closing the landing page produces no outcome.
                                override fun onLpClosed() {}

                                override fun onDismissed() {
                                    if (!isClick && !skipped) {
                                        dispatchState(this@SplashController, "SplashSuccess")
                                    }
                                }
                            })
                } else {
                    presenter?.tryNextSdk()
                }
            }
            "KS" -> {
                // "KS" branch. This listener has no failure callback, so only a missing SDK
                // instance falls through to tryNextSdk.
                val spKS = Splash_API_KS.getInstance()
                if (spKS != null) {
                    spKS.LoadSplash(
                            bodyLayout, builder.ksNativePosID,
                            object : Splash_API_KS.SplashListener {
                                override fun onPresent() {
                                    dispatchState(this@SplashController, "SplashShow")
                                    handler.removeCallbacks(countdownTask)
                                    iconLayout.visibility = View.GONE
                                }

                                override fun onClick() {
                                    isClick = true
                                    handler.postDelayed(
                                            { dispatchState(this@SplashController, "SplashClick") },
                                            500
                                    )
                                }

                                override fun onDismissed() {
                                    if (!isClick && !skipped) {
                                        dispatchState(this@SplashController, "SplashSuccess")
                                    }
                                }
                            })
                } else {
                    presenter?.tryNextSdk()
                }
            }
            "TOUTIAO" -> {
                // "TOUTIAO" branch. The countdown is stopped in onLoaded rather than when the ad
                // shows, and the skip button is hidden there too, so this SDK's own skip and
                // time-over callbacks end the screen.
                val spTT = Splash_API_TT.getInstance()
                if (spTT != null) {
                    if (!builder.ttPosID.isNullOrEmpty()) {
                        spTT.LoadSplash(
                                getContext(), builder.ttAppID, builder.ttPosID,
                                bodyLayout, 1,
                                object : Splash_API_TT.SplashListener {
                                    override fun onTimeout() {
                                        UMPostUtils.onEvent(getContext(), "jrtt_timeout")
                                        // Qualified with this@SplashController because the
                                        // listener declares its own onError(Int, String?). A
                                        // timeout ends the screen with SplashFail without trying
                                        // the next SDK.
                                        this@SplashController.onError("jrtt_timeout")
                                    }

                                    override fun onShow() {
                                        dispatchState(this@SplashController, "SplashShow")
                                        UMPostUtils.onEvent(getContext(), "jrtt_show")
                                    }

                                    override fun onClicked() {
                                        UMPostUtils.onEvent(getContext(), "jrtt_click")
                                        isClick = true
                                        handler.postDelayed(
                                                {
                                                    dispatchState(
                                                            this@SplashController,
                                                            "SplashClick"
                                                    )
                                                },
                                                500
                                        )
                                    }

                                    override fun onError(errorCode: Int, errorMsg: String?) {
                                        Log.e("DOSPLASH", "JRTTError:$errorCode $errorMsg")
                                        var params: java.util.HashMap<String, String> =
                                                java.util.HashMap<String, String>()
                                        params.put("error", "$errorCode:$errorMsg")
                                        UMPostUtils.onEventMap(getContext(), "jrtt_pullfaild", params)
                                        if (countdown >= 2) {
                                            presenter?.tryNextSdk()
                                        } else {
                                            // Same two-tick rule as the other branches, qualified
                                            // for the same reason as the timeout call above.
                                            this@SplashController.onError(("JRTTFail Time is less than 2 seconds"))
                                        }

                                    }

                                    override fun onLoaded() {
                                        UMPostUtils.onEvent(getContext(), "jrtt_pullsucceed")
                                        skipButton.visibility = View.GONE
                                        handler.removeCallbacks(countdownTask)
                                        iconLayout.visibility = View.GONE
                                    }

                                    // Time-over plays the role of dismissal here and is guarded by
                                    // the same isClick and skipped checks.
                                    override fun onTimeOver() {
                                        if (!isClick && !skipped) {
                                            dispatchState(this@SplashController, "SplashSuccess")
                                        }
                                    }

                                    // The SDK's own skip reports SplashSkip directly and does not
                                    // set skipped.
                                    override fun onSkip() {
                                        UMPostUtils.onEvent(getContext(), "jrtt_skip")
                                        dispatchState(this@SplashController, "SplashSkip")
                                    }

                                }
                        )
                    } else {
                        Log.e("DOSPLASH", "No JRTT PosID")
                        presenter?.tryNextSdk()
                    }
                } else {
                    Log.e("DOSPLASH", "No JRTT SDK")
                    presenter?.tryNextSdk()
                }
            }
        }
    }

    /**
     * Set by handleSkipClick so that a later SDK dismissal or time-over does not also report
     * success. Because it is declared after init, it is only initialized once init has finished.
     */
    private var skipped = false

    /**
     * Makes a tap on the image ad start the download flow in handleDownloadClick, replacing any
     * earlier listener on ggImage.
     */
    override fun bindDownloadClick(
            fileUrl: String,
            titleName: String,
            packageName: String,
            iconUrl: String,
            btnType: Int,
            id: String
    ) {
        ggImage.setOnClickListener {
            handleDownloadClick(
                    btnType,
                    id,
                    this,
                    packageName,
                    fileUrl,
                    titleName,
                    iconUrl
            )
        }
    }

    /**
     * Makes a tap on the image ad open url through handleWebClick, replacing any earlier listener
     * on ggImage.
     */
    override fun bindWebClick(type: Int, url: String, id: String) {
        ggImage.setOnClickListener { handleWebClick(type, id, this, url) }
    }

    /**
     * Every context use in this class goes through here.
     */
    override fun getContext(): Context {
        return builder.context
    }

    /**
     * Logs the message, sends it as a flash_failed event and ends the screen with SplashFail.
     */
    override fun onError(errorMsg: String) {
        Log.e("DOSPLASH", errorMsg)
        var params: java.util.HashMap<String, String> = java.util.HashMap<String, String>()
        params.put("error", errorMsg)
        UMPostUtils.onEventMap(getContext(), "flash_failed", params)
        handleState("SplashFail")
    }

    /**
     * Runs once per second on the main thread. Starting from 6, the runs at 0 s to 5 s set
     * countdown from 5 down to 0 and show it; the run at 6 s finds 0, dispatches state and does
     * not repost.
     */
    private val countdownTask = object : Runnable {
        override fun run() {
            if (countdown == 0) {
                dispatchState(
                        this@SplashController,
                        state
                )
            } else {
                setCountdown(
                        this@SplashController,
                        countdown - 1
                )
                updateSkipText(
                        this@SplashController, countdown
                )
                handler.postDelayed(this, tickIntervalMs.toLong())
            }
        }
    }

    /**
     * Maps an outcome name to its callback and release. With no callback nothing happens, not even
     * release. SplashShow and unknown names are ignored.
     */
    private fun handleState(state: String) {
        if (builder.callback != null) {
            when (state) {
                "SplashSuccess" -> {
                    builder.callback?.onSuccess()
                    release()
                }

                "SplashClick" -> {
                    builder.callback?.onClick()
                    release()
                }

                "SplashShow" -> {
                }

                "SplashSkip" -> {
                    builder.callback?.onSkip()
                    release()
                }

                "SplashFail" -> {
                    builder.callback?.onFail()
                    release()
                }
            }
        }
    }

    /**
     * Stops the countdown first so no tick fires after teardown, then clears the SDK views from
     * bodyLayout, detaches the presenter and finishes the builder. Any exception is caught and
     * sent as a flash_failed event that carries the file, line and method of the top stack frame
     * under detachError.
     */
    fun release() {
        try {
            handler.removeCallbacks(countdownTask)
            bodyLayout.removeAllViews()
            presenter?.detach()
            builder.finish()
        } catch (e: Exception) {
            e.printStackTrace()
            val elements = e.getStackTrace()
            val stackTraceElement = elements[0]
            val params = HashMap<String, String>()
            params.put(
                    "detachError",
                    "File=" + stackTraceElement.getFileName() + "-Line=" + stackTraceElement.getLineNumber() + "-Method=" + stackTraceElement.getMethodName()
            )
            UMPostUtils.onEventMap(getContext(), "flash_failed", params)
        }
    }

    /**
     * Private helpers in the companion can still read and write the controller's private fields,
     * which is how they update countdown, skipped, state and skipButton.
     */
    companion object {
        private fun handleDownloadClick(
                btnType: Int,
                id: String,
                controller: SplashController,
                packageName: String,
                fileUrl: String,
                titleName: String,
                iconUrl: String
        ) {
            // The event map has a single entry, keyed by btnType as text, with the ad id as value.
            val params = HashMap<String, String>()
            params.put(btnType.toString() + "", id)
            UMPostUtils.onEventMap(controller.getContext(), "flash_click", params)
            // The click outcome, including release and builder.finish, is handled before the
            // download is queued; the later steps only use the controller for its context.
            controller.handleState("SplashClick")
            if (API_DownloadMgr.getInstance() != null) {
                // The download folder IBOX/download sits under external storage and is created
                // when missing.
                var path: String =
                        Environment.getExternalStorageDirectory().toString() + File.separator + "IBOX/download/"
                val file = File(path)
                if (!file.exists()) {
                    file.mkdirs()
                }
                // The file name is the package name plus the time in whole seconds; for example,
                // package a.b at 12345678 ms gives a.b_12345.apk.
                path = path + packageName + "_" + System.currentTimeMillis() / 1000 + ".apk"
                // Comparing canonical paths rejects a package name that leaves the folder. For
                // example, "../x" resolves outside it, so the method returns without downloading,
                // after the click has already been reported.
                if (!File(path).canonicalPath.startsWith(file.canonicalPath + File.separator)) {
                    Log.e("DOSPLASH", "Invalid download path")
                    return
                }
                API_DownloadMgr.getInstance()
                        .addNewDownload(
                                fileUrl,
                                titleName,
                                path,
                                packageName,
                                iconUrl,
                                true,
                                null,
                                API_DownloadMgr.DL_TYPE.Flash,
                                controller.getContext()
                        )
            } else {
                // Without a download manager, the file URL is handed to UrlOpener instead.
                UrlOpener.openUrl(controller.getContext(), fileUrl)
            }
        }

        private fun handleWebClick(
                type: Int,
                id: String,
                controller: SplashController,
                url: String
        ) {
            val params = HashMap<String, String>()
            params.put(type.toString() + "", id)
            UMPostUtils.onEventMap(controller.getContext(), "flash_click", params)
            controller.handleState("SplashClick")
            // Opens the page in the in-app WebView when API_WebView is available, otherwise
            // through UrlOpener; the click outcome is already handled above.
            if (API_WebView.getInstance() != null) {
                API_WebView.getInstance()
                        .startWebViewActivity(controller.getContext(), url)
            } else {
                UrlOpener.openUrl(controller.getContext(), url)
            }
        }

        /**
         * Sets skipped before reporting, so SDK dismiss callbacks that arrive after the skip do
         * not add a success outcome.
         */
        private fun handleSkipClick(controller: SplashController) {
            controller.skipped = true
            UMPostUtils.onEvent(controller.getContext(), "flash_skip")
            controller.handleState("SplashSkip")
        }

        private fun dispatchState(controller: SplashController, state: String) {
            controller.handleState(state)
        }

        /**
         * Stores count as well as showing it, so the label and countdown stay in step; the label
         * reads 跳过 followed by the count.
         */
        private fun updateSkipText(controller: SplashController, count: Int) {
            controller.countdown = count
            controller.skipButton.text = String.format("跳过 %d", count)
        }

        private fun setCountdown(
                controller: SplashController,
                count: Int
        ) {
            controller.countdown = count
        }

        private fun resetState(controller: SplashController) {
            controller.state = "SplashSuccess"
        }

        /**
         * Replaces the skip listener set in init with one bound to the given controller; both run
         * the same handleSkipClick.
         */
        private fun bindSkipClick(controller: SplashController) {
            controller.skipButton.setOnClickListener {
                handleSkipClick(
                        controller
                )
            }
        }
    }
}
