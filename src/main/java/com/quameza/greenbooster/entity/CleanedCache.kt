/*
 * Records a package name and when it was cleaned, in epoch milliseconds.
 */
package com.quameza.greenbooster.entity

data class CleanedCache (
    val packageName: String,
    val cleanedTs: Long = System.currentTimeMillis()
)
