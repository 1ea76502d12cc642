/*
 * Serves a fixed fragment list to the pager: position i returns fragments[i], and the count is the
 * list size. A null manager fails at construction through !!.
 */
package com.welrerel.picturebook.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 主页面的适配器
 */
class MainPagerAdapter(private val fragments: List<Fragment>, manager: FragmentManager?) : FragmentPagerAdapter(manager!!) {

    override fun getItem(i: Int): Fragment {
        return fragments[i]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(i: Int): CharSequence? {
        throw NullPointerException()
    }
}
