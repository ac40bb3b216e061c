/*
 * Extension properties convert dp and sp values to pixels with the system display metrics, read
 * once.
 */
package com.quameza.greenbooster.util

import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue

private val metrics: DisplayMetrics = Resources.getSystem().displayMetrics

val Float.dp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, metrics)

val Float.sp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, metrics)

/**
 * The result is truncated, so 1.5 px becomes 1.
 */
val Int.dp: Int
    get() = toFloat().dp.toInt()
