/*
 * On success it refreshes myFragment if set and returns home_vp to page 0, like the coupon
 * callback, and then also calls MainActivity.postDelayedRefresh; Error does nothing.
 */
package app.main

import com.welrerel.picturebook.R
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.main.MainActivity
import com.welrerel.picturebook.view.NoScrollViewPager

internal class ConvertVipCallback(private val mActivity: MainActivity) :
    AccountManager.ConvertCodeCallback {
    override fun Success() {
        mActivity.myFragment?.refreshPage()
        mActivity.findViewById<NoScrollViewPager>(R.id.home_vp).currentItem = 0
        MainActivity.postDelayedRefresh(mActivity)
    }

    override fun Error(msg: String, errorCode: Int) {}

}
