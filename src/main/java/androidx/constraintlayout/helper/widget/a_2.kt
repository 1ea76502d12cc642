package androidx.constraintlayout.helper.widget

import com.welrerel.picturebook.ui.pay.BuyActivity

/**
 * The app's merged lambda built as a_2(12, activity) (not a library class): once the price list
 * is in App.priceInfo, the month plan is selected.
 */
class a_2(private val type: Int, private val target: BuyActivity) : Runnable {
    override fun run() = target.selectMonthPlan()
}
