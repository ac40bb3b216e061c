/*
 * Holds one subscription option identified by sku, with optional discount data and a mutable
 * selection flag.
 */
package com.quameza.greenbooster.entity

data class SubscriptionVariant(
    val title: String,
    val description: String,
    val tag: String,
    val sku: String,
    val discountPercent: Int? = null,
    val discountDescription: String? = null,
    var isSelected: Boolean = false
)
