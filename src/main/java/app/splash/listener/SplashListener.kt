/*
 * Four end states of a splash, one callback each, with no arguments.
 */
package app.splash.listener

/**
 * How a splash ended: shown to its end, clicked, skipped or failed.
 */
interface SplashListener {
    fun onSuccess()

    fun onClick()

    fun onSkip()

    fun onFail()
}
