/*
 * Holds a customer response with membership times in seconds and formats them for display. It is
 * Serializable so it can be written with Java serialization.
 */
package com.welrerel.picturebook.bean

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class CustomerEntity : Serializable {
    var statusCode = 0
    var data: DataBean? = null
    var dictionaryArray: DictionaryArrayBean? = null
    var timeStamp = 0

    class DataBean : Serializable {
        var memberExpireTime = 0
        var memberSurplusTime = 0

        // Remaining member time in seconds, shown in days from 23 hours up, else in hours
        val surplusDays: String
            get() = if (memberSurplusTime / 60f / 60f >= 23) {
                // For example, 82800 s is exactly 23 h, which gives ceil(0.958) = 1天, and 90000 s
                // gives ceil(1.04) = 2天.
                Math.ceil(
                    (memberSurplusTime / 60f / 60f / 24f).toDouble()
                )
                    .toInt().toString() + "天"
            } else {
                // For example, 3601 s gives ceil(1.0003) = 2小时, and 0 s gives 0小时.
                Math.ceil((memberSurplusTime / 60f / 60f).toDouble())
                    .toInt().toString() + "小时"
            }
        // memberExpireTime is in seconds
        val expireYYMMDD: String
            get() = SimpleDateFormat("yyyyMMdd").format(Date(memberExpireTime.toLong() * 1000))
    }

    class DictionaryArrayBean : Serializable

    fun isVIP():Boolean{
        // Membership counts only when data is present and the remaining seconds are positive;
        // memberExpireTime is not consulted.
        return if (data != null && data!!.memberSurplusTime > 0) {
            true
        }else{
            false
        }
    }
}
