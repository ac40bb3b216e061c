/*
 * Turns the ISO-8601 period strings of a Play Billing SkuDetails into localized labels, parsing
 * each with threetenbp Period and returning an empty string if anything throws.
 */
package com.quameza.greenbooster.util

import android.content.Context
import com.android.billingclient.api.SkuDetails
import com.quameza.greenbooster.R
import org.threeten.bp.Period

fun getPeriodString(skuDetails: SkuDetails, context: Context): String {
    return runCatching {
        val period = Period.parse(skuDetails.subscriptionPeriod)

        context.getString(
            when {
                // Years win over months, so "P1Y" gives the year label and "P1M" the month label;
                // anything else falls to week.
                period.years > 0 -> R.string.year
                period.months > 0 -> R.string.month
                else -> R.string.week
            }
        )
    }.getOrDefault("")
}

fun getTrialDaysString(skuDetails: SkuDetails, context: Context): String {
    return runCatching {
        println(skuDetails.freeTrialPeriod)
        val period = Period.parse(skuDetails.freeTrialPeriod)
        context.getString(R.string.x_day_free_trial, period.days)
    }.getOrElse {
        it.printStackTrace()
        ""
    }
}
