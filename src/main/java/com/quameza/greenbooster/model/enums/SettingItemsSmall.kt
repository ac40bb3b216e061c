/*
 * Small setting row that carries only an icon and a title resource, with PrivacyPolicy as its only
 * instance.
 */
package com.quameza.greenbooster.model.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.quameza.greenbooster.R

sealed class SettingItemsSmall(
    @DrawableRes
    val resourceIcon: Int,
    @StringRes
    val title: Int
    ) : SettingItems() {

    object PrivacyPolicy : SettingItemsSmall(
        R.drawable.ic_settings_privacy_policy,
        R.string.settings_privacy_policy_title
    )
}
