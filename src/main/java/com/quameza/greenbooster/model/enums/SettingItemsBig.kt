/*
 * Large setting row: an icon, a title and a description resource, plus a mutable flag for whether
 * the widget was closed; Widgets is its only instance.
 */
package com.quameza.greenbooster.model.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.quameza.greenbooster.R

sealed class SettingItemsBig(
    @DrawableRes
    val resourceIcon: Int,
    @StringRes
    val title: Int,
    @StringRes
    val description: Int,
    var widgetWasClosed: Boolean
    ) : SettingItems() {

    object Widgets :
        SettingItemsBig(
            R.drawable.ic_settings_widgets,
            R.string.text_widgets,
            R.string.settings_widgets_desc,
            false
        )
}
