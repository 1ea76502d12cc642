/*
 * After a coupon code is redeemed, refreshes myFragment if it is set and moves the home_vp pager
 * back to page 0; Error does nothing.
 */
package app.main

import com.welrerel.picturebook.R
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.main.MainActivity
import com.welrerel.picturebook.view.NoScrollViewPager

internal class ConvertCouponCallback(private val mActivity: MainActivity) :
    AccountManager.ConvertCodeCallback {
    override fun Success() {
        mActivity.myFragment?.refreshPage()
        mActivity.findViewById<NoScrollViewPager>(R.id.home_vp).currentItem = 0
    }

    override fun Error(msg: String, errorCode: Int) {}

}
