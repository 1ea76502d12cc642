/*
 * A two-way result callback carrying either the body text or an error message.
 */
package app.splash.listener

/**
 * The ad-config server's answer as text.
 */
interface StringCallback {
    fun onSuccess(response: String)

    fun onError(errMsg: String)
}
