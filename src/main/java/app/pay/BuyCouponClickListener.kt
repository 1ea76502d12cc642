/*
 * Turns a click on the buy screen into either a logged analytics event followed by a jump to
 * coupon help, or a permanent plan selection on the owning BuyActivity.
 */
package app.pay

import android.content.Intent
import android.view.View
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.ui.my.CouponHelpActivity
import com.welrerel.picturebook.ui.pay.BuyActivity

// One listener class serves two buttons; mode picks which action runs.
class BuyCouponClickListener(
    val activity: BuyActivity,
    val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only mode 0 opens coupon help; any other value, including negative ones, selects the
        // permanent plan.
        when (mode) {
            0 -> {
                UMPostUtils.onEvent(activity, "purchase_all_discount_click")
                activity.startActivity(Intent(activity, CouponHelpActivity::class.java))
            }
            else -> activity.selectPermanentPlan()
        }
    }
}
