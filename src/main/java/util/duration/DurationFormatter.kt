/*
 * Turns a count of seconds into hour/minute/second text, dropping the hour part when it is zero.
 * At init it also builds date and time formats and sets each of them to the system default time
 * zone. Only formatDuration and the two constants are public.
 */
package util.duration

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.TimeZone

object DurationFormatter {

    const val ZERO = 0

    const val START_TIME = 0

    /**
     * 默认的日期格式。
     * 形式：yyyy-MM-dd
     */
    private var dateFormat = SimpleDateFormat("yyyy-MM-dd")

    /**
     * 具有小时标签的日期时间格式。详细到小时。
     * 形式：yyyy-MM-dd HH
     */
    private var dateHourFormat = SimpleDateFormat("yyyy-MM-dd HH")

    /**
     * 完整的日期时间格式。
     * 形式：yyyy-MM-dd HH:mm:ss
     */
    private var dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * 格式器使用的时区设置，默认是系统默认的。
     */
    private var timeZone: TimeZone = TimeZone.getDefault()

    /**
     * The three local formats are set up here and then dropped when init ends.
     */
    init {
        // 简化的时间格式，不包括年月日。形式：HH:mm
        val timeFormat: DateFormat = SimpleDateFormat("HH:mm")
        // 12小时制的时间格式。形式：hh:mm
        val hourTimeFormat: DateFormat = SimpleDateFormat("hh:mm")
        // 仅包含月份和天数的日期格式。形式：MM.dd
        val monthDayFormat: DateFormat = SimpleDateFormat("MM.dd")

        timeZone = TimeZone.getDefault()

        dateFormat.timeZone = timeZone
        dateHourFormat.timeZone = timeZone
        dateTimeFormat.timeZone = timeZone
        timeFormat.timeZone = timeZone
        hourTimeFormat.timeZone = timeZone
        monthDayFormat.timeZone = timeZone
    }

    @JvmStatic
    fun formatDuration(time: Long?): String {
        // A null argument throws here. Worked example: 3725 gives h=1, m=2, s=5.
        val h = time!! / 3600
        val m = time % 3600 / 60
        val s = time % 3600 % 60
        // For example, 125 seconds has h=0 and prints only minutes and seconds ("2分5秒").
        return if(h.toInt()==0){
            "${m}分${s}秒"
        }else{
            "${h}小时${m}分${s}秒"
        }

    }
}
