/*
 * A Runnable whose type, fixed at construction, picks its job. Type 0 asks AccountManager to check
 * for an automatic VIP code and then an automatic coupon, each reporting to its own callback on
 * the same MainActivity. Any other type reloads banners and albums and refreshes only those
 * fragments that are already set.
 */
package app.main

import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.main.MainActivity

class MainTaskRunnable : Runnable {
    override fun run() {
        when(type){
            0 -> checkAutoVipCode()

            else -> handleTask()
        }
    }
    private fun checkAutoVipCode() {
        AccountManager.getInstance().checkAutoVipCode(
            activity,
            ConvertVipCallback(activity)
        )
        AccountManager.getInstance().checkAutoCoupon(
            activity,
            ConvertCouponCallback(activity)
        )
    }

    private fun handleTask() {
        activity.homeFragment?.reloadBanners()
        activity.homeFragment?.reloadAlbums()
        activity.myFragment?.refreshPage()
        activity.haveAlbumFragment?.refreshList()
    }

    @JvmField val activity: MainActivity
    @JvmField val type : Int
    constructor(activity: MainActivity, type: Int) {
        this.activity = activity
        this.type = type
    }

}
