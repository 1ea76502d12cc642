/*
 * Packs two deferred UI actions into one Runnable chosen by type; any type but 8 takes the
 * course-row branch, and target must be the class that branch casts to.
 */
package app.dispatch

import android.widget.Toast
import com.welrerel.picturebook.R
import com.welrerel.picturebook.ui.pay.BuyActivity
import com.welrerel.picturebook.ui.study.CourseAdapter

/**
 * Runs type on target: 8 tells on the VIP buying page that the price list could not be had, 9 lets
 * a course row be tapped again.
 */
class BuyPageOrCourseRowRunnable(private val type: Int, private val target: Any) : Runnable {
    override fun run() {
        when (type) {
            8 -> Toast.makeText(target as BuyActivity, R.string.error, Toast.LENGTH_LONG).show()
            else -> (target as CourseAdapter.CourseViewHolder).binding.itemLayout.isClickable = true
        }
    }
}
