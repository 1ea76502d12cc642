/*
 * Looks up the running app's own package info and returns its integer versionCode.
 */
package app.splash.util

import android.content.Context

/**
 * The splash library's helper: the installed app's version code.
 */
object VersionUtil {
    @JvmStatic
    fun versionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
