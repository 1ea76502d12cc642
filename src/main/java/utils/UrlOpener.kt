/*
 * Starts an ACTION_VIEW intent for the parsed URL. FLAG_ACTIVITY_NEW_TASK lets a context that is
 * not an activity start it.
 */
package utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens a link in whatever app handles it, such as the browser.
 */
object UrlOpener {
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            // Failures, such as no app handling the link, are printed and the call returns
            // normally.
            e.printStackTrace()
        }
    }
}
