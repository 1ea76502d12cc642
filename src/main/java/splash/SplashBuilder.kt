/*
 * Collects what a splash needs through chained calls: the container, optional position ids and a
 * listener. setContainer and setListener return the builder, and the useDefault methods return it
 * unchanged, so the calls can come in any order. finish drops the listener once the splash is
 * over.
 */
package splash

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.splash.listener.SplashListener

/**
 * What a SplashController is built from: the screen and the container it shows in, the ad SDKs'
 * position ids (none: the ad SDKs are not part of this app), and whom to tell how it ended.
 */
class SplashBuilder(val context: Context) {
    /**
     * Reading this before setContainer throws UninitializedPropertyAccessException.
     */
    lateinit var viewGroup: ViewGroup
    var gdtPosID: String? = null
    var ttAppID: String? = null
    var ttPosID: String? = null
    var ksNativePosID: String? = null
    var callback: SplashListener? = null
        private set

    fun setContainer(container: ViewGroup) = apply { viewGroup = container }

    /** The splash fills its container. */
    fun useDefaultSize() = this

    /** The countdown keeps its default length. */
    fun useDefaultTimeout() = this

    /** The splash keeps the app's own look. */
    fun useDefaultStyle() = this

    fun setListener(listener: SplashListener) = apply { callback = listener }

    /** After the splash ended: nothing more is told. */
    fun finish() {
        callback = null
    }
}
