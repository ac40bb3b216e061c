/*
 * Medium setting row that carries an icon, a title and a description resource, with Permissions as
 * its only instance.
 */
package com.quameza.greenbooster.model.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.quameza.greenbooster.R

sealed class SettingItemsMedium(
    @DrawableRes
    val resourceIcon: Int,
    @StringRes
    val title: Int,
    @StringRes
    val description: Int
) : SettingItems() {

    /**
     * As an object, Permissions is one shared instance, so checks against it can use identity or a
     * when branch.
     */
    object Permissions : SettingItemsMedium(
        R.drawable.ic_settings_permissions,
        R.string.settings_permissions_title,
        R.string.settings_permissions_desc
    )
}
