/*
 * Time helpers on epoch milliseconds: a whole-day age check for the install time and a randomized
 * next action time.
 */
package com.quameza.greenbooster.util

import java.util.Calendar
import java.util.concurrent.TimeUnit

class DateUtil {

    companion object {

        fun installNotToday(installDate: Long): Boolean {
            val current = System.currentTimeMillis()
            // Integer division counts elapsed 24-hour spans, not calendar days, so an install 23
            // hours ago gives 0 and false.
            return ((current - installDate) / TimeUnit.DAYS.toMillis(1)).toInt() > 0
        }

        fun nextActionTime(lastActionTime: Long): Long {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = lastActionTime
            // Next action happens 4 to 8 hours later
            calendar.add(Calendar.HOUR, (4..8).random())
            return calendar.timeInMillis
        }
    }

}
