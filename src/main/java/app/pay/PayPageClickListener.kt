/*
 * Forwards a click on the VIP buying page to the activity: mode 0 starts payment, and every other
 * mode selects the quarter plan.
 */
package app.pay

import android.view.View
import com.welrerel.picturebook.ui.pay.BuyActivity

// One listener class serves two buttons; mode picks which action runs.
class PayPageClickListener(
    val activity: BuyActivity,
    val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> activity.onPayClick()
            else -> activity.selectQuarterPlan()
        }
    }
}
