/*
 * Saves an editor's changes with apply, which writes in the background instead of blocking the
 * caller.
 */
package app.splash.prefs

import android.content.SharedPreferences

/**
 * Stores the splash library's preference edits.
 */
object PrefsCommitter {
    @JvmStatic
    fun commit(editor: SharedPreferences.Editor) = editor.apply()
}
