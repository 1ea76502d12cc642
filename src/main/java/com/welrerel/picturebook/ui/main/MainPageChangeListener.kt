/*
 * Keeps the bottom navigation selection in step with the pager. Whenever a page is selected, by
 * swipe or by setCurrentItem, the menu item for that index is selected. Pages 1 and 3 also send
 * analytics events, and scroll callbacks are ignored.
 */
package com.welrerel.picturebook.ui.main

import androidx.viewpager.widget.ViewPager
import com.dotools.umlibrary.UMPostUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welrerel.picturebook.R

class MainPageChangeListener(private val activity: MainActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
    /**
     * Indices follow the fragment list in MainActivity.onCreate; an index outside 0..4 changes
     * nothing.
     */
    override fun onPageSelected(i: Int) {
        when (i) {
            0 -> activity.findViewById<BottomNavigationView>(R.id.bottomView).setSelectedItemId(R.id.tab_home)
            //跳转调用已购
            1 -> {
                activity.findViewById<BottomNavigationView>(R.id.bottomView).setSelectedItemId(R.id.tab_service)
                UMPostUtils.onEvent(activity, "bought_bottom_page_show")
            }
            2 -> activity.findViewById<BottomNavigationView>(R.id.bottomView).setSelectedItemId(R.id.tab_find)
            3 -> {
                UMPostUtils.onEvent(activity, "bottom_record_click")
                activity.findViewById<BottomNavigationView>(R.id.bottomView).setSelectedItemId(R.id.tab_study)
            }
            4 -> activity.findViewById<BottomNavigationView>(R.id.bottomView).setSelectedItemId(R.id.tab_my)
        }
    }

    override fun onPageScrollStateChanged(i: Int) {}

}
