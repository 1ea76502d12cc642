/*
 * Reacts to the local broadcasts that MainActivity registers. Two actions switch the home pager to
 * a fixed page, one refreshes the My page, and one re-checks whether the bought tab shows.
 */
package com.welrerel.picturebook.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.welrerel.picturebook.R
import com.welrerel.picturebook.view.NoScrollViewPager
import com.orhanobut.logger.Logger

class DataRefreshReceiver(private val activity: MainActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.d("接收:" + intent?.action)
        // Page numbers follow the fragment order in MainActivity.onCreate, so 3 opens study
        // history and 4 the My page; a null or unknown action does nothing.
        when (intent?.action) {
            //接收启动跳转到学习页面
            "ACTION_JUMP_STUDY" -> activity.findViewById<NoScrollViewPager>(R.id.home_vp).setCurrentItem(3)

            //接收启动跳转到我的页面
            "ACIONT_JUMP_MY" -> activity.findViewById<NoScrollViewPager>(R.id.home_vp).setCurrentItem(4)

            //更新用户信息
            "ACTION_UPDATE_USER" -> activity.myFragment?.refreshPage()
            "ACTION_UPDATE_HAVEALBUM" -> MainActivity.refreshBottomMenu(activity)
        }
    }
}
