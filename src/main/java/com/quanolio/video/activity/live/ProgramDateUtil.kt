/*
 * Builds a 14-day list of ProgramDate entries that starts from a Monday one week back. For each
 * day, getMdFormat and getWeek use the Kits.Date relative-day label, and fall back to a month-day
 * string or a Chinese weekday name when that label is empty.
 */
package com.quanolio.video.activity.live

import com.quanolio.video.common.Kits
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object ProgramDateUtil {
    private val mdFormat = SimpleDateFormat("MM-dd", Locale.getDefault())
    private val ymdFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val ymdhmsFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    fun getProgramDateList(): List<ProgramDate> {
        val list = java.util.ArrayList<ProgramDate>()
        val cal = Calendar.getInstance()
        cal.time = Date()
        // 先把当前时间-1天，再退回上周的周一，共生成14天
        cal.add(Calendar.DATE, -1)
        // Example with Monday-first weeks: a Wednesday becomes Tuesday, then the Tuesday a week
        // earlier, then that week's Monday, so the days span last week and this week. Which Monday
        // is chosen follows the Calendar's first day of week.
        cal.add(Calendar.WEEK_OF_YEAR, -1)
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        for (i in 0 until 14) {
            val ymdhms = ymdhmsFormat.format(cal.time)
            val ymd = ymdFormat.format(cal.time)
            val mdStr = getMdFormat(mdFormat, cal.time)
            val week = getWeek(cal.time)
            list.add(ProgramDate(ymdhms, ymd, mdStr, week))
            cal.add(Calendar.DATE, 1)
        }
        return list
    }

    private fun getMdFormat(mdFormat: SimpleDateFormat, date: Date): String {
        var mdStr: String =
            Kits.Date.getYesTodayOrTodayOrTomorrowOrEmptyStr(ymdhmsFormat.format(date))
        if (mdStr.isEmpty()) {
            mdStr = mdFormat.format(date)
            // Only the month's leading zero is dropped: 03-07 becomes 3-07.
            if (mdStr.startsWith("0")) {
                mdStr = mdStr.substring(1, mdStr.length)
            }
        }
        return mdStr
    }

    private fun getWeek(date: Date): String {
        var weekStr: String =
            Kits.Date.getYesTodayOrTodayOrTomorrowOrEmptyStr(ymdhmsFormat.format(date))
        if (weekStr.isEmpty()) {
            // Any value outside 0 to 6 gives an empty label.
            weekStr = when (Kits.Date.getWeek(date.time)) {
                0 -> "周日"
                1 -> "周一"
                2 -> "周二"
                3 -> "周三"
                4 -> "周四"
                5 -> "周五"
                6 -> "周六"
                else -> ""
            }
        }
        return weekStr
    }

}
