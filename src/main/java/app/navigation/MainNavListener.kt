/*
 * Adapts one object to two unrelated callbacks: a tab being picked in the main screen's bottom
 * navigation, and an OAID arriving. For tab picks, target must be a MainActivity; each tab looks
 * up the pager by id and jumps to a fixed page, and the find and bought tabs also log an analytics
 * event. For OAID delivery, target must be a UMPostUtils.OnGetOaidCallback. Calling the callback
 * that does not match the target's type throws ClassCastException.
 */
package app.navigation

import android.annotation.SuppressLint
import android.content.Intent
import android.view.MenuItem
import com.dotools.umlibrary.UMPostUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welrerel.picturebook.R
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.LoginWXActivity
import com.welrerel.picturebook.ui.main.MainActivity
import com.welrerel.picturebook.view.NoScrollViewPager
import com.umeng.commonsdk.listener.OnGetOaidListener

/**
 * Serves either as the bottom navigation listener of a [MainActivity]
 * or as the OAID listener forwarding to a [UMPostUtils.OnGetOaidCallback].
 */
class MainNavListener(val target: Any) : OnGetOaidListener,
    BottomNavigationView.OnNavigationItemSelectedListener {

    @SuppressLint("NonConstantResourceId")
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val mainActivity = target as MainActivity
        // Pager pages: home 0, bought 1, found 2, study history 3, my 4.
        when (item.itemId) {
            R.id.tab_study -> {
                // The study tab is gated on login. A logged-out user is sent to LoginWXActivity,
                // and returning false leaves the bar's previous item selected and the pager on its
                // current page.
                if (AccountManager.instance.loginState == AccountManager.LoginStateEnum.NOLOGIN) {
                    mainActivity.startActivity(Intent(mainActivity, LoginWXActivity::class.java))
                    return false
                }
                mainActivity.findViewById<NoScrollViewPager>(R.id.home_vp).currentItem = 3
                return true
            }
            R.id.tab_find -> {
                mainActivity.findViewById<NoScrollViewPager>(R.id.home_vp).currentItem = 2
                UMPostUtils.onEvent(mainActivity, "discover_bottom_click")
                return true
            }
            R.id.tab_home -> {
                mainActivity.findViewById<NoScrollViewPager>(R.id.home_vp).currentItem = 0
                return true
            }
            R.id.tab_my -> {
                mainActivity.findViewById<NoScrollViewPager>(R.id.home_vp).currentItem = 4
                return true
            }
            R.id.tab_service -> {
                mainActivity.findViewById<NoScrollViewPager>(R.id.home_vp).currentItem = 1
                UMPostUtils.onEvent(mainActivity, "bought_page_item_click")
                return true
            }
        }
        // Unknown item ids still report selected without moving the pager.
        return true
    }

    /**
     * Passes the OAID through unchanged to the target callback.
     */
    override fun onGetOaid(oaid: String) {
        UMPostUtils.dispatchOaid(target as UMPostUtils.OnGetOaidCallback, oaid)
    }
}
