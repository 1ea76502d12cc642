/*
 * Reads versionName from the package manager's record of the app's own package.
 */
package com.welrerel.picturebook.utils

import android.content.Context

/**
 * The installed app's version.
 */
object AppVersionUtils {
    @JvmStatic
    fun getVersionName(context: Context): String? =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
}
