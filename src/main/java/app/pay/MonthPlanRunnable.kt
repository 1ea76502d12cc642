/*
 * Wraps one call on the VIP buying page so it can be posted to a handler.
 */
package app.pay

import com.welrerel.picturebook.ui.pay.BuyActivity

/**
 * Once the price list is in App.priceInfo, the month plan is selected.
 */
class MonthPlanRunnable(private val target: BuyActivity) : Runnable {
    override fun run() = target.selectMonthPlan()
}
