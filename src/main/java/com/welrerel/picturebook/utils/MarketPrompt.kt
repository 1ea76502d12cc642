/*
 * Shows the rating dialog at most once per calendar day until the user opts out. It reads the last
 * shown time, in seconds, and the show_market flag from PrefsUtils. It compares the days in the
 * default time zone and then stores the current time. Rating, complaining or ticking "no again"
 * clears the flag.
 */
package com.welrerel.picturebook.utils

import android.content.Context
import dialogs.PraiseDialog
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

object MarketPrompt {

    fun showIfNeeded(cxt: Context) {
        // The 0L default picks the Long branch of PrefsUtils.get, so the cast holds. Before the
        // first showing this gives the 1970 date, which never matches today.
        val lasttime = PrefsUtils.get(0L, "show_market_lasttime") as Long
        val daynow = System.currentTimeMillis() / 1000
        val shouldShow = PrefsUtils.getBoolean("show_market", true)

        if (shouldShow) {
            val df: DateFormat = SimpleDateFormat("yyyy-MM-dd")
            // Days are compared as yyyy-MM-dd strings. For example, times of 23:50 one day and
            // 00:10 the next day differ, so the dialog shows again.
            if (df.format(Date(lasttime * 1000L)) != df.format(Date(daynow * 1000L))) {
                PraiseDialog(cxt, object : PraiseDialog.PraiseDialogListener {
                    override fun onRate() {
                        PrefsUtils.put(false, "show_market")
                    }

                    override fun onComplain() {
                        PrefsUtils.put(false, "show_market")
                    }

                    override fun onClose() {
                    }

                    // Stored inverted: ticking the box saves false, which stops future prompts,
                    // and unticking it saves true again.
                    override fun onNoAgainChanged(isChecked: Boolean) {
                        //保存勾选状态
                        PrefsUtils.put(!isChecked, "show_market")
                    }
                }).show()
                //保存当天日容
                PrefsUtils.put(System.currentTimeMillis() / 1000, "show_market_lasttime")
            }
        }
    }
}
