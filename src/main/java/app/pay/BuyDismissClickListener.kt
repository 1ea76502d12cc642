package app.pay

import android.app.Activity
import android.view.View
import com.welrerel.picturebook.ui.pay.BuyActivity

// One listener class serves two buttons; mode picks which action runs.
class BuyDismissClickListener(
    val activity: BuyActivity,
    val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // setResult must come before finish, or the caller gets no OK result.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            else -> {
                // Any nonzero mode selects the month plan.
                activity.selectMonthPlan()
            }
        }
    }
}
