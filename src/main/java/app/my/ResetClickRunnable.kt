/*
 * Holds one view and, when run, makes it respond to clicks again.
 */
package app.my

import android.view.View

/**
 * Posted one second after a row was tapped: the row can be tapped again.
 */
class ResetClickRunnable(private val view: View) : Runnable {
    override fun run() {
        view.isClickable = true
    }
}

