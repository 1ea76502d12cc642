package app.my

import android.view.View

/**
 * The app's merged lambdas posted one second after a row was tapped (not a library class): the
 * row can be tapped again. The number tells which row of its listener it is.
 */
class ResetClickRunnableB(private val view: View, private val row: Int) : Runnable {
    override fun run() {
        view.isClickable = true
    }
}

typealias ResetClickRunnableI = ResetClickRunnableB

typealias ResetClickRunnableJ = ResetClickRunnableB

typealias ResetClickRunnableK = ResetClickRunnableB
