/*
 * A Runnable that carries a type and two untyped values and, when run, casts them to what that
 * type expects. Type 0 hands an article list to InfoFlowFragment, 1 shows banners on HomeFragment,
 * 2 shows a short toast on ConvertCouponActivity, and any other type loads a VIP help QR code.
 */
package app.ui.tasks

import android.widget.ImageView
import android.widget.Toast
import app.my.VipHelpRetryRunnable
import com.bumptech.glide.Glide
import com.welrerel.picturebook.R
import com.welrerel.picturebook.bean.ApplicationQRcodeEntity
import com.welrerel.picturebook.bean.BannerDo
import com.welrerel.picturebook.bean.InfoFlowDo
import com.welrerel.picturebook.ui.found.InfoFlowFragment
import com.welrerel.picturebook.ui.home.HomeFragment
import com.welrerel.picturebook.ui.my.ConvertCouponActivity
import com.welrerel.picturebook.ui.my.VipHelpActivity

class UiTaskRunnable : Runnable {

    override fun run() {
        when (type) {
            0 -> updateList()
            1 -> bannerInit()
            2 -> toast()
            else -> showVipHelpQrcode()
        }
    }

    private fun toast() {
        val context = context as ConvertCouponActivity
        val msg = param1 as String
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    private fun updateList() {
        val infoFlowFragment = context as InfoFlowFragment
        val articles = param1 as ArrayList<*>
        infoFlowFragment.onInfoFlowLoaded(articles as ArrayList<InfoFlowDo>)
    }

    private fun bannerInit() {
        // For type 1 the roles are swapped: context holds the banner list and param1 the
        // HomeFragment.
        val data = context as List<*>
        val homeFragment = param1 as HomeFragment
        homeFragment.showBanners(data as List<BannerDo>)
    }

    private fun showVipHelpQrcode() {
        val activity = context as VipHelpActivity
        val entity = param1 as ApplicationQRcodeEntity
        // Glide.with rejects a destroyed activity, so the check comes first; otherwise the retry
        // layout is hidden and wxQrcodeUrl is loaded into the qcode image.
        if (!activity.isDestroyed) {
            // runOnUiThread runs VipHelpRetryRunnable at once when already on the main thread and
            // posts it otherwise.
            activity.runOnUiThread(VipHelpRetryRunnable(activity, false))
            Glide
                .with(activity)
                .load(entity.data.wxQrcodeUrl)
                .into(activity.findViewById<ImageView>(R.id.qcode))
        }
    }

    @JvmField val type: Int
    @JvmField val context: Any?
    @JvmField val param1: Any?

    constructor(mType: Int, mContext: Any?, mParam1: Any?) {
        this.type = mType
        this.context = mContext
        this.param1 = mParam1
    }
}
