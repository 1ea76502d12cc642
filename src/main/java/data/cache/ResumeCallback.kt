/*
 * Clears App.isAppInForeground when run, so the signal that the app came back to the front stays
 * set only until then.
 */
package data.cache

import com.welrerel.picturebook.App

/**
 * Posted 600 ms after the app comes back to the front: by then the resumed screen's onResume has
 * read App.isAppInForeground, and the one-time signal is spent.
 */
class ResumeCallback : Runnable {
    override fun run() {
        App.isAppInForeground = false
    }
}
