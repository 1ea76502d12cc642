/*
 * Declares a FragmentPagerAdapter over the given FragmentManager, overriding the three hooks a
 * ViewPager asks of it: the fragment at a position, the page count and the page title.
 */
package com.welrerel.picturebook.ui.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class GridePagerAdapter protected constructor(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        throw NullPointerException()
    }

    override fun getCount(): Int {
        throw NullPointerException()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        throw NullPointerException()
    }
}
